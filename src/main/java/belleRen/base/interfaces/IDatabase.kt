/*
 * Abstracts table access. query hands back an IDBCursor, writes take InputContent, and the
 * selection, orderBy and whereClause strings may be null.
 */
package belleRen.base.interfaces

import belleRen.base.db.InputContent

interface IDatabase {
    fun query(
        tableName: String,
        columns: List<String>,
        selection: String?,
        orderBy: String?
    ): IDBCursor
    fun insert(tableName: String, values: InputContent): Long
    fun update(tableName: String, values: InputContent, whereClause: String?): Int
    fun delete(tableName: String, whereClause: String?):Int

}
