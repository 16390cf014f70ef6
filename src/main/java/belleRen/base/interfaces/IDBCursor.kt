/*
 * Reads rows through an IDBCursor. moveToFirst and moveToNext return a Boolean that drives
 * iteration. The getters read typed values by IBaseColumn, and all but getString and
 * getListStringFromCSV are nullable.
 */
package belleRen.base.interfaces

interface IDBCursor {

    fun moveToFirst(): Boolean
    fun moveToNext(): Boolean
    fun getString(column: IBaseColumn): String
    fun getObjectId(index: Int?): String
    fun getBool(column: IBaseColumn): Boolean?
    fun getListStringFromCSV(column: IBaseColumn): List<String>
    fun getInt(column: IBaseColumn): Int?
    fun getLong(column: IBaseColumn): Long?
    fun getFloat(column: IBaseColumn): Float?
    fun getDouble(column: IBaseColumn): Double?
    fun close()

}
