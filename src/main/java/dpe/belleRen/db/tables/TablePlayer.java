/*
 * Stores players in the local "players" SQLite table: schema upgrades, reading rows into Player
 * beans, inserts, and marking imported players as favourites. loadAllPlayers asks loadPlayers for
 * a cursor sorted by name and turns each row into a Player with createBean, which reads by column
 * position. updateFavorites first sets every player's sort index to 0, then sets it to 1 for each
 * imported email and inserts a player for any email not yet stored.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.db.DatabaseExceptionHandler;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;

import java.util.HashMap;
import java.util.List;

public class TablePlayer extends DatabaseTable {
    public static final String TABLE_NAME = "players";

    public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0);
    /**
     * Name is the only column declared "not null", so every insert must set it.
     */
    public static final TableColumn COL_NAME = new TableColumn("name", "text not null", 1, true);
    public static final TableColumn COL_SEX = new TableColumn("sex", "integer", 2);
    public static final TableColumn COL_EMAIL = new TableColumn("email", "text", 3);
    public static final TableColumn COL_PICTURE = new TableColumn("picture", "BLOB", 4);            //image as byte[] bytearr

    public static final TableColumn COL_COUNT_TYPE_ID = new TableColumn("counttypeid", "integer not null DEFAULT 1", 5);
    public static final TableColumn COL_COUNT_TYPE_ONLINE_ID = new TableColumn("coutypeonlineid", "text", 6);
    public static final TableColumn COL_SORT_INDEX = new TableColumn("sortIndex", "integer DEFAULT 0", 7);

    public static String[] getAllColumns(){
        return new String[]{COL_ID.name, COL_NAME.name, COL_SEX.name,
                COL_EMAIL.name, COL_PICTURE.name, COL_COUNT_TYPE_ID.name, COL_COUNT_TYPE_ONLINE_ID.name, COL_SORT_INDEX.name};
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public TableColumn[] getAllTableColumns(){
        return new TableColumn[]{COL_ID, COL_NAME, COL_SEX, COL_EMAIL, COL_PICTURE, COL_COUNT_TYPE_ID,
                COL_COUNT_TYPE_ONLINE_ID, COL_SORT_INDEX};
    }

    /**
     * Each version adds its column once; at version 23 the new online count type id column is also
     * filled from the counttype table.
     */
    public static void alterTableLoop(SQLiteDatabase sqDB, int version) {
        switch (version) {
            case 3:
                alterTableAddColumn(sqDB, TABLE_NAME, COL_COUNT_TYPE_ID);
                break;
            case 23:
                alterTableAddColumn(sqDB, TABLE_NAME, COL_COUNT_TYPE_ONLINE_ID);
                try{
                    fillPlayerCountTypeOnlineID(sqDB);
                }catch(SQLException ex){
                    Log.e("TablePlayer", "Can't alter table", ex);
                }
                break;
            case 29:
                alterTableAddColumn(sqDB, TABLE_NAME, COL_SORT_INDEX);
                break;
            default:
                break;
        }
    }

    /**
     * Fills each player's online count type id from its counttype row, matched through the stored
     * count type id. Because of the left join, players without a matching counttype get a null
     * online id and are skipped, as are empty ids.
     */
    public static void fillPlayerCountTypeOnlineID(SQLiteDatabase sqliteDB){
        Cursor cursor = sqliteDB.rawQuery("SELECT " + TablePlayer.TABLE_NAME +"." + COL_ID.name +","+ "counttype" +"."+ TableCountType.COL_ONLINE_ID.name+
                " FROM " + TablePlayer.TABLE_NAME+
                " LEFT JOIN " + "counttype" +" ON " + COL_COUNT_TYPE_ID + " = " + "counttype" +"." + TableCountType.COL_ID.name+
                " WHERE 1 = 1 ", null);
        long playerID;

        if(cursor.moveToFirst()){
            do{
                playerID = cursor.getLong(0);
                String onlineID = cursor.getString(1);
                if(onlineID != null && !onlineID.isEmpty()){
                    TableContent tContent = new TableContent();
                    tContent.put(COL_COUNT_TYPE_ONLINE_ID, onlineID);
                    // Updates one player at a time, selecting on its local id.
                    sqliteDB.update(TablePlayer.TABLE_NAME, tContent.getContent(), COL_ID.name + " = " + playerID, null);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     *
     * @param db the database
     * @param onlyWithEmail if true, only players with an email are returned
     * @param ignorePlayerID player to leave out, if greater than 0
     * @return PlayerSortMap
     */
    public static PlayerSortMap loadAllPlayers(SQLiteDatabase db, boolean onlyWithEmail, long ignorePlayerID){
        PlayerSortMap allPlayers = new PlayerSortMap();

        // Only ids above 0 are selected. When ignorePlayerID is above 0, that player is also left
        // out, so 0 or a negative value excludes nobody.
        String selectionStr = COL_ID +" > 0";
        if(ignorePlayerID > 0){
            selectionStr = selectionStr +" AND " + COL_ID +" != " + String.valueOf(ignorePlayerID);
        }
        String orderClause = COL_NAME + " asc";

        Cursor cursor = loadPlayers(db, selectionStr, orderClause);
        // A null cursor means the query failed and was not retried, so an empty map is returned.
        if(cursor == null) return allPlayers;
        Player player;
        if(cursor.moveToFirst()){
            do{
                player = createBean(cursor);
                // The email filter runs in memory on each loaded player, not in the SQL.
                if(onlyWithEmail) {
                    if(player.hasEmail()){
                        allPlayers.put(player.getId(), player);
                    }
                }else{
                    allPlayers.put(player.getId(), player);
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        return allPlayers;

    }

    /**
     * Loads all players with all Columns
     * @param db the database
     * @return players
     */
    public static Cursor loadPlayers(SQLiteDatabase db, String selectionStr, String orderClause){
        // When the query throws, the database exception handler gets a chance to repair the table;
        // if it reports success the same query runs again. Otherwise null is returned.
        Cursor cursor = null;
        try{
            cursor = db.query(TABLE_NAME, getAllColumns(), selectionStr, null, null, null, orderClause);
        }catch (SQLiteException ex){
            DatabaseExceptionHandler dbExHandler = new DatabaseExceptionHandler(db);
            if(dbExHandler.handleException(ex, new TablePlayer())){
                return loadPlayers(db, selectionStr, orderClause);
            }
        }
        return cursor;
    }

    /**
     * Reads by position in getAllColumns(): 0 id, 1 name, 2 sex, 3 email, 5 count type id, 6
     * online count type id, 7 sort index. The picture at position 4 is not read.
     */
    public static Player createBean(Cursor cursor){
        //getAllColumns()
        Player player = new Player();
        player.setId(cursor.getLong(0));
        player.setName(cursor.getString(1));
        player.setSex(cursor.getInt(2));
        player.setEmail(cursor.getString(3));
        player.setCountTypeIDs(cursor.getLong(5), cursor.getString(6), null);
        player.setSortIndex(cursor.getInt(7));
        return player;
    }


    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; the
     * picture column is not written.
     */
    public static long insertNewPlayer(SQLiteDatabase sqDb, Player newPlayer){
        TableContent tContent = new TableContent();
        tContent.put(COL_NAME, newPlayer.getName());
        tContent.put(COL_SEX, newPlayer.getSex());
        tContent.put(COL_EMAIL, newPlayer.getEmail());
        tContent.put(COL_COUNT_TYPE_ID, newPlayer.getCountTypeID());
        tContent.put(COL_COUNT_TYPE_ONLINE_ID, newPlayer.getCountTypeOnlineID());
        tContent.put(COL_SORT_INDEX, newPlayer.getSortIndex());
        long lastPlayerID = sqDb.insert(TABLE_NAME, null, tContent.getContent());
        Log.d("DATABASE", "Inserted player: " + newPlayer.getName() + " - ID " + lastPlayerID);
        return lastPlayerID;
    }

    /**
     * Sets all to unfavorite. Updates only players with given email and load countype with onlineID.
     * @param sqDB the database
     * @param hashMaps list of map
     */
    public static void updateFavorites(SQLiteDatabase sqDB, List<HashMap> hashMaps){
        String mail;
        // The count type is looked up once and given to every player this method creates.
        CountTypeBean crmCountType = TableCountType.loadCountTypeByOnlineID("3P3Z_20_f", sqDB);
        //***** first we update all to unfavorite
        TableContent tContent = new TableContent();
        tContent.put(COL_SORT_INDEX, 0);
        // Every player's sort index is reset to 0 before the import, so only players named in
        // hashMaps end up with 1, and a null list leaves all players at 0.
        sqDB.update(TABLE_NAME, tContent.getContent(), "1=1", null);
        //***** now update all imported players
        if(hashMaps != null){
            // The same content object is reused, with the sort index now set to 1.
            tContent.put(COL_SORT_INDEX, 1);  //all imported are favorite
            for(HashMap p : hashMaps) {
                // Each map's "mail" value is turned into text by String.valueOf, so a missing key
                // becomes the text "null" and is matched as that.
                mail = String.valueOf(p.get("mail"));
                int updated = sqDB.update(TABLE_NAME, tContent.getContent(), COL_EMAIL.name + " = ?", new String[]{mail});
                // No row with that email was updated, so a new favourite player is created using
                // the map's "name" value and the imported count type.
                if(updated == 0){  //not exits - we create the mail as new player
                    Player newPlayer = new Player();
                    newPlayer.setName(String.valueOf(p.get("name")));
                    newPlayer.setEmail(mail);
                    newPlayer.setSortIndex(1);
                    newPlayer.setCountTypeIDs(crmCountType);
                    TablePlayer.insertNewPlayer(sqDB, newPlayer);
                }
            }
        }
    }

}
