/*
 * Typed wrapper over a Parse "TournamentUser" record that turns an online tournament entry into a
 * local Player. Names, mail, sex and scores are read through the key constants, while the count
 * type and arrows per end come from the bow configuration linked under CONFIG_BOW. The local
 * player id lives only in this Java object and is not put into the record. setLocalPlayerId must
 * be called before createPlayer for the new Player to carry the id; otherwise the Player gets 0.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import dpe.belleRen.bean.Player;
import dpe.belleRenCloud.interfaces.IPTPlayer;

import java.util.Locale;

@ParseClassName("TournamentUser")
@SuppressWarnings("unused")
public class PTTournamentUser extends ParseObject implements IPTPlayer
{

    public final static String STATUS                = "status";

    public final static String USER                  = "userID";
    public final static String TOURNAMENT_ID         = "tournamentID";
    public final static String TOURNAMENT_STRING_ID  = "tournamentStringID";
    public final static String NAME                  = "name";
    public final static String SURNAME               = "surname";
    public final static String EMAIL                 = "playerEmail";
    public final static String SEX                   = "sex";
    public final static String KILL_VALUE            = "killValue";
    public final static String SUM_POINTS            = "sumPoints";
    public final static String KILL_COUNTS           = "killCounts";
    public final static String UNION                 = "union";
    public final static String CONFIG_BOW            = "tournamentConfigBow";
    public final static String CONFIG_AGE            = "tournamentConfigAge";


    public ParseUser getUser(){
        return (ParseUser) get(USER);
    }

    public String getStatus()
    {

        return this.getString(STATUS);

    }

    public void setStatus(String status) {
        put(STATUS, status);
    }

    @Override
    public void setStatusDeleted() {

        put(STATUS, "D");

    }

    /**
     * Object ids are compared first, and only when both sides have one. Otherwise online ids are
     * compared, case-insensitively, when both are present. With neither pair complete the answer
     * is false. Example: a player with object id "abc", this user with no object id, and both
     * online ids "7" gives true.
     */
    @Override
    public boolean hasSameCountType(Player player) {
        if( player.getCountTypeObjectID() != null) {
            String countTypObjectID = getCountTypeObjectId();
            if (countTypObjectID != null) {
                return countTypObjectID.equalsIgnoreCase(player.getCountTypeObjectID());
            }
        }
        String countTypOnlineId = getCountTypeOnlineID();
        if( ( countTypOnlineId != null) && (player.getCountTypeOnlineID() != null)) {
            return countTypOnlineId.equalsIgnoreCase(player.getCountTypeOnlineID());
        }
        return false;
    }

    public boolean isStatusDeleted() {
        return("D".equalsIgnoreCase(getStatus()));
    }

    public String getAdapterDisplayName() {
        return getPlayerName();
    }

    public PTTournament getTournamentID(){
        return (PTTournament) get(TOURNAMENT_ID);
    }

    public PTTournamentConfig getTournamentConfigAge(){
        return (PTTournamentConfig)get(CONFIG_AGE);
    }
    public PTTournamentConfig getTournamentConfigBow(){
        return (PTTournamentConfig)get(CONFIG_BOW);
    }

    public String getTournamentStringID(){
        return getString(TOURNAMENT_STRING_ID);
    }

    public String getUnion(){
        return getString(UNION);
    }

    /**
     * The stored value is read as an int and widened to long.
     */
    public long getSumPoints(){
        return getInt(SUM_POINTS);
    }
    /**
     * Zero and negative counts are ignored, so an existing sum cannot be reset to 0 through this
     * setter.
     */
    public void setSumPoints(int count){
        if( count > 0) {
            put(SUM_POINTS,count);
        }
    }

    public int getSex(){
        return getInt(SEX);
    }

    public int getKillValue(){
        return getInt(KILL_VALUE);
    }
    public void setKillValue(int killValue){
        put(KILL_VALUE, killValue);
    }

    public String getKillCounts(){
        return getString(KILL_COUNTS);
    }
    /**
     * Null or empty strings are ignored and the previous kill counts stay.
     */
    public void setKillCounts(String killString){
        if( ( killString != null) && ( !killString.isEmpty())) {
            put(KILL_COUNTS, killString);
        }
    }

    public static ParseQuery<PTTournamentUser> getQuery(){

        return ParseQuery.getQuery(PTTournamentUser.class);

    }

    /**
     * The surname is appended after a space only when it is present and non-empty. For example,
     * "Anna" and "Berg" give "Anna Berg", and "Anna" with "" gives "Anna".
     */
    @Override
    public String getPlayerName() {
        if( ( getString(SURNAME) == null) || ( getString(SURNAME).isEmpty())) {
            return getString(NAME);
        }
        return getString(NAME) + " " + getString(SURNAME);
    }

    @Override
    public String getPlayerMail() {
        // A missing mail becomes "" and the result is lowercased with the default locale, so
        // callers comparing mails never get null.
        String mail = getString(EMAIL);
        if( mail == null){
            mail = "";
        }
        return mail.toLowerCase(Locale.getDefault());
    }

    /**
     * Kept outside the Parse data, so a fresh instance starts at 0 until setLocalPlayerId is
     * called.
     */
    private long     localPlayerId;

    /**
     * Copies the name as built by getPlayerName, so a position prefix set by a group's sorting is
     * copied too. The Parse object id is stored as the tournament user id.
     */
    @Override
    public Player createPlayer(){
        Player newPlayer = new Player();
        newPlayer.setId(this.localPlayerId);
        newPlayer.setName(this.getPlayerName());
        newPlayer.setEmail(this.getPlayerMail());
        newPlayer.setSex(this.getSex());
        newPlayer.setDefaultCountTypeIDs();
        newPlayer.setTournamentUserID(this.getObjectId());
        return newPlayer;
    }

    @Override
    public void setLocalPlayerId(long localPlayerID) {
        this.localPlayerId = localPlayerID;
    }

    /**
     * Uses the bow configuration's arrows per end when that value is positive, otherwise 3.
     */
    public int getArrowEnd() {
        PTTournamentConfig config = getTournamentConfigBow();
        if( ( config != null) && ( config.getArrowEnd() > 0)){
            return config.getArrowEnd();
        }
        return 3;
    }

    @Override
    public long getLocalPlayerId() {
        return localPlayerId;
    }

    @Override
    public String getCountTypeOnlineID() {
        // Returns null when either the bow configuration or its count type is missing.
        // getCountTypeObjectId follows the same chain.
        PTTournamentConfig config = getTournamentConfigBow();
        if( config != null) {
            PTCountType countType = config.getCountType();
            if( countType != null){
                return countType.getOnlineID();
            }
        }
        return null;
    }

    @Override
    public String getCountTypeObjectId() {
        PTTournamentConfig config = getTournamentConfigBow();
        if( config != null) {
            PTCountType countType = config.getCountType();
            if( countType != null){
                return countType.getObjectId();
            }
        }
        return null;
    }
}
