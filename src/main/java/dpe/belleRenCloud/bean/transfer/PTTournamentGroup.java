/*
 * Maps a Parse "TournamentUserGroup" record to typed accessors and answers event questions for a
 * group of tournament players. Most values are resolved through the linked round first and the
 * linked tournament second: the parcours, the target amount and the name fields all fall back in
 * that order. getSortedTournamentPlayers reorders the group's user list by the keys of the
 * fixed-position map and rewrites each matched user's name in place, so callers see names like "2)
 * Anna" on the shared user objects. Status strings are compared case-insensitively against single
 * letters.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.interfaces.IPTEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@ParseClassName("TournamentUserGroup")
@SuppressWarnings("unused")
public class PTTournamentGroup extends ParseObject implements IPTEvent {

    public String getName(){

        return this.getString("name");

    }

    public String getStatus(){

        return this.getString("status");

    }

    public void setStatus(String status) {
        put("status", status);
    }

    /**
     * Case-insensitive, and false when no status is stored, because equalsIgnoreCase on the
     * literal returns false for null.
     */
    public boolean isStatusDeleted() {
        return("D".equalsIgnoreCase(getStatus()));
    }

    public boolean isStatusStarted() {
        return("S".equalsIgnoreCase(getStatus()));
    }

    public boolean isStatusPresent() {
        return("A".equalsIgnoreCase(getStatus()));
    }

    /**
     * Falls back to a fixed label instead of null when the group has no tournament pointer, so
     * display code can use the result directly.
     */
    public String getTournamentName(){
        if( getTournament() != null) {
            return getTournament().getName();
        }
        return "NO TOURNAMENT";
    }

    public String getTournamentRoundName(){
        if( getTournamentRound() != null) {
            return getTournamentRound().getName();
        }
        return "NO TOURNAMENT ROUND";
    }

    /**
     * Without a round the fixed string "x" is returned instead of null.
     */
    public String getTournamentRoundObjectId(){
        if( getTournamentRound() != null) {
            return getTournamentRound().getObjectId();
        }
        return "x";
    }

    public boolean isMultipleJoinRounds(){
        if( getTournamentRound() != null) {
            return ( getTournamentRound().isBestOfRound());
        }
        return false;
    }

    /**
     * Takes the first source present. A linked round wins even if its stored amount is missing and
     * reads as 0. Otherwise the tournament's parcours is used, and otherwise 30. Example: no round
     * and a parcours with 28 targets gives 28.
     */
    public int getTournamentTargetAmount(){
        if( getTournamentRound() != null) {
            return getTournamentRound().getTargetAmounts();
        }
        if( getTournament().getParcours() != null){
            return getTournament().getParcours().getTargetAmount();
        }
        return 30;
    }

    public PTTournament getTournament() {
        return (PTTournament)get("tournamentID");
    }

    public Map getFixedTournamentUserIDs(){
        return getMap("fixedTournamentUserIDs");
    }

    /**
     * Keys of the fixed map are visited in TreeMap order, which is String order, so "1", "10", "2"
     * come out in that sequence. Entries with a null value, or whose object id matches no user in
     * the group list, are dropped, so the result can be shorter than the map. An absent or empty
     * map returns the group's own user list unchanged and unprefixed.
     */
    public List<PTTournamentUser> getSortedTournamentPlayers() {
        Map<String,ParseObject> userIDs = getFixedTournamentUserIDs();
        if( ( userIDs == null) || ( userIDs.isEmpty())) {
            return getTournamentUsers();
        }
        PTTournamentUser tournamentUser;
        String            key;
        ParseObject       value;
        List<PTTournamentUser> sortTournamentUsers = new ArrayList<>();
        for( Object keyObj : new TreeMap<>(userIDs).keySet()){
            key = (String)keyObj;
            value = userIDs.get(key);
            if( value != null) {
                tournamentUser = getTournamentUserObject(value.getObjectId(), key);
                if (tournamentUser != null) {
                    sortTournamentUsers.add(tournamentUser);
                }
            }
        }
        return sortTournamentUsers;
    }

    // prefixes the server's name of the matching user with the position key, once however often
    // the group is sorted
    private PTTournamentUser getTournamentUserObject(String objectId, String key){
        // Matching on object id is case-insensitive and the first hit wins. Example: key "2" and
        // stored name "Anna" give "2) Anna".
        for( PTTournamentUser user : getTournamentUsers()){
            if( user.getObjectId().equalsIgnoreCase(objectId)){
                user.revert(PTTournamentUser.NAME);
                // The put changes the user object held in the group's list, so later getPlayerName
                // calls on that object return the prefixed name.
                user.put(PTTournamentUser.NAME, key+") " + user.getString(PTTournamentUser.NAME ));
                return user;
            }
        }
        return null;
    }

    @Override
    public String getAdapterDisplayName() {
        return getTournament().getAdapterDisplayName();
    }

    @Override
    public long getLocalEventId() {
        return getTournament().getLocalEventId();
    }

    @Override
    public String getParcoursOnlineID() {
        return getParcours().getOnlineID();
    }

    /**
     * The round's parcours takes precedence. The tournament's parcours is used only when there is
     * no round or the round has none. getParcoursOnlineID builds on this result.
     */
    @Override
    public Parcours getParcours() {
        Parcours parcours = null;
        PTTournamentRound round = getTournamentRound(); // prüfen, ob Runden Parcours gewählt ist
        if( round != null){
            parcours = round.getParcours();
        }
        if( parcours != null){
            return parcours;
        }
        return getTournament().getParcours(); // Turnier Parcours
    }

    public PTTournamentRound getTournamentRound() {
        return (PTTournamentRound)get("tournamentRoundID");
    }

    /**
     * A null argument leaves the current tournament pointer in place rather than clearing it.
     */
    public void setTournament(PTTournament tournament) {
        if( tournament != null) {
            put("tournamentID", tournament);
        }
    }

    public int getStartPosition(){
        return getInt("startPosition");
    }
    public long getStartStmp(){
        return getLong("startStmp");
    }
    public void setStartStmp(long stmp){
        put("startStmp", stmp);
    }
    public List<PTTournamentUser> getTournamentUsers(){
        return getList("tournamentUserIDs");
    }
    public String getTournamentUserString(){
        StringBuffer buffer = new StringBuffer();
        for( PTTournamentUser tUser : getTournamentUsers()){
            buffer.append(tUser.getPlayerName()).append("\n");
        }
        return buffer.toString();
    }
    public static ParseQuery<PTTournamentGroup> getQuery(){

        return ParseQuery.getQuery(PTTournamentGroup.class);

    }

    /**
     * Groups whose tournament allows manual groups are always startable. Otherwise only a group
     * already in status "S" is.
     */
    public boolean isStatusStartable(){
        if( isPlayerEditable()) {
            return true;
        }
        return this.isStatusStarted();
    }

    public boolean isPlayerEditable(){
        if( getTournament() != null){
            return getTournament().isManualGroupsAllowed();
        }
        return false;
    }

    /**
     * Comparison is case-insensitive against getPlayerMail, which lowercases the mail and turns a
     * missing mail into "". An absent or empty user list gives false without looking at the
     * argument.
     */
    public boolean isPlayerAlreadyInTournament(String playerEmail){
        List<PTTournamentUser> tournamentUsers = getTournamentUsers();
        if( ( tournamentUsers == null) || ( tournamentUsers.isEmpty())){
            return false;
        }
        for( PTTournamentUser tournamentUser : tournamentUsers){
            if( playerEmail.equalsIgnoreCase(tournamentUser.getPlayerMail())){
                return true;
            }
        }
        return false;
    }
}
