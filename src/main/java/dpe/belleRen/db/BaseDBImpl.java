/*
 * Adapts an Android SQLiteDatabase to the IDatabase interface. Queries return a DBCursorImpl
 * wrapper. Inserts and updates first copy the InputContent value map into ContentValues through
 * mapContent. Every call passes null bind arguments, so each selection or where clause must be a
 * complete SQL condition.
 */
package dpe.belleRen.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.db.InputContent;
import belleRen.base.interfaces.IDBCursor;
import belleRen.base.interfaces.IDatabase;

import java.util.List;
import java.util.Map;

public class BaseDBImpl  implements IDatabase{

    //Members
    private SQLiteDatabase database;

    public BaseDBImpl(SQLiteDatabase db){
        this.database = db;
    }


    /**
     * Column names are copied into an array in list order. Group-by and having are left null, so
     * rows come back ungrouped, sorted by orderBy when it is non-null.
     */
    @Override
    public IDBCursor query(String table, List<String> columns, String selection, String orderBy) {
        //TODO be overall transform the IBaseColumn to the String
        return new DBCursorImpl(database.query(table, this.convert2StringArray(columns), selection, null, null, null, orderBy));
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    @Override
    public long insert(String entity, InputContent content) {
        return database.insert(entity, null, this.mapContent(content));
    }

    @Override
    public int update(String entity, InputContent content, String selection) {
        //Specified solely by the where clause
        return database.update(entity, this.mapContent(content), selection, null);
    }


    /**
     * Returns the count of deleted rows; a null whereClause removes every row of the table.
     */
    @Override
    public int delete(String table, String whereClause) {
        return database.delete(table, whereClause, null);
        }

    /**
     * Copies each map entry by its runtime type, checked in the order Long, String, Integer, Byte,
     * Float, Double, and turns a null value into an SQL NULL. For example {name="A", count=3,
     * note=null} gives a String, an Integer and a null column. A Boolean or any other type stops
     * the whole mapping with an SQLException naming the key.
     */
    private ContentValues mapContent(InputContent content){
        ContentValues contentValues = new ContentValues();
        for(Map.Entry<String ,Object> entry : content.getMValues().entrySet()){

            //Map all values based on there existing type
            //TODO there must be a better solution for type save mapping
            if(entry.getValue()!=null) {
                Object val = entry.getValue();
                if(val instanceof Long){
                    contentValues.put(entry.getKey(), (Long) val);
                    continue;
                }
                if(val instanceof String) {
                    contentValues.put(entry.getKey(), (String) val);
                    continue;
                }
                if(val instanceof Integer){
                    contentValues.put(entry.getKey(), (Integer) val);
                    continue;
                }
                if(val instanceof Byte){
                    contentValues.put(entry.getKey(), (Byte) val);
                    continue;
                }
                if(val instanceof Float){
                    contentValues.put(entry.getKey(), (Float) val);
                    continue;
                }
                if(val instanceof Double){
                    contentValues.put(entry.getKey(), (Double) val);
                    continue;
                }
                if(val instanceof Boolean){
                    throw new SQLException("Boolean data type for key: "+entry.getKey() + "  convert to int");
                }
                throw new SQLException("Unchecked data type for key: "+entry.getKey() + "  val:"+val);
            }else{
                contentValues.putNull(entry.getKey());
            }
        }
        return contentValues;
    }

    /**
     * Copies the list into an array in the same order; an empty list gives an empty array.
     */
    private String[] convert2StringArray(List<String> colniments){
        String [] retVAl = new String[colniments.size()];
        for(int i=0; i<colniments.size(); i++)
            retVAl[i] = colniments.get(i);

        return retVAl;
    }

}
