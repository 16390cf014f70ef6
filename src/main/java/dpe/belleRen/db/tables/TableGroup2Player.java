/*
 * Holds the schema of a link table pairing a group id with a player id under an autoincrement row
 * key; the CREATE statement is built from the same name constants.
 */
package dpe.belleRen.db.tables;

public class TableGroup2Player {

	public static final String TABLE_NAME = "grptopl";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_GROUP_ID = "grpid";
	public static final String COLUMN_PLAYER_ID = "plid";

	public static String[] getAllColumns() {
		return new String[] { COLUMN_ID, COLUMN_GROUP_ID, COLUMN_PLAYER_ID };
	}


	public static final String CREATE_TBL = "CREATE TABLE " + TABLE_NAME + " ("
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_GROUP_ID + " integer not null," + COLUMN_PLAYER_ID
			+ " integer not null)";
}
