/*
 * Defines the "targetbrand" table and loads every row into a map keyed by each brand's sync object
 * id. BaseTargetCatalog.loadAllTargetCatalog takes this map to attach brands to catalog entries,
 * so brands have to be loaded before catalogs.
 */
package belleRen.base.db.tables

import belleRen.base.bean.event.TargetBrand
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseTargetBrand: BaseTableCloudSync() {

    override val tableName: String
        get() = TABLE_NAME

    override val allTableColumns: List<BaseColumn>
        get() = listOf(COL_ID, COL_NAME)

    val allColumns: List<String>
        get() = listOf(COL_ID.name, COL_NAME.name, SyncColumns.COL_OBJECT_ID.name)

    /**
     * Rows sharing an object id collapse to one entry, with the last row read winning; an empty
     * table gives an empty map.
     */
    fun loadAllTargetBrands(database: IDatabase): Map<String, TargetBrand>  {
        val map = mutableMapOf<String, TargetBrand>()
        val where = "1 = 1"

        val cur = database.query(tableName, allColumns, where, null)
        if (cur.moveToFirst()) {
            do {
                val brand = createBean(cur)
                map[brand.objectID] = brand
            } while (cur.moveToNext())
        }
        cur.close()
        return map
    }

    fun createBean(cur: IDBCursor): TargetBrand {
        val bean = TargetBrand()

        // The !! here and on the object id makes a null value throw NullPointerException instead
        // of producing a bean.
        bean.id = cur.getLong(COL_ID)!!
        bean.brandName = cur.getString(COL_NAME)
        bean.objectID = cur.getObjectId(COL_OBJECT_ID_INDEX)!!

        return bean
    }

    companion object Columns {
        val TABLE_NAME = "targetbrand"

        // table columns
        val COL_ID = BaseColumn("id", "integer primary key autoincrement",  0)
        val COL_NAME = BaseColumn("name", "text not null", 1, true)
        /**
         * Matches the object id's place in allColumns: id is 0, name is 1, object id is 2.
         */
        const val COL_OBJECT_ID_INDEX = 2
    }
}
