/*
 * Stores the targets of each location (parcours) in SQLite and converts rows into Target beans for
 * local use and PTParcoursTarget beans for upload. Local edits go through insertNewTarget and
 * updateTarget, which add the update flags to targets marked for upload. loadTargetsToUpload picks
 * up rows whose sync status is "need update", and updUploadSuccess then writes back the server's
 * update stamp, object id and sync status. Targets coming from the cloud are merged by the
 * three-argument updInsDelObject, which matches rows by local location id and target index. Every
 * reader uses fixed cursor positions, so queries must use the getAllColumns projection.
 */
package dpe.belleRen.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.bean.GPSLocation;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.bean.Target;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.parcours.ParcoursTarget;
import dpe.belleRenCloud.bean.transfer.PTParcoursTarget;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TableTarget extends CloudSync {

  public static final String TABLE_NAME = "target";

  /**
   * The third constructor argument is the column's position in the getAllColumns projection;
   * createBean and createPTBean read the cursor by that position, so it must match the array
   * order.
   */
  public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0);
  public static final TableColumn COL_LOCATION_ID = new TableColumn("locid", "integer not null", 1, true);
  public static final TableColumn COL_INDEX = new TableColumn("idx", "integer", 2);
  public static final TableColumn COL_NAME = new TableColumn("name", "text not null", 3, true);
  private static final TableColumn COL_SIZE = new TableColumn("size", "integer", 4);
  private static final TableColumn COL_LEVEL = new TableColumn("lvl", "integer", 5);
  private static final TableColumn COL_DISTANCE = new TableColumn("dist", "integer", 6);
  public static final TableColumn COL_PICTURE = new TableColumn("picture", "BLOB", 7);

  public static final TableColumn COL_IMAGE_URL = new TableColumn("imgurl", "text", 8);
  public static final TableColumn COL_GROUP = new TableColumn("grp", "integer", 9);
  public static final TableColumn COL_COORDINATES = new TableColumn("coordinates", "text", 10);
  public static final TableColumn COL_COORDINATE_PEG = new TableColumn("coordpegs", "text", 11);
  public static final TableColumn COL_TARGET_CATALOG = new TableColumn("targetcatid", "text", 12);

  /**
   * Positions of the inherited object id and update stamp columns, which getAllColumns lists after
   * the 13 own columns.
   */
  public static final int COL_OBJECT_ID_INDEX = 13;
  public static final int COL_UPDSTMP_INDEX = 14;


  /**
   * Projection used by every query in this class; its order fixes the cursor positions read by
   * createBean and createPTBean.
   */
  public static String[] getAllColumns() {
    return new String[]{COL_ID.name,
      COL_LOCATION_ID.name,
      COL_INDEX.name,
      COL_NAME.name, COL_SIZE.name,
      COL_LEVEL.name,
      COL_DISTANCE.name,
      COL_PICTURE.name,
      COL_IMAGE_URL.name,
      COL_GROUP.name,
      COL_COORDINATES.name,
      COL_COORDINATE_PEG.name,
      COL_TARGET_CATALOG.name,
      COL_OBJECT_ID.name,
      COL_UPDSTMP.name
    };
  }

  /**
   * Lists only the 13 own columns, without the object id and update stamp that getAllColumns
   * appends.
   */
  @Override
  public TableColumn[] getAllTableColumns() {
    return new TableColumn[]{COL_ID,
      COL_LOCATION_ID,
      COL_INDEX,
      COL_NAME,
      COL_SIZE,
      COL_LEVEL,
      COL_DISTANCE,
      COL_PICTURE,
      COL_IMAGE_URL,
      COL_GROUP,
      COL_COORDINATES,
      COL_COORDINATE_PEG,
      COL_TARGET_CATALOG
    };
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  protected boolean needSyncColumns() {
    return true;
  }

  /**
   * Left empty because online targets are merged through the overload that also takes the location
   * list, which it needs to turn a parcours online id into a local location id.
   */
  @Override
  public void updInsDelObject(SQLiteDatabase db, ParseObject object) {

  }

  /**
   * Only an upgrade from old version 34 changes this table: it adds the sync columns and the five
   * newer columns; any other version leaves the table as it is.
   */
  public static void alterTableLoop(SQLiteDatabase database, int oldVersion) {
    final String tName = TABLE_NAME;
    if (oldVersion == 34) {
      alterTableAddSyncColumns(tName, database);
      DatabaseTable.alterTableAddColumn(database, tName, COL_IMAGE_URL);
      DatabaseTable.alterTableAddColumn(database, tName, COL_GROUP);
      DatabaseTable.alterTableAddColumn(database, tName, COL_COORDINATES);
      DatabaseTable.alterTableAddColumn(database, tName, COL_COORDINATE_PEG);
      DatabaseTable.alterTableAddColumn(database, tName, COL_TARGET_CATALOG);
    }
  }

  /**
   * Coordinates and coordinate pegs are not written here, and they can be filled in later by
   * updateTarget or updateTargetCoordinate. The return value is the new row id from
   * SQLiteDatabase.insert, or -1 if the insert fails.
   */
  public static long insertNewTarget(SQLiteDatabase db, Target newTarget) {

    final TableContent content = new TableContent();

    content.put(COL_NAME, newTarget.getTargetName());
    content.put(COL_LOCATION_ID, newTarget.getLocationId());
    content.put(COL_INDEX, newTarget.getIndex());
    content.put(COL_GROUP, newTarget.getGroup());
    content.put(COL_IMAGE_URL, newTarget.getImageUrl());
    content.put(COL_TARGET_CATALOG, newTarget.getTargetCatalogObjectID());

    if (newTarget.getMarkUpload()) addUpdateFlags(content);

    return db.insert(TABLE_NAME, null, content.getContent());
  }

  /**
   * The cursor must come from a query that uses getAllColumns. Size, level, distance and picture
   * are not read into the bean.
   */
  public static Target createBean(final Cursor c) {

    final Target target = new Target();

    target.setId(c.getLong(COL_ID.index));
    target.setLocationId(c.getLong(COL_LOCATION_ID.index));
    target.setIndex(c.getInt(COL_INDEX.index));

    target.setTargetName(c.getString(COL_NAME.index));
    target.setImageUrl(c.getString(COL_IMAGE_URL.index));

    target.setGroup(c.getInt(COL_GROUP.index));
    target.setCoordinates(c.getString(COL_COORDINATES.index));
    target.setCoordinatePegs(c.getString(COL_COORDINATE_PEG.index));
    target.setTargetCatalogObjectID(c.getString(COL_TARGET_CATALOG.index));
    target.setObjectID(c.getString(COL_OBJECT_ID_INDEX));

    return target;
  }

  /**
   * Builds the upload form of a row; the status is always "A", and coordinate pegs are not copied.
   */
  public static PTParcoursTarget createPTBean(SQLiteDatabase database, final Cursor c) {

    final PTParcoursTarget target = new PTParcoursTarget();

    target.setLocalId(c.getLong(COL_ID.index));

    // The location is looked up by the row's local location id and its online id is copied over;
    // with a null database this value is not set.
    if (database!=null) target.setParcoursOnlineID(
      TableLocation.loadLocation(database, c.getLong(COL_LOCATION_ID.index)).getOnlineID());

    target.setIndex(c.getInt(COL_INDEX.index));

    target.setName(c.getString(COL_NAME.index));
    target.setImageUrl(c.getString(COL_IMAGE_URL.index));

    target.setGroup(c.getInt(COL_GROUP.index));
    target.setCoordinates(c.getString(COL_COORDINATES.index));
    target.setTargetCatalogObjectID(c.getString(COL_TARGET_CATALOG.index));
    target.setObjectId(c.getString(COL_OBJECT_ID_INDEX));
    target.setUpdStmp(c.getLong(COL_UPDSTMP_INDEX));
    target.setStatus("A");

    return target;
  }

  /**
   * Writes every editable column, including object id and coordinates, to the row with the
   * target's primary key. It returns true only when exactly one row changed, and logs the failure
   * otherwise.
   */
  public static boolean updateTarget(SQLiteDatabase db, Target target) {

    final TableContent content = new TableContent();
    content.put(COL_NAME, target.getTargetName());
    content.put(COL_LOCATION_ID, target.getLocationId());
    content.put(COL_INDEX, target.getIndex());
    content.put(COL_IMAGE_URL, target.getImageUrl());

    content.put(COL_GROUP, target.getGroup());
    content.put(COL_COORDINATES, target.getCoordinates());
    content.put(COL_COORDINATE_PEG, target.getCoordPegs());
    content.put(COL_OBJECT_ID, target.getObjectID());
    content.put(COL_TARGET_CATALOG, target.getTargetCatalogObjectID());

    if (target.getMarkUpload()) addUpdateFlags(content);

    final int status = db.update(TABLE_NAME, content.getContent(), COL_ID.name + "=" + target.getId(), null);

    if (status != 1) {
      Log.e("DATABASE", "Could not update target " +target.getId());
      return false;
    }

    return true;
  }

  public static void updateTargetCoordinate(final SQLiteDatabase db, final long locationId, final int idx, final GPSLocation loc) {

    // Index 0 and non-positive location ids are ignored, so a target at index 0 never gets its
    // coordinate set here.
    if (loc == null || locationId <= 0 || idx <= 0 ) return;

    Target target = null;
    // Only a target still waiting for upload (sync status "need update") at this location and
    // index is changed; if several match, only the first is used.
    final Cursor c = db.query(TABLE_NAME, getAllColumns(),
      COL_LOCATION_ID.name+ " = " +locationId
        + " and " + COL_INDEX.name + " = " + idx
        + " and " + COL_SYNC_STAT.name + " = '" + SYNC_STATUS_NEED_UPDATE + "'",
      null, null, null, COL_INDEX.name + " asc");

    if (c.moveToFirst()) target = createBean(c);
    c.close();

    if (target != null) {
      final TableContent content = new TableContent();
      // Stored as "latitude,longitude" text; for example, 47.5 and 7.6 become "47.5,7.6".
      final String strLoc = loc.getLatitude()+","+loc.getLongitude();
      content.put(COL_COORDINATES, strLoc);
      final int status = db.update(TABLE_NAME, content.getContent(), COL_ID.name + "=" + target.getId(), null);
      if (status != 1) {
        Log.e("DATABASE", "Could not update targetId " +target.getId()+" with coordinate:"+strLoc);
      }
    }
  }

  /**
   * Returns one target per index, in ascending index order.
   */
  public static List<Target> loadAllTargetOfLocation(SQLiteDatabase database, final long locationId) {

    List<Target> result = new ArrayList<>();
    final Cursor c = database.query(TABLE_NAME, getAllColumns(), COL_LOCATION_ID.name + " = " + locationId,
      null, null, null, COL_INDEX.name + " asc, " + COL_NAME + " desc");

    // A row is added only when its index differs from the previous row's index, so rows that share
    // an index collapse to the first one returned. For example, indexes 1,1,2 give two targets.
    // Starting at -1 keeps a target at index 0.
    int lastIdx = -1;
    if (c.moveToFirst()) do {
      Target target = createBean(c);
      if (lastIdx != target.getIndex().intValue()) {
        lastIdx = target.getIndex().intValue();
        result.add(target);
      }

    } while (c.moveToNext());
    c.close();
    return result;
  }

  /**
   * Unlike loadAllTargetOfLocation, this keeps every row, keyed by primary key, so duplicate
   * indexes all appear.
   */
  public static SortMap<Long,Target> loadMapTargetOfLocation(SQLiteDatabase database, final long locationId) {

    final SortMap<Long,Target> result = new SortMap<>();
    final Cursor c = database.query(TABLE_NAME, getAllColumns(), COL_LOCATION_ID.name + " = " + locationId,
      null, null, null, COL_INDEX.name + " asc");

    if (c.moveToFirst()) do {
      final Target target = createBean(c);
      result.put(target.getId(), target);
    } while (c.moveToNext());
    c.close();
    return result;
  }

  /**
   * Returns targets waiting for upload in two levels: the parcours online id maps to the index as
   * a string, which maps to the target. Rows whose location has no online id are skipped. For
   * example, pending targets at indexes 1 and 2 of one uploaded location give one outer entry with
   * the inner keys "1" and "2".
   */
  public static HashMap<String, HashMap<String, PTParcoursTarget>> loadTargetsToUpload(SQLiteDatabase database) {
    HashMap<String, HashMap<String, PTParcoursTarget>> targetMap = new HashMap<>();

    final String where  = COL_SYNC_STAT.name + " = '" + SYNC_STATUS_NEED_UPDATE + "'";

    final Cursor c = database.query(TABLE_NAME, TableTarget.getAllColumns(), where, null, null, null,
      COL_LOCATION_ID.name + "," + COL_INDEX.name + " asc");
    if (c.moveToFirst()) do {
      final PTParcoursTarget parcoursTarget = TableTarget.createPTBean(database, c);
      if (parcoursTarget.getParcoursOnlineID()!=null) {

        HashMap<String, PTParcoursTarget> parcoursTargetHashMap = targetMap.get(parcoursTarget.getParcoursOnlineID());
        if (parcoursTargetHashMap==null) parcoursTargetHashMap = new HashMap<>();

        // If a location has two pending rows with the same index, the later row in the cursor
        // replaces the earlier one.
        parcoursTargetHashMap.put(String.valueOf(parcoursTarget.getIndex()), parcoursTarget);

        // The put is needed when the inner map was just created; for an existing map it stores the
        // same map again.
        targetMap.put(parcoursTarget.getParcoursOnlineID(), parcoursTargetHashMap);
      }
    } while (c.moveToNext());
    c.close();

    return targetMap;
  }

  /**
   * Returns null when no row has this primary key.
   */
  public static Target loadTarget(SQLiteDatabase db, Long targetId) {
    Target target = null;
    final Cursor c = db.query(TABLE_NAME, getAllColumns(), COL_ID.name + " = " + targetId,
      null, null, null, COL_INDEX.name + " asc");
    if (c.moveToFirst()) target = createBean(c);
    c.close();
    return target;
  }

  /**
   * Returns the newest update stamp among the location's targets, using a descending sort with
   * only the first row read. It returns null when the location has no targets.
   */
  public static Date loadLastTargetUpdate(SQLiteDatabase db, long locationId) {
    String where = COL_LOCATION_ID.name + " = " + locationId;
    Date result = null;
    final Cursor c = db.query(TABLE_NAME, new String[] {COL_UPDSTMP.name}, where,
      null, null, null, COL_UPDSTMP.name + " desc");
    if (c.moveToFirst()) {
      result = new Date(c.getLong(0));
    }
    c.close();
    return result;

  }

  /**
   * Only rows whose uploaded object has a server update time are changed. The local id carried by
   * the uploaded object selects the row that gets the server stamp, the object id and the given
   * sync status.
   */
  @Override
  public void updUploadSuccess(SQLiteDatabase db, ParseObject object, String syncStatus) {
    final ParcoursTarget ptTarget = (ParcoursTarget) object;
    Date updDate = ptTarget.getUpdatedAt();
    if (updDate==null) return;
    final ContentValues values = new ContentValues();
    values.put(COL_UPDSTMP.name, updDate.getTime());
    values.put(COL_OBJECT_ID.name, ptTarget.getObjectId());
    values.put(COL_SYNC_STAT.name, syncStatus);
    db.update(TABLE_NAME, values, COL_ID.name + " = " + ptTarget.getLocalId(), null);
  }

  public void updInsDelObject(SQLiteDatabase db, List<Location> parcoursList, ParcoursTarget onlineTarget) {
    // An inactive online target removes every local row with its object id.
    if (!onlineTarget.isStatusActive()) {
      db.delete(TABLE_NAME, COL_OBJECT_ID.name + " = '" + onlineTarget.getObjectId() + "'", null);
      return;
    }
    // Removes rows of this object that sit at a different index, so a target moved online to
    // another index leaves no stale local copy.
    db.delete(TABLE_NAME, COL_OBJECT_ID.name + " = '" + onlineTarget.getObjectId() + "'" +
      " and " + COL_INDEX.name + " != " + onlineTarget.getIndex(), null);

    int updCount;
    final TableContent content = new TableContent();
    content.put(COL_UPDSTMP, onlineTarget.getUpdatedAt().getTime());
    content.putSyncStatus(ESyncStatus.STATUS_UPDATED);
    content.put(COL_NAME, onlineTarget.getName());
    content.put(COL_INDEX, onlineTarget.getIndex());
    content.put(COL_GROUP, onlineTarget.getGroup());
    content.put(COL_IMAGE_URL, onlineTarget.getImageUrl());
    content.putPointer(COL_TARGET_CATALOG, onlineTarget.getTargetCatalogID());

    long parcoursId = -1;
    // The first location whose online id matches (ignoring case) supplies the local id. If none
    // matches, parcoursId stays -1 and the update and insert below use -1.
    for (int i=0; parcoursId < 0 && i<parcoursList.size(); i++) {
      Location parcours = parcoursList.get(i);
      if (onlineTarget.getParcoursOnlineID().equalsIgnoreCase(parcours.getOnlineID()))
        parcoursId = parcours.getId();
    }

    content.put(COL_LOCATION_ID, parcoursId);
    content.put(COL_COORDINATES, onlineTarget.getStrCoordinates());
    content.put(COL_COORDINATE_PEG, onlineTarget.getStrCoordinatePegs());
    content.put(COL_OBJECT_ID, onlineTarget.getObjectId());

    // Rows are matched by location and index, not by object id, so a local target at the same
    // position takes over the online data. For example, if two rows at location 5, index 3 are
    // updated, updCount is 2, both are deleted, and a single row is inserted.
    updCount = db.update(TABLE_NAME, content.getContent(), COL_LOCATION_ID.name + " = " +parcoursId +
      " and " + COL_INDEX.name + " = " +onlineTarget.getIndex(), null);
    if (updCount > 1) {
      // remove duplicates !!
      db.delete(TABLE_NAME, COL_LOCATION_ID.name + " = " +parcoursId +
        " and " + COL_INDEX.name + " = " +onlineTarget.getIndex(), null);
    } else if (updCount != 0) {
      // updated successfully (1)
      return;
    }
    // insert new target
    db.insert(TABLE_NAME, null, content.getContent());
  }

  /**
   * Deletes the location's targets that were never uploaded, which are the rows with no object id.
   */
  public void removeLocalTargets(SQLiteDatabase database, Location location) {
    final String where = COL_OBJECT_ID.name + " is null and " + COL_LOCATION_ID.name + " = " + location.getId();
    database.delete(TABLE_NAME, where, null);
  }
}
