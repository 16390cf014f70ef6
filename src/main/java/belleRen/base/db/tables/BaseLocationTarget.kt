/*
 * Defines the "target" table, whose rows belong to a location through locid, and reads them back
 * as LocationTarget beans. The column objects in the companion object feed both the schema list
 * allTableColumns and the query projection allColumns, and allColumns also appends the sync object
 * id column. loadLocationTargets runs the query and hands each cursor row to createBean.
 * hasLocationCoordinates uses the same location filter to answer a yes or no question. Each reader
 * closes its cursor before returning.
 */
package belleRen.base.db.tables

import belleRen.base.bean.event.LocationTarget
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseLocationTarget: BaseTableCloudSync() {

    override val tableName: String
        get() = TABLE_NAME

    override val allTableColumns: List<BaseColumn>
        get() = listOf(
                COL_ID,
                COL_LOCATION_ID,
                COL_INDEX,
                COL_NAME,
                COL_SIZE,
                COL_LEVEL,
                COL_DISTANCE,
                COL_PICTURE,
                COL_IMAGE_URL,
                COL_GROUP,
                COL_COORDINATES,
                COL_COORDINATE_PEG,
                COL_TARGET_CATALOG_ID
        )

    /**
     * Projection used by the loaders. Its order sets the cursor positions, so the object id column
     * appended last sits at position 13, the value of COL_OBJECT_ID_INDEX; reordering this list
     * means changing that constant too.
     */
    val allColumns: List<String>
        get() = listOf(
                COL_ID.name,
                COL_LOCATION_ID.name,
                COL_INDEX.name,
                COL_NAME.name,
                COL_SIZE.name,
                COL_LEVEL.name,
                COL_DISTANCE.name,
                COL_PICTURE.name,
                COL_IMAGE_URL.name,
                COL_GROUP.name,
                COL_COORDINATES.name,
                COL_COORDINATE_PEG.name,
                COL_TARGET_CATALOG_ID.name,
                SyncColumns.COL_OBJECT_ID.name
        )

    fun hasLocationCoordinates(database: IDatabase, locationId: Long): Boolean {
        // Only rows of this location whose coordinates column holds a value match, and only the id
        // column is fetched because just the existence of a row matters.
        val where = "${COL_LOCATION_ID.name} = "+locationId+" AND ${COL_COORDINATES.name} is not null"
        val cur = database.query(tableName, listOf(COL_ID.name), where, null)
        // True when at least one matching row exists; false for a location with no rows or only
        // null coordinates.
        val has = cur.moveToFirst()
        cur.close()
        return has
    }

    /**
     * Returns the location's targets sorted by idx ascending; a location with no rows gives an
     * empty mutable list.
     */
    fun loadLocationTargets(database: IDatabase, locationId: Long) : MutableList<LocationTarget> {
        val list = mutableListOf<LocationTarget>()
        val where = "${COL_LOCATION_ID.name} = $locationId"
        val orderBy = "${COL_INDEX.name} ASC"

        val cur = database.query(tableName, allColumns, where, orderBy)
        // When moveToFirst returns false there are no rows, so the do-while body never runs on an
        // empty cursor.
        if (cur.moveToFirst()) {
            do {
                val locTarget = createBean(cur)
                list.add(locTarget)
            } while (cur.moveToNext())
        }
        cur.close()
        return list
    }

    /**
     * Copies the current cursor row into a new bean; size, level, distance and picture are fetched
     * by allColumns but not copied here.
     */
    fun createBean(cur: IDBCursor): LocationTarget {
        val bean = LocationTarget()

        bean.id = cur.getLong(COL_ID)
        bean.locationId = cur.getLong(COL_LOCATION_ID)
        bean.index = cur.getInt(COL_INDEX)
        bean.targetName = cur.getString(COL_NAME)
        bean.group = cur.getInt(COL_GROUP)
        bean.targetCatalogObjectID = cur.getString(COL_TARGET_CATALOG_ID)
        bean.imageUrl = cur.getString(COL_IMAGE_URL)
        bean.coordinates = cur.getString(COL_COORDINATES)
        bean.coordPegs = cur.getString(COL_COORDINATE_PEG)
        // The object id has no BaseColumn in this class, so it is read by its position in
        // allColumns.
        bean.objectID = cur.getObjectId(COL_OBJECT_ID_INDEX)

        return bean
    }

    companion object Columns {
        val TABLE_NAME = "target"

        // table columns
        val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_LOCATION_ID = BaseColumn("locid", "integer not null",  1, true)
        val COL_INDEX = BaseColumn("idx", "integer", 2)
        val COL_NAME = BaseColumn("name", "text not null", 3, true)
        val COL_SIZE = BaseColumn("size", "integer", 4)
        val COL_LEVEL = BaseColumn("lvl", "integer", 5)
        val COL_DISTANCE = BaseColumn("dist", "integer", 6)
        val COL_PICTURE = BaseColumn("picture", "BLOB", 7)
        val COL_IMAGE_URL = BaseColumn("imgurl", "text", 8)
        val COL_GROUP = BaseColumn("grp", "integer", 9)
        val COL_COORDINATES = BaseColumn("coordinates", "text", 10)
        val COL_COORDINATE_PEG = BaseColumn("coordpegs", "text", 11)
        val COL_TARGET_CATALOG_ID = BaseColumn("targetcatid", "text",12)
        /**
         * COL_TARGET_CATALOG_ID is 12 and the object id follows it in allColumns, giving 13.
         */
        const val COL_OBJECT_ID_INDEX = 13
    }
}
