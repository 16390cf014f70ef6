/*
 * Keeps a local copy of the cloud's target brands in a table whose name and schema come from
 * BaseTargetBrand. The table is created on an upgrade from version 37. Incoming brand objects are
 * deleted or upserted by object id, and the upload-success callback does nothing.
 */
package dpe.belleRen.db.tables;

import android.database.sqlite.SQLiteDatabase;

import belleRen.base.db.tables.BaseTargetBrand;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.ICloudSync;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTTargetBrand;

/**
 * database TABLE for target brands
 */

@SuppressWarnings("unused")
public class TableTargetBrand extends BaseTargetBrand implements ICloudSync {

  /**
   * Shared instance that supplies the table name and the schema passed to createTable.
   */
  public static BaseTargetBrand baseTB = new BaseTargetBrand();
  public static String TABLE_NAME = baseTB.getTableName();

  public static void alterTableLoop(SQLiteDatabase db, int oldVersion) {

    if (oldVersion == 37) {
      // version 37 create new table
      DatabaseTable.createTable(db, baseTB);
    }
  }

  @Override
  public void updUploadSuccess(SQLiteDatabase db, ParseObject object, String syncStatus) {
  }

  /**
   * Tries an update by object id first, and inserts a row only when no row matched; the object id
   * is added to the content only for that insert.
   */
  @Override
  public void updInsDelObject(SQLiteDatabase db, ParseObject object) {

    final PTTargetBrand onlineObject = (PTTargetBrand) object;

    if (onlineObject.isStatusDeleted()) {
      db.delete(TABLE_NAME, CloudSync.COL_OBJECT_ID.name + " = '" + onlineObject.getObjectId() + "'", null);
      return;
    }

    final TableContent content = new TableContent();
    content.put(CloudSync.COL_UPDSTMP, onlineObject.getUpdatedAt().getTime());
    content.put(Columns.getCOL_NAME(), onlineObject.getName());

    final int updCount = db.update(TABLE_NAME, content.getContent(),
      CloudSync.COL_OBJECT_ID.name + " = '" + object.getObjectId() + "'", null);
    if (updCount != 0) return;

    content.put(CloudSync.COL_OBJECT_ID, onlineObject.getObjectId());
    db.insert(TABLE_NAME, null, content.getContent());
  }

}
