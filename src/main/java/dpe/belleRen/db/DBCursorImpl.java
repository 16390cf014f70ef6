/*
 * Wraps an Android Cursor as an IDBCursor that reads values by column name rather than position.
 * Each getter looks up the index through getIndex, so a column missing from the result set raises
 * IllegalArgumentException.
 */
package dpe.belleRen.db;

import android.database.Cursor;

import belleRen.base.interfaces.IBaseColumn;
import belleRen.base.interfaces.IDBCursor;

import dpe.belleRenCloud.bean.ConstCloud;

import java.util.List;

public class DBCursorImpl implements IDBCursor {

    private Cursor cursor;

    public DBCursorImpl(Cursor _cursor){
        this.cursor = _cursor;
    }

    private int getIndex(IBaseColumn _column){
        return cursor.getColumnIndexOrThrow(_column.name());
    }

    @Override
    public Long getLong(IBaseColumn col){
        return cursor.getLong(getIndex(col));
    }

    @Override
    public Integer getInt(IBaseColumn col){
        return cursor.getInt(getIndex(col));
    }

    @Override
    public String getString(IBaseColumn col){
        return cursor.getString(getIndex(col));
    }

    @Override
    public Float getFloat(IBaseColumn col){
        return cursor.getFloat(getIndex(col));
    }

    @Override
    public Double getDouble(IBaseColumn col){
        return cursor.getDouble(getIndex(col));
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public void close() {cursor.close();}

    /**
     * Reads the string column twice. An SQL NULL yields null instead of an empty list; otherwise
     * the text is handed to ConstCloud.getListStringFromCSV.
     */
    @Override
    public List<String> getListStringFromCSV(IBaseColumn col) {
        if(getString(col) != null)
          return ConstCloud.getListStringFromCSV(getString(col));
        else
            return null;
    }

    /**
     * Unlike the other getters this takes a raw column index; a null index returns null without
     * touching the cursor.
     */
    @Override
    public String getObjectId(Integer col){
        if(col != null)
            return cursor.getString(col);
        else
            return null;
    }

    /**
     * Only the stored value 1 reads as true; 0, 2 or -1 all read as false.
     */
    @Override
    public Boolean getBool(IBaseColumn col) {
        return getInt(col).intValue() == 1;
    }
}
