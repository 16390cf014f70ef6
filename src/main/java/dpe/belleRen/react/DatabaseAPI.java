/*
 * Exposes an app-owned SQLite database to React Native JavaScript as the native module named
 * Database. Read calls (query, queryExt, rawQuery) run a cursor query and hand it to buildResult,
 * which turns each row into a map keyed by the caller's column list and resolves the promise with
 * an array of those maps. Write calls (insert, update, delete) convert JS values to ContentValues
 * or String arrays and resolve with a row ID or row count. Every call fetches the SQLiteDatabase
 * from the shared Database object anew and rejects the promise when a SQLException is thrown.
 */
package dpe.belleRen.react;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import dpe.belleRen.db.Database;

public class DatabaseAPI extends ReactContextBaseJavaModule {

    /**
     * Source of the SQLiteDatabase; each bridge call asks it for the database rather than keeping
     * a handle here.
     */
    private final Database dbInstance;

    public DatabaseAPI(ReactApplicationContext reactContext, Database dbInstance) {
        super(reactContext);
        this.dbInstance = dbInstance;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.Database.
        return "Database";
    }

    @ReactMethod
    public  void query(final String table, final ReadableArray columns, final String selection, final String groupBy, final Promise promise) {
        String[] cols = convertStringArray(columns);
        try {
            // The groupBy argument fills the orderBy slot of SQLiteDatabase.query, so it sorts the
            // rows; no grouping or having is applied, and the selection gets no bound arguments,
            // so any values must be written into its text.
            Cursor dbCursor = this.dbInstance.getSQLiteDatabase().query(table, cols, selection, null, null, null, groupBy);
            buildResult(dbCursor, cols, promise);
        }catch (SQLException e ) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void queryExt(final String table, final ReadableArray columns, final String selection, final ReadableArray selectionArgs, final String groupBy, final String having, final String orderBy, final Promise promise) {
        String[] cols = convertStringArray(columns);
        String[] selArgs = convertStringArray(selectionArgs);
        try {
            // Arguments keep SQLiteDatabase.query's own order, and each ? in selection is bound
            // from selArgs in sequence, e.g. "id = ? AND kind = ?" with ["7", "a"].
            Cursor dbCursor = this.dbInstance.getSQLiteDatabase().query(table, cols, selection, selArgs, groupBy, having, orderBy);
            buildResult(dbCursor, cols, promise);
        }catch(SQLException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void rawQuery(final String sql, final ReadableArray columns, final ReadableArray selectArgs, final Promise promise) {
        // Raw SQL does not tell buildResult which columns to read, so the caller names them, and
        // each name must match a column label in the result set.
        String[] cols = convertStringArray(columns);
        String[] selArgs = convertStringArray(selectArgs);
        try {
            Cursor res = this.dbInstance.getSQLiteDatabase().rawQuery(sql, selArgs);
            buildResult(res, cols, promise);
        }catch(SQLException e ) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void update(final String table, final ReadableMap values, final String where, final ReadableArray whereArgs, final Promise promise) {
        String[] args = this.convertStringArray(whereArgs);
        try {
            // Resolves with the number of rows changed; the JS map is converted to ContentValues
            // first.
            int res = this.dbInstance.getSQLiteDatabase().update(table, buildContentValues(values), where, args);
            promise.resolve(res);
        }catch(SQLException e) {
            promise.reject(e);
        }

    }

    @ReactMethod
    public void insert(final String table, final ReadableMap values, final Promise promise) {
        try {
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so such a failure usually resolves with -1 instead of rejecting.
            long res = this.dbInstance.getSQLiteDatabase().insert(table, null, buildContentValues(values));
            // The long row ID is passed as a double, the type the bridge maps to a JavaScript
            // number.
            promise.resolve((double) res);
        }catch(SQLException e ) {
            promise.reject(e);
        }

    }

    @ReactMethod
    public void delete(final String table, final String where, final ReadableArray whereArgs, final Promise promise) {
        String[] args = this.convertStringArray(whereArgs);
            try {
                // Resolves with the count of deleted rows.
                int res = this.dbInstance.getSQLiteDatabase().delete(table, where, args);
                promise.resolve(res);
            }catch(SQLException e ) {
                promise.reject(e);
            }
    }

    /**
     * Copies a JS string array into a Java String[] of the same length, element by element; an
     * empty array yields an empty String[].
     */
    private String[] convertStringArray(ReadableArray input) {
        String[] result = new String[input.size()];
        for(int i = 0 ; i < input.size(); i++) {
            result[i] = input.getString(i);
        }
        return result;
    }

    /**
     * Builds ContentValues from a JS object by checking each key's runtime type, so a JS string,
     * number, boolean or null becomes the matching bindable value.
     */
    private ContentValues buildContentValues(final ReadableMap data) {
        ContentValues result = new ContentValues();
        ReadableMapKeySetIterator it = data.keySetIterator();
        while(it.hasNextKey()) {
            String key = it.nextKey();
            ReadableType element = data.getType(key);
            switch(element) {
                case String:
                    result.put(key, data.getString(key));
                    break;
                case Number:
                    //TODO : Gehts immer int?????
                    double number = data.getDouble(key);
                    // JS numbers arrive as doubles. Whole finite values are stored as long so
                    // integer columns get integers: 3.0 becomes 3L, while 2.5 stays 2.5. Infinity
                    // passes the rint test, hence the explicit check; NaN fails the equality and
                    // is stored as a double.
                    if (number == Math.rint(number) && !Double.isInfinite(number)) {
                        result.put(key, (long) number);
                    } else {
                        result.put(key, number);
                    }
                    break;
                case Boolean:
                    result.put(key, data.getBoolean(key));
                    break;
                case Null:
                    result.putNull(key);
                    break;
                // Arrays and nested maps are not converted; their type is logged and the key is
                // left out of the ContentValues.
                default:
                    Log.d("DBAPI", "WTF - How to handle this? " + element);
            }

        }
        return result;
    }


    /**
     * Walks every row of the cursor and, for each name in cols, reads the cell by its SQLite
     * storage type, so the JS side receives strings and numbers as they were stored.
     */
    private void buildResult(Cursor dbCursor, String[] cols, Promise promise) {
        WritableArray result = Arguments.createArray();

        // moveToFirst is false for an empty result, which skips the loop and resolves an empty
        // array.
        if(dbCursor.moveToFirst()) {
            do {
                WritableMap currentRow = Arguments.createMap();
                for(String x : cols) {
                    final int columnIdx = dbCursor.getColumnIndex(x);
                    switch(dbCursor.getType(columnIdx)) {
                        case android.database.Cursor.FIELD_TYPE_STRING:
                            currentRow.putString(x, dbCursor.getString(columnIdx));
                            break;
                        case android.database.Cursor.FIELD_TYPE_BLOB:
                            Log.d("DBAPI", "TODO handle blob");
                            break;
                        case android.database.Cursor.FIELD_TYPE_INTEGER:
                            // INTEGER values go out as doubles because the bridge map has no long
                            // setter; integers beyond 2^53 lose precision.
                            currentRow.putDouble(x, dbCursor.getLong(columnIdx));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            currentRow.putDouble(x, dbCursor.getDouble(columnIdx));
                            break;
                        default:
                            // NULL and unknown types end up here
                            Log.d("DBAPI", "handle as default " + dbCursor.getType(columnIdx));
                            // For a NULL cell getString yields null, which putString passes on as
                            // a JS null.
                            currentRow.putString(x, dbCursor.getString(columnIdx));
                    }
                }
                result.pushMap(currentRow);
            } while(dbCursor.moveToNext());
        }
        // The cursor is closed before resolving; the array holds copied values, so no cursor
        // outlives the call.
        dbCursor.close();
        promise.resolve(result);
    }
}
