/*
 * Base for table definitions: subclasses supply a table name and an ordered column list, and
 * createTable builds the CREATE TABLE statement from them. The shared sync columns are appended
 * only when needSyncColumns returns true.
 */
package belleRen.base.db

abstract class BaseTable {

    abstract val tableName: String
    protected open fun needSyncColumns(): Boolean {
        return false
    }

    abstract val allTableColumns: List<BaseColumn>

    open fun createTable(): String {
        val builder = StringBuilder("CREATE TABLE ")
        builder.append(tableName)
        builder.append(" (")
        val allCol = allTableColumns
        val colCount = allCol.size
        for (i in 0..colCount - 1) {
            builder.append(allCol[i].colCreate())
            // A comma goes only between columns, so columns "a text" and "b integer" in table t
            // give "CREATE TABLE t (a text,b integer)".
            if (i < allCol.size - 1) builder.append(",")
        }
        if (needSyncColumns()) {
            // Separator before the sync fragment, which itself begins and ends with a space.
            builder.append(",")
            builder.append(BaseTableCloudSync.SyncColumns.CREATE_SYNC_COLUMNS)
        }
        builder.append(")")
        return builder.toString()
    }

}
