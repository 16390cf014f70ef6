/*
 * Stores the user's favorite and notify parcours id lists taken from the synced user-favorite
 * object. Each incoming object is deleted or upserted by object id, and the favorite state is then
 * pushed into the location and player tables. Upload success needs no local change, so that
 * callback is empty.
 */
package dpe.belleRen.db.tables;

import android.database.sqlite.SQLiteDatabase;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTUserFavorite;

/**
 * database TABLE userFavorite
 */

@SuppressWarnings("unused")
public class TableUserFavorite extends CloudSync {

    public static final String TABLE_NAME = "userFavorite";

    public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0);
    /**
     * Text columns that receive the lists written by putList in updInsDelObject.
     */
    public static final TableColumn COL_FAVORITE_PARCOURS_IDs = new TableColumn("favparcidcvs", "text", 1);
    public static final TableColumn COL_NOTIFY_PARCOURS_IDs = new TableColumn("nfyparcidcvs", "text", 2);

    public static String[] getAllColumns() {
        return new String[]{
                COL_ID.name,
                COL_FAVORITE_PARCOURS_IDs.name,
                COL_NOTIFY_PARCOURS_IDs.name
        };
    }

    @Override
    public TableColumn[] getAllTableColumns() {
        return new TableColumn[]{
                COL_ID,
                COL_FAVORITE_PARCOURS_IDs,
                COL_NOTIFY_PARCOURS_IDs
        };
    }

    /**
     * The table exists from an upgrade from version 29 onward; other versions leave it unchanged.
     */
    public static void alterTableLoop(SQLiteDatabase db, int oldVersion) {
        if (oldVersion == 29) {
            // version 29 create new table
            createTable(db, new TableUserFavorite());
        }
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void updUploadSuccess(SQLiteDatabase db, ParseObject object, String syncStatus) {

    }

    @Override
    public void updInsDelObject(SQLiteDatabase db, ParseObject object) {

        final PTUserFavorite pUserFavorite = (PTUserFavorite) object;

        // On delete, the location and player tables get null so that their favorite markings are
        // updated without a list.
        if (pUserFavorite.isStatusDeleted()) {
            db.delete(TABLE_NAME, CloudSync.COL_OBJECT_ID.name + " = '" + pUserFavorite.getObjectId() + "'", null);
            TableLocation.updateFavorites(db, null);
            TablePlayer.updateFavorites(db, null);
            return;
        }

        final TableContent content = new TableContent();
        content.put(CloudSync.COL_UPDSTMP, pUserFavorite.getUpdatedAt().getTime());

        content.putList(COL_FAVORITE_PARCOURS_IDs, pUserFavorite.getFavoriteParcoursList());
        content.putList(COL_NOTIFY_PARCOURS_IDs, pUserFavorite.getNotifyParcoursList());

        // The row is matched by object id; an insert adds the object id only when no row was
        // updated.
        final int updCount = db.update(TABLE_NAME, content.getContent(),
                CloudSync.COL_OBJECT_ID.name + " = '" + pUserFavorite.getObjectId() + "'", null);
        if (updCount == 0) {
            content.put(CloudSync.COL_OBJECT_ID, pUserFavorite.getObjectId());
            db.insert(TABLE_NAME, null, content.getContent());
        }
        // update location table for favorites
        TableLocation.updateFavorites(db, pUserFavorite.getFavoriteParcoursList());
        // update player table for favorites
        TablePlayer.updateFavorites(db, pUserFavorite.getUsersMailList());
    }
}
