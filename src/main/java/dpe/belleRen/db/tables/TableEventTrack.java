/*
 * Stores the recorded track of an event as eventtrack rows that each carry a target index, and
 * syncs them with the cloud. loadEventTrack merges an event's rows in target index order into one
 * TrackData. loadPTEventTrack turns that into an upload object by splitting its strings at
 * semicolons. Downloads through updInsDelObject replace all of an event's rows, insertEventTrack
 * adds one target's part locally, and updUploadSuccess updates or deletes all rows of the event.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.TrackData;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTEventTrack;

import java.util.Arrays;
import java.util.List;

public class TableEventTrack extends CloudSync {

    /**
     * Position of the object id in the getAllColumns projection, read by loadEventTrack.
     */
    public static final int COL_OBJECT_ID_INDEX = 5;
    public static final String TABLE_NAME = "eventtrack";

    public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0);
    public static final TableColumn COL_EVENT_ID = new TableColumn("eventid", "integer not null", 1, true);
    public static final TableColumn COL_TRACK_COORDS = new TableColumn("track", "text", 2);
    public static final TableColumn COL_TRACK_SUMMED = new TableColumn("tracksum", "text", 3);
    public static final TableColumn COL_TARGETINDEX = new TableColumn("targetidx", "integer", 4);

    public static String[] getAllColumns() {
        return new String[]{COL_ID.name, COL_EVENT_ID.name, COL_TRACK_COORDS.name, COL_TRACK_SUMMED.name, COL_TARGETINDEX.name, COL_OBJECT_ID.name};
    }

    @Override
    public TableColumn[] getAllTableColumns() {
        return new TableColumn[]{COL_ID, COL_EVENT_ID, COL_TRACK_COORDS, COL_TRACK_SUMMED, COL_TARGETINDEX};
    }

    /**
     * Version 35 creates the table, versions 36 and 39 add the summed track and target index
     * columns, and other versions do nothing.
     */
    public static void alterTableLoop(SQLiteDatabase db, int liVersion) {
        switch (liVersion) {
            case 35:
                createTable(db, new TableEventTrack());
                break;
            case 36:
                alterTableAddColumn(db, TABLE_NAME, COL_TRACK_SUMMED);
                break;
            case 39:
                alterTableAddColumn(db, TABLE_NAME, COL_TARGETINDEX);
        }
    }

    /**
     * Load EventTrack
     */

    public static TrackData loadEventTrack(final SQLiteDatabase db, final long eventId) throws Exception {

        // Ordering by target index and then id fixes the order in which parts are merged.
        final Cursor loCursor = db.query(TABLE_NAME, getAllColumns(), TableEventTrack.COL_EVENT_ID.name + " = " + eventId, null, null, null,
                TableEventTrack.COL_TARGETINDEX.name + "," + COL_ID.name + " asc");
        TrackData loTrack = null;

        if (loCursor != null) {

            // With several rows the first row creates the TrackData and sets its object id, and
            // later rows are appended through addTargetTrack; one row builds the TrackData
            // directly, and no rows leave the result null.
            if (loCursor.getCount() > 1) {

                if (loCursor.moveToFirst()) {
                    do {
                        String lcTrack = loCursor.getString(TableEventTrack.COL_TRACK_COORDS.index);
                        String lcTrackSum = loCursor.getString(TableEventTrack.COL_TRACK_SUMMED.index);

                        if (loTrack == null) {
                            loTrack = new TrackData(lcTrack, lcTrackSum);
                            loTrack.setTrackObjectId(loCursor.getString(COL_OBJECT_ID_INDEX));
                        } else {
                            loTrack.addTargetTrack(lcTrack, lcTrackSum);
                        }
                    } while (loCursor.moveToNext());
                }
            } else {
                if (loCursor.moveToFirst()) {
                    loTrack = new TrackData(loCursor.getString(TableEventTrack.COL_TRACK_COORDS.index), loCursor.getString(TableEventTrack.COL_TRACK_SUMMED.index));
                    loTrack.setTrackObjectId(loCursor.getString(COL_OBJECT_ID_INDEX));
                }
            }
            loCursor.close();
        }
        return loTrack;
    }

    /**
     * Checks database for existing event track
     */
    public static boolean hasEventTrack(final SQLiteDatabase db, final long apiEventId) {
        final Cursor loCursor = db.query(TABLE_NAME, new String[]{COL_ID.name}, TableEventTrack.COL_EVENT_ID.name + " = " + apiEventId,
                null, null, null, null);
        if (loCursor != null) {
            // True when at least one row exists for the event.
            boolean lbRet = loCursor.moveToFirst();
            loCursor.close();
            return lbRet;
        } else {
            return false;
        }

    }

    /**
     * Builds an upload object only when the event has a track with coordinate or summed text. Each
     * string is split at semicolons into list entries, so "a;b" becomes [a, b]. Errors are printed
     * and null is returned.
     */
    public static PTEventTrack loadPTEventTrack(SQLiteDatabase db, long apEventId) {
        PTEventTrack tr = null;
        try {
            TrackData trackData = loadEventTrack(db, apEventId);
            boolean lbTrackEvSumEx = (trackData != null) && (trackData.getTrackString() != null || trackData.getTrackSummedString() != null);
            if (lbTrackEvSumEx) {
                tr = new PTEventTrack();
                tr.setStatus("A");
                tr.setReworkCounter(2);
                tr.setObjectId(trackData.getTrackObjectId());

                if (trackData.getTrackString() != null) {
                    tr.setTrack(Arrays.asList(trackData.getTrackString().split(";")));
                }

                if (trackData.getTrackSummedString() != null) {
                    tr.setTrackSummed(Arrays.asList(trackData.getTrackSummedString().split(";")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return tr;
    }

    /**
     * Inserts one target's part, wrapping both strings in a JSON object keyed by the target name
     * when abTargetUseName is set, otherwise by the index. For example, index 4 with track 1,2 and
     * sum 7 stores {"4":[1,2]} and {"4":7}. Failures go to HandlingException instead of being
     * thrown.
     */
    public static void insertEventTrack(final SQLiteDatabase db, final Long apiEvId, final int apiTrgtIdx, final String apcTrgtKey, final boolean abTargetUseName,
                                        final String apcTrack, final String apcTrackSum) {

        try {
            final TableContent loCont = new TableContent();

            loCont.put(COL_EVENT_ID, apiEvId);
            loCont.put(COL_TARGETINDEX, apiTrgtIdx);
            String targetKey = abTargetUseName ? apcTrgtKey : String.valueOf(apiTrgtIdx);
            loCont.put(COL_TRACK_COORDS, "{\"" + targetKey + "\":[" + apcTrack + "]}");
            loCont.put(COL_TRACK_SUMMED, "{\"" + targetKey + "\":" + apcTrackSum + "}");
            db.insert(TABLE_NAME, null, loCont.getContent());
        } catch (Exception ex) {
            new HandlingException(ex).transferException("TableEventTrack", "Could not store TrackPart");
        }
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void updInsDelObject(final SQLiteDatabase db, final ParseObject poServer) {

        final PTEventTrack po = (PTEventTrack) poServer;

        if (po.isStatusDeleted()) {
            String lcWhere = COL_OBJECT_ID.name + " = ?";
            db.delete(TABLE_NAME, lcWhere, new String[]{String.valueOf(po.getObjectId())});
        } else {
            // only one track per events exists
            db.delete(TABLE_NAME, TableEventTrack.COL_EVENT_ID.name + " = " + po.getLocalEventId(), null);

            TableContent loCont = new TableContent();
            final long llUpdstmp = po.getUpdatedAt().getTime();

            loCont.put(COL_UPDSTMP, llUpdstmp);
            loCont.putSyncStatus(ESyncStatus.STATUS_UPDATED);
            loCont.put(TableEventTrack.COL_EVENT_ID, po.getLocalEventId());
            loCont.put(COL_OBJECT_ID, po.getObjectId());

            List<String> trackCoords = po.getTrack();
            List<String> trackSummed = po.getTrackSummed();
            int trackCoordsSize = (trackCoords != null) ? trackCoords.size() : 0;
            int trackSummedSize = (trackSummed != null) ? trackSummed.size() : 0;

            // Walks both lists together until both run out, so a position present in only one list
            // gets a row without the other column. Example: three coordinate entries and one
            // summed entry give rows with target index 1, 2 and 3, and only the first has a summed
            // value.
            int liCnt = 0;
            boolean lbGoOn = true;
            while (lbGoOn) {
                String lcTock = (liCnt < trackCoordsSize) ? trackCoords.get(liCnt) : null;
                String lcTockSummed = (liCnt < trackSummedSize) ? trackSummed.get(liCnt) : null;
                if (lcTock == null && lcTockSummed == null) {
                    lbGoOn = false;
                } else {
                    if (lcTock != null) {
                        loCont.put(COL_TRACK_COORDS, lcTock);

                    } else {
                        // loCont is reused across rows, so removing the key keeps the previous
                        // row's value from being inserted again.
                        loCont.remove(COL_TRACK_COORDS);
                    }
                    if (lcTockSummed != null) {
                        loCont.put(COL_TRACK_SUMMED, lcTockSummed);
                    } else {
                        loCont.remove(COL_TRACK_SUMMED);
                    }
                    // Target indexes start at 1 and follow list order.
                    loCont.put(TableEventTrack.COL_TARGETINDEX, ++liCnt);
                    db.insert(TABLE_NAME, null, loCont.getContent());
                }
            }
        }
    }

    @Override
    public void updUploadSuccess(final SQLiteDatabase db, final ParseObject poServer, final String synchStatus) {
        final PTEventTrack lcPT = (PTEventTrack) poServer;
        if (lcPT.getUpdatedAt() == null) {
            // ignore objects without an update timestamp
            return;
        }
        String lcWhere = "";
        boolean lbSuccess = SYNC_STATUS_UPDATED.equalsIgnoreCase(synchStatus);

        if ((lbSuccess) && ((lcPT).isStatusDeleted())) {
            lcWhere += TableEventTrack.COL_EVENT_ID.name + " = " + lcPT.getLocalEventId();
            db.delete(TABLE_NAME, lcWhere, null);
        } else {
            final TableContent loCont = new TableContent();
            final long llUpdstmp = lcPT.getUpdatedAt().getTime();

            loCont.put(COL_UPDSTMP, llUpdstmp);
            loCont.put(COL_OBJECT_ID, lcPT.getObjectId());
            loCont.put(COL_SYNC_STAT, synchStatus);

            lcWhere += TableEventTrack.COL_EVENT_ID.name + " = " + lcPT.getLocalEventId();

            db.update(TABLE_NAME, loCont.getContent(), lcWhere, null);
        }
    }
}
