/*
 * Defines the groups table: its name, column names and CREATE TABLE statement, with an
 * autoincrement id, a required name and an optional BLOB picture. getAllColumns returns the three
 * columns in creation order.
 */
package dpe.belleRen.db.tables;

/**
 * Die Klasse TableGroup beschreibt die Fachlichkeit der Tabelle group
 * innerhalb der Archery-App.
 *
 */
public class TableGroup {
	public static final String TABLE_NAME = "groups";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PICTURE = "picture";


  	public static final String CREATE_TBL = "CREATE TABLE " + TABLE_NAME + " ("
		+ COLUMN_ID + " integer primary key autoincrement,"
		+ COLUMN_NAME + " text not null,"
        + COLUMN_PICTURE + " BLOB)";

    public static String[] getAllColumns() {
        return new String[] { COLUMN_ID, COLUMN_NAME, COLUMN_PICTURE };
    }

}
