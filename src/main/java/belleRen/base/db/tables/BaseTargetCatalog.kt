/*
 * Defines the "targetcatalog" table and loads all of its rows as TargetCatalog beans. createBean
 * copies the plain columns, and the loader then resolves the brandID column against a brand map
 * keyed by object id. That map is built by BaseTargetBrand.loadAllTargetBrands, so it must be
 * loaded first. The cursor is closed after the last row.
 */
package belleRen.base.db.tables

import belleRen.base.bean.event.TargetBrand
import belleRen.base.bean.event.TargetCatalog
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseTargetCatalog: BaseTableCloudSync() {

    override val tableName: String
        get() = TABLE_NAME

    override val allTableColumns: List<BaseColumn>
        get() = listOf(COL_ID, COL_NAME, COL_IMAGE_URL, COL_BRAND_ART_NO, COL_GROUP, COL_BRAND_ID)

    val allColumns: List<String>
        get() = listOf(COL_ID.name, COL_NAME.name, COL_IMAGE_URL.name, COL_BRAND_ART_NO.name, COL_GROUP.name, COL_BRAND_ID.name, SyncColumns.COL_OBJECT_ID.name)

    /**
     * No orderBy is passed, so entries come in whatever order the query yields; an empty table
     * gives an empty list.
     */
    fun loadAllTargetCatalog(database: IDatabase, targetBrandMap: Map<String, TargetBrand>): MutableList<TargetCatalog>  {
        val list = mutableListOf<TargetCatalog>()
        val where = "1 = 1"

        val cur = database.query(tableName, allColumns, where, null)
        if (cur.moveToFirst()) {
            do {
                val bean = createBean(cur)
                // brandID holds a brand's object id, not its numeric id, which is why it is looked
                // up in the object-id keyed map.
                val brandObjectID = cur.getString(COL_BRAND_ID)

                if (targetBrandMap != null && brandObjectID != null) {
                    val brand = targetBrandMap[brandObjectID]

                    // A null brandID, or one missing from the map, leaves brand unassigned, and
                    // the entry is still added to the list.
                    if (brand != null)
                        bean.brand = brand

                }

                list.add(bean)
            } while (cur.moveToNext())
        }
        cur.close()
        return list
    }

    /**
     * Does not assign brand; only loadAllTargetCatalog links it after this returns.
     */
    fun createBean(cur: IDBCursor): TargetCatalog {
        val bean = TargetCatalog()

        bean.id = cur.getLong(COL_ID)
        bean.targetName = cur.getString(COL_NAME)
        bean.imageUrl = cur.getString(COL_IMAGE_URL)
        bean.group = cur.getInt(COL_GROUP)
        bean.brandArtNo = cur.getString(COL_BRAND_ART_NO)
        bean.objectID = cur.getObjectId(COL_OBJECT_ID_INDEX)

        return bean
    }

    companion object Columns {
        val TABLE_NAME = "targetcatalog"

        // table columns
        val COL_ID = BaseColumn("id", "integer primary key autoincrement",  0)
        val COL_NAME = BaseColumn("name", "text not null", 1, true)
        val COL_IMAGE_URL = BaseColumn("imgurl", "text", 2)
        val COL_BRAND_ART_NO = BaseColumn("brandArtNo", "text", 3)
        val COL_GROUP = BaseColumn("grp", "integer", 4)
        val COL_BRAND_ID = BaseColumn("brandID", "text", 5)
        /**
         * The object id comes after the six table columns, which take positions 0 to 5 in
         * allColumns, so it sits at 6.
         */
        const val COL_OBJECT_ID_INDEX = 6
    }
}
