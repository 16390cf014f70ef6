/*
 * Keeps a local copy of the cloud's target catalog entries in a table whose name and schema come
 * from BaseTargetCatalog. Upgrades create the table from version 37 and add the group column from
 * version 38. Incoming catalog objects are deleted when flagged deleted and otherwise upserted by
 * object id; the upload-success callback does nothing.
 */
package dpe.belleRen.db.tables;

import android.database.sqlite.SQLiteDatabase;

import belleRen.base.db.tables.BaseTargetCatalog;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.ICloudSync;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTTargetCatalog;

/**
 * database TABLE for the target catalog
 */

@SuppressWarnings("unused")
public class TableTargetCatalog extends BaseTargetCatalog implements ICloudSync {

  /**
   * Shared instance that supplies the table name and the schema passed to createTable.
   */
  public static BaseTargetCatalog baseTC = new BaseTargetCatalog();
  public static String TABLE_NAME = baseTC.getTableName();
  @Override
  public String getTableName() {return TABLE_NAME;}

  public static void alterTableLoop(SQLiteDatabase db, int oldVersion) {

    if (oldVersion == 37) {
      // version 37 create new table
      DatabaseTable.createTable(db, baseTC);
    } else if (oldVersion == 38) {
      DatabaseTable.alterTableAddColumn(db, TABLE_NAME, Columns.getCOL_GROUP());
    }
  }

  @Override
  public void updUploadSuccess(SQLiteDatabase db, ParseObject object, String syncStatus) {
  }

  /**
   * Copies name, image URL, brand article number, group and brand pointer, then updates the row
   * matched by object id. Only when no row matched is a new row inserted with the object id added.
   */
  @Override
  public void updInsDelObject(SQLiteDatabase db, ParseObject object) {

    final PTTargetCatalog onlineObject = (PTTargetCatalog) object;

    if (onlineObject.isStatusDeleted()) {
      db.delete(TABLE_NAME, CloudSync.COL_OBJECT_ID.name + " = '" + onlineObject.getObjectId() + "'", null);
      return;
    }

    final TableContent content = new TableContent();
    content.put(CloudSync.COL_UPDSTMP, onlineObject.getUpdatedAt().getTime());
    content.put(Columns.getCOL_NAME(), onlineObject.getName());
    content.put(Columns.getCOL_IMAGE_URL(), onlineObject.getImageUrl());
    content.put(Columns.getCOL_BRAND_ART_NO(), onlineObject.getBrandArtNo());
    content.put(Columns.getCOL_GROUP(), onlineObject.getGroup());
    content.putPointer(Columns.getCOL_BRAND_ID(), onlineObject.getBrandID());

    final int updCount = db.update(TABLE_NAME, content.getContent(),
      CloudSync.COL_OBJECT_ID.name + " = '" + object.getObjectId() + "'", null);
    if (updCount != 0) return;

    content.put(CloudSync.COL_OBJECT_ID, onlineObject.getObjectId());
    db.insert(TABLE_NAME, null, content.getContent());
  }

}
