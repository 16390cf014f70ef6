/*
 * Base for tables kept in step with a remote store. needSyncColumns returns true here, so
 * createTable adds objectId, syncstatus and updatedAt to every such table. setMaxTimestamp records
 * a per-table timestamp in a separate syncStat table, updating that table's row or inserting one
 * when no row matched.
 */
package belleRen.base.db

import belleRen.base.interfaces.IDatabase

/**
 * special columns which are created in all synchronized tables
 */
abstract class BaseTableCloudSync : BaseTable() {
    //////////////////////////////////////////////////////////////////////////////////////
    // companion and containg classes
    //////////////////////////////////////////////////////////////////////////////////////
    companion object SyncColumns {
        val COL_OBJECT_ID = BaseColumn("objectId", "text", 0)
        val COL_SYNC_STAT = BaseColumn("syncstatus", "text", 1)
        val COL_UPDSTMP = BaseColumn("updatedAt", "numeric", 2)

        /**
         * Built from the three column fragments when the companion is initialised, and appended by
         * createTable after a comma. It is a var, so reassigning it changes every table created
         * afterwards.
         */
        var CREATE_SYNC_COLUMNS = " ${COL_OBJECT_ID.colCreate()} , ${COL_SYNC_STAT.colCreate()} , ${COL_UPDSTMP.colCreate()} "
    }

    /**
     * Column of the syncStat table that names which table a row belongs to; setMaxTimestamp uses
     * it in its WHERE text and on insert.
     */
    val COL_SYNC_TABLE_NAME = BaseColumn("tblname", "text", 1)

    //////////////////////////////////////////////////////////////////////////////////////
    // public methods
    //////////////////////////////////////////////////////////////////////////////////////

    open fun setMaxTimestamp(database: IDatabase, updDateStmp: Long) {
        val cont = InputContent()
        cont.put(COL_UPDSTMP, updDateStmp)
        val upd = database.update("syncStat",
                cont,
                "${COL_SYNC_TABLE_NAME.name} = '${tableName}'")
        // Zero rows updated means this table has no syncStat row yet. The table name is then added
        // to the same content, so the inserted row carries both the name and the timestamp.
        if (upd == 0) {
            cont.put(COL_SYNC_TABLE_NAME, tableName)
            database.insert("syncStat",
                    cont)
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // overridden methods
    //////////////////////////////////////////////////////////////////////////////////////
    override protected fun needSyncColumns(): Boolean {
        return true
    }

}
