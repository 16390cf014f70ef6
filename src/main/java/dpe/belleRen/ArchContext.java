/*
 * Holds process-wide static state: the own player's id, mail and profile id, set together by
 * setOwnPlayerID, plus a count type map loaded from the database on first request and then reused.
 */
package dpe.belleRen;

import android.database.sqlite.SQLiteDatabase;

import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.tables.TableCountType;

public class ArchContext {
	/**
	 * -1 means no own player has been set yet, which hasOwnPlayerID checks.
	 */
	private static long ownPlayerID = -1;
	private static String ownPlayerMail;
    private static long ownProfileId = -1;

    public static PlayerSortMap playersList;
	private static SortMap<Long,CountTypeBean> countTypeMap;

	public static void setOwnPlayerID(long ownPlayerID, String ownPlayerMail, long ownProfileId) {
		ArchContext.ownPlayerID = ownPlayerID;
		ArchContext.ownPlayerMail = ownPlayerMail;
        ArchContext.ownProfileId = ownProfileId;
	}

	public static long getOwnPlayerID() {
		return ownPlayerID;
	}
	
	public static boolean hasOwnPlayerID() {
		return ownPlayerID != -1;
	}
	
	public static String getOwnPlayerMail() {
		return ownPlayerMail;
	}

    public static long getOwnProfileId() {
        return ownProfileId;
    }
	public static SortMap<Long,CountTypeBean> getCountTypeMap(Database database) {
		return getCountTypeMap(database.getSQLiteDatabase());
	}
	
	/**
	 * Lazy cache: the database is queried only while the map is null. Setting it to null through
	 * setCountTypeMap forces a reload on the next call.
	 */
	public static SortMap<Long,CountTypeBean> getCountTypeMap(SQLiteDatabase database) {
		if(countTypeMap == null) {
			countTypeMap = TableCountType.loadAllCountTypes(database, false, false, false, false);
		}
		return countTypeMap;
	}

	public static void setCountTypeMap(SortMap<Long,CountTypeBean> countTypes) {
		countTypeMap = countTypes;
	}
}
