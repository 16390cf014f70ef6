/*
 * Defines the baprofile table of bow and arrow profiles and maps its rows to BowArrowProfile
 * beans. The load and select methods build WHERE strings and query the columns in allColumns.
 * createBean then reads each field from the cursor, taking objectId by the fixed position
 * COL_OBJECT_ID_INDEX. insertOrUpdateProfile saves a profile, marks it NEED_UPDATE and inserts
 * only when no row with the profile's id was updated. The sync columns come from the base class,
 * so createTable also emits objectId, syncstatus and updatedAt.
 */
package belleRen.base.db.tables

import belleRen.base.bean.BowArrowProfile
import belleRen.base.constants.EArrowTypes
import belleRen.base.constants.EBowTypes
import belleRen.base.constants.ESyncStatus
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.db.InputContent
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseBowArrowProfile : BaseTableCloudSync() {
    override val tableName: String
        get() = BaseBowArrowProfile.TABLE_NAME
    ////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////
    override val allTableColumns: List<BaseColumn>
        get() = listOf<BaseColumn>(COL_ID,
                COL_PLAYER_ID,
                COL_NAME,
                COL_BOW_TYPE,
                COL_BOW_LENGTH,
                COL_BOW_WEIGHT,
                COL_DRAW_WEIGHT,
                COL_BRACE_HEIGHT,
                COL_BOW_DESC,
                COL_ARROW_TYPE,
                COL_ARROW_LENGTH,
                COL_ARROW_WEIGHT,
                COL_SPINE,
                COL_DIAMETER,
                COL_ARROW_DESC)

    /**
     * Query projection: the 15 table columns in index order, then objectId. This puts objectId at
     * position 15, the value of COL_OBJECT_ID_INDEX, so adding or reordering a column here must
     * keep that constant in step.
     */
    open val allColumns: List<String>
        get() = listOf<String>(COL_ID.name,
                COL_PLAYER_ID.name,
                COL_NAME.name,
                COL_BOW_TYPE.name,
                COL_BOW_LENGTH.name,
                COL_BOW_WEIGHT.name,
                COL_DRAW_WEIGHT.name,
                COL_BRACE_HEIGHT.name,
                COL_BOW_DESC.name,
                COL_ARROW_TYPE.name,
                COL_ARROW_LENGTH.name,
                COL_ARROW_WEIGHT.name,
                COL_SPINE.name,
                COL_DIAMETER.name,
                COL_ARROW_DESC.name,
                COL_OBJECT_ID.name)

    companion object Columns {
        val TABLE_NAME = "baprofile"
        // Each index equals the column's position in allTableColumns and allColumns.
        val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_PLAYER_ID = BaseColumn("playerid", "integer", 1)
        val COL_NAME = BaseColumn("name", "text", 2)
        val COL_BOW_TYPE = BaseColumn("bowtypeid", "integer", 3)
        val COL_BOW_LENGTH = BaseColumn("bowlength", "integer", 4)
        val COL_BOW_WEIGHT = BaseColumn("bowweight", "integer", 5)
        val COL_DRAW_WEIGHT = BaseColumn("drawweight", "integer", 6)
        val COL_BRACE_HEIGHT = BaseColumn("braceheight", "integer", 7)
        val COL_BOW_DESC = BaseColumn("bowdesc", "text", 8)
        val COL_ARROW_TYPE = BaseColumn("arrowtype", "text", 9)
        val COL_ARROW_LENGTH = BaseColumn("arrowlength", "integer", 10)
        val COL_ARROW_WEIGHT = BaseColumn("arrowweight", "integer", 11)
        val COL_SPINE = BaseColumn("spine", "integer", 12)
        val COL_DIAMETER = BaseColumn("diameter", "integer", 13)
        val COL_ARROW_DESC = BaseColumn("arrowdesc", "text", 14)

        // The inherited COL_OBJECT_ID carries index 0, so this table's objectId position in the
        // projection is kept here separately as 15.
        const val COL_OBJECT_ID_INDEX = 15
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Serviceable operations
    ////////////////////////////////////////////////////////////////////////////////////
    /**
     * @param playerId if null, load profiles for whole DB
     * @return list of BowArrowProfile
     */
    open fun loadProfiles(database: IDatabase, playerId: Long?): MutableList<BowArrowProfile> {
        val ret = mutableListOf<BowArrowProfile>()
        // A null playerId selects every row through the always-true condition 1=1. The id is
        // written into the SQL text and no bind arguments are passed.
        val selStr = if (playerId != null) "${COL_PLAYER_ID.name} = ${playerId}" else "1=1"
        val cursor = database.query(tableName,
                allColumns,
                selStr,
                null)
        // When moveToFirst returns false there are no rows and the list stays empty; the cursor is
        // closed on both paths.
        if (cursor.moveToFirst()) {
            do {
                ret.add(createBean(cursor))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return ret
    }

    open fun loadBAProfile(database: IDatabase, profileId: Long): BowArrowProfile? {
        var ret: BowArrowProfile? = null
        val selStr = "${COL_ID.name} = ${profileId}"
        val cursor = database.query(tableName,
                allColumns,
                selStr,
                null)
        // If several rows match, the loop keeps the last one; if none match, null is returned.
        if (cursor.moveToFirst()) {
            do {
                ret = createBean(cursor)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return ret
    }

    /**
     * Returns the open cursor, so the caller must close it. It selects the player's rows whose
     * syncstatus equals the status string of NEED_UPDATE.
     */
    open fun selectBAProfilesToUpload(database: IDatabase, playerId: Long): IDBCursor {
        val sqlcond: String = "${COL_PLAYER_ID.name} = $playerId and ${COL_SYNC_STAT.name} = '${ESyncStatus.NEED_UPDATE.status}'"
        return database.query(tableName,
                allColumns,
                sqlcond,
                null)
    }

    open fun deleteProfile(database: IDatabase, profileId: Long): Int {
        var delStr = "${COL_ID.name} = $profileId"
        return database.delete(tableName, delStr)
    }

    fun insertOrUpdateProfile(database: IDatabase, playerId: Long, profile: BowArrowProfile): Long {
        val cont = InputContent()
        // When profile.id is null the condition reads "id = null", which matches no row in SQL.
        // The update count is then 0 and a new row is inserted.
        val updStr = "${COL_ID.name} = ${profile.id}"
        cont.put(COL_NAME, profile.name)
        cont.put(COL_PLAYER_ID, playerId)
        // Bow and arrow types are put only when set, so a null type leaves that column out of the
        // content.
        if (profile.bowTypeId != null) cont.put(COL_BOW_TYPE, profile.bowTypeId!!.id)
        cont.put(COL_BOW_LENGTH, profile.bowLength)
        cont.put(COL_BOW_WEIGHT, profile.bowWeight)
        cont.put(COL_DRAW_WEIGHT, profile.drawWeight)
        cont.put(COL_BRACE_HEIGHT, profile.braceHeight)
        cont.put(COL_BOW_DESC, profile.bowDesc)
        if (profile.arrowType != null) cont.put(COL_ARROW_TYPE, profile.arrowType!!.id)
        cont.put(COL_ARROW_LENGTH, profile.arrowLength)
        cont.put(COL_ARROW_WEIGHT, profile.arrowWeight)
        cont.put(COL_SPINE, profile.spine)
        cont.put(COL_DIAMETER, profile.diameter)
        cont.put(COL_ARROW_DESC, profile.arrowDesc)
        // Every save marks the row NEED_UPDATE, the status selectBAProfilesToUpload looks for.
        cont.put(COL_SYNC_STAT, ESyncStatus.NEED_UPDATE.status)
        val nmbrUpd = database.update(TABLE_NAME, cont, updStr)
        // The insert runs only when the update touched no row. The content has no id, so the
        // autoincrement column assigns one, and the id returned by insert becomes profile.id,
        // which is then returned.
        if (nmbrUpd == 0) profile.id = database.insert(TABLE_NAME, cont)
        return profile.id!!
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Serviceable methods
    ////////////////////////////////////////////////////////////////////////////////////
    fun createBean(cur: IDBCursor): BowArrowProfile {
        val ret = BowArrowProfile()
        // objectId is read by its position, the last entry of allColumns. The other fields are
        // read through their column objects.
        ret.objectId = cur.getObjectId(BaseBowArrowProfile.COL_OBJECT_ID_INDEX)
        ret.id = cur.getLong(BaseBowArrowProfile.COL_ID)
        ret.name = cur.getString(BaseBowArrowProfile.COL_NAME)
        val bowTypeID = cur.getInt(BaseBowArrowProfile.COL_BOW_TYPE)
        // A null or non-positive type id leaves bowTypeId unset. Otherwise the first EBowTypes
        // entry with a matching id is taken, and an id with no match also leaves it unset.
        if (bowTypeID != null && bowTypeID > 0) {
            for (bt in EBowTypes.values()) {
                if (bt.id == bowTypeID) {
                    ret.bowTypeId = bt
                    break
                }
            }
        }
        // Measurements are read as floats although the columns are declared integer.
        ret.bowLength = cur.getFloat(BaseBowArrowProfile.COL_BOW_LENGTH)
        ret.bowWeight = cur.getFloat(BaseBowArrowProfile.COL_BOW_WEIGHT)
        ret.drawWeight = cur.getFloat(BaseBowArrowProfile.COL_DRAW_WEIGHT)
        ret.braceHeight = cur.getFloat(BaseBowArrowProfile.COL_BRACE_HEIGHT)
        ret.bowDesc = cur.getString(BaseBowArrowProfile.COL_BOW_DESC)
        // The arrow type is matched the same way against EArrowTypes; its column is declared text
        // but is read as an int.
        val arrowTypeID = cur.getInt(BaseBowArrowProfile.COL_ARROW_TYPE)
        if (arrowTypeID != null && arrowTypeID > 0) {
            for (bt in EArrowTypes.values()) {
                if (bt.id == arrowTypeID) {
                    ret.arrowType = bt
                    break
                }
            }
        }
        ret.arrowLength = cur.getFloat(BaseBowArrowProfile.COL_ARROW_LENGTH)
        ret.arrowWeight = cur.getFloat(BaseBowArrowProfile.COL_ARROW_WEIGHT)
        ret.spine = cur.getFloat(BaseBowArrowProfile.COL_SPINE)
        ret.diameter = cur.getFloat(BaseBowArrowProfile.COL_DIAMETER)
        ret.arrowDesc = cur.getString(BaseBowArrowProfile.COL_ARROW_DESC)
        return ret
    }

}
