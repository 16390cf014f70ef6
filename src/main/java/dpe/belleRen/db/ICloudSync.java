package dpe.belleRen.db;

import android.database.sqlite.SQLiteDatabase;

import com.parse.ParseObject;

/**
 * A table that mirrors Parse objects and updates its rows from them.
 */
public interface ICloudSync {

    public String getTableName();

    /** update a cloudSync table for the given object */
    public void updInsDelObject(final SQLiteDatabase db, ParseObject object);

    /** update CloudSync table after a successful upload, replacing oldObjectId */
    public void updUploadSuccess(final SQLiteDatabase db, final ParseObject object, final String oldObjectId);

}
