/*
 * Keeps the event target table, whose columns and name come from BaseEventTarget, in step with the
 * cloud. createPTBean turns a local row into a transfer object for upload. updInsDelObject applies
 * server objects, deleting by object id or else updating and, when nothing matched, inserting.
 * updUploadSuccess writes the upload outcome back to the rows matched by event id and target
 * index. alterTableLoop creates the table at schema version 51.
 */
package dpe.belleRen.db.tables;

import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;
import belleRen.base.db.tables.BaseEventTarget;
import belleRen.base.interfaces.IBaseColumn;
import belleRen.base.interfaces.IDBCursor;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.ICloudSync;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTEventTarget;

public class TableEventTarget extends BaseEventTarget implements ICloudSync {

    public static final int COL_OBJECT_ID_INDEX = 6;
    /**
     * Shared BaseEventTarget instance that supplies TABLE_NAME and the definition passed to
     * createTable.
     */
    public static BaseEventTarget baseTable = new BaseEventTarget();
    public static String TABLE_NAME = baseTable.getTableName();

    public static final IBaseColumn COL_ID = Columns.getCOL_ID();
    public static final IBaseColumn COL_EVENT_ID = Columns.getCOL_EVENT_ID();

    public static void alterTableLoop(SQLiteDatabase db, int liVersion) {
        switch (liVersion) {
            case 51:
                DatabaseTable.createTable(db, baseTable);
                break;
        }
    }

    /**
     * Copies name, target index, group and target catalog object id from the row; other transfer
     * fields stay unset.
     */
    public PTEventTarget createPTBean(IDBCursor poCursor) {

        final PTEventTarget loEvTrgt = new PTEventTarget();

        loEvTrgt.setName(poCursor.getString(Columns.getCOL_NAME()));
        loEvTrgt.setTargetIndex(poCursor.getInt(Columns.getCOL_TARGETINDEX()));
        loEvTrgt.setGroup(poCursor.getInt(Columns.getCOL_GROUP()));
        loEvTrgt.setTargetCatalogObjectID(poCursor.getString(Columns.getCOL_TARGET_CATALOG_ID()));

        return loEvTrgt;
    }

    @Override
    public void updInsDelObject(final SQLiteDatabase db, final ParseObject poServer) {

        final PTEventTarget po = (PTEventTarget) poServer;

        if (po.isStatusDeleted()) {
            String lcWhere = CloudSync.COL_OBJECT_ID.name + " = ?";
            db.delete(TABLE_NAME, lcWhere, new String[]{String.valueOf(po.getObjectId())});
        } else {
            TableContent loCont = new TableContent();
            final long llUpdstmp = po.getUpdatedAt().getTime();

            loCont.put(CloudSync.COL_UPDSTMP, llUpdstmp);
            loCont.put(TableEventTarget.COL_EVENT_ID, po.getLocalEventId());
            loCont.put(TableEventTarget.Columns.getCOL_NAME(), po.getName());
            loCont.put(TableEventTarget.Columns.getCOL_TARGETINDEX(), po.getTargetIndex());
            loCont.put(TableEventTarget.Columns.getCOL_GROUP(), po.getGroup());
            loCont.putPointer(TableEventTarget.Columns.getCOL_TARGET_CATALOG_ID(), po.getTargetCatalogID());

            loCont.putSyncStatus(ESyncStatus.STATUS_UPDATED);

            long loUpdCount = db.update(TABLE_NAME, loCont.getContent(), CloudSync.COL_OBJECT_ID.name + " = ?",
                    new String[]{String.valueOf(poServer.getObjectId())});

            if (loUpdCount == 0) {
                // row does not exist locally yet, insert it
                loCont.put(CloudSync.COL_OBJECT_ID, po.getObjectId());
                db.insert(TABLE_NAME, null, loCont.getContent());
            }
        }
    }

    @Override
    public void updUploadSuccess(final SQLiteDatabase db, final ParseObject poServer, final String synchStatus) {
        final PTEventTarget lcPT = (PTEventTarget) poServer;
        if (lcPT.getUpdatedAt() == null) {
            // ignore objects without an update timestamp
            return;
        }
        String lcWhere = "";
        boolean lbSuccess = CloudSync.SYNC_STATUS_UPDATED.equalsIgnoreCase(synchStatus);

        // Rows are matched by event id and target index, so only the uploaded target is deleted
        // or updated and receives its own object id and status.
        if ((lbSuccess) && ((lcPT).isStatusDeleted())) {
            lcWhere += TableEventTarget.COL_EVENT_ID.name() + " = " + lcPT.getLocalEventId()
                    + " AND " + TableEventTarget.Columns.getCOL_TARGETINDEX().name() + " = " + lcPT.getTargetIndex();
            db.delete(TABLE_NAME, lcWhere, null);
        } else {
            final TableContent loCont = new TableContent();
            final long llUpdstmp = lcPT.getUpdatedAt().getTime();

            loCont.put(CloudSync.COL_UPDSTMP, llUpdstmp);
            loCont.put(CloudSync.COL_OBJECT_ID, lcPT.getObjectId());
            loCont.put(CloudSync.COL_SYNC_STAT, synchStatus);

            lcWhere += TableEventTarget.COL_EVENT_ID.name() + " = " + lcPT.getLocalEventId()
                    + " AND " + TableEventTarget.Columns.getCOL_TARGETINDEX().name() + " = " + lcPT.getTargetIndex();

            db.update(TABLE_NAME, loCont.getContent(), lcWhere, null);
        }
    }
}
