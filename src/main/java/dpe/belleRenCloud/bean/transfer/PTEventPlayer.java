/*
 * Maps the Parse class "EventPlayer": one player's entry in an event. It links the event, the
 * count type, an optional tournament user and a bow-arrow profile, and holds score totals and the
 * list of PTEventResult rows. The id-taking setters wrap a plain object id in an unfetched
 * pointer, and several setters skip null, empty or non-positive values. Java fields keep the local
 * database ids for player, event, count type and location; they are not put into the object and so
 * are not saved. hasSameCountType checks those local ids first when deciding whether a local
 * Player uses the same count type.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRen.bean.Player;
import dpe.belleRenCloud.interfaces.IPTPlayer;

import java.util.List;
import java.util.Locale;

@ParseClassName("EventPlayer")
public class PTEventPlayer extends ParseObject implements IPTPlayer {

    /**
     * Local-only ids; localCountTypeId must be above 0 for hasSameCountType to compare by it.
     */
    private long localPlayerId;
    private long localEventId;
    private long localCountTypeId;
    private long localLocationId;

    public PTEvent getEvent() {
        return (PTEvent) get("eventID");
    }

    public void setEvent(PTEvent value) {
        put("eventID", value);
    }

    /**
     * eventStringID holds the event id as plain text, separate from the eventID pointer.
     */
    public String getEventString() {
        return (String) get("eventStringID");
    }

    public void setEventString(String event) {
        if (event != null) {
            put("eventStringID", event);
        }
    }

    public PTCountType getCountType() {
        return (PTCountType) get("countTypeID");
    }

    public void setCountType(PTCountType value) {
        put("countTypeID", value);
    }

    public void setCountTypeObjectId(String countTypeID) {
        if (countTypeID != null && !countTypeID.isEmpty()) {
            PTCountType ptctout = new PTCountType();
            ptctout.setObjectId(countTypeID);
            put("countTypeID", ptctout);
        }
    }

    @Override
    public String getCountTypeObjectId() {
        PTCountType ptCountType = getCountType();
        if (ptCountType != null) {
            return ptCountType.getObjectId();
        }
        return null;
    }

    @Override
    public String getPlayerName() {
        return getString("playerName");
    }

    public void setPlayerName(String value) {
        put("playerName", value);
    }

    @Override
    public String getPlayerMail() {
        String pm = getString("playerEmail");
        if (pm == null) {
            pm = "";
        }
        return pm.toLowerCase(Locale.getDefault());
    }

    public void setPlayerMail(String value) {
        put("playerEmail", value);
    }

    @Override
    public String getCountTypeOnlineID() {
        return getString("countTypeOnlineID");
    }

    public void setCountTypeOnlineID(String value) {
        if (value != null && !value.isEmpty()) {
            put("countTypeOnlineID", value);
        }
    }

    /**
     * Read with getInt and widened to long; an absent column gives 0.
     */
    public long getSumPoints() {
        return getInt("sumPoints");
    }

    public void setSumPoints(int value) {
        // Only positive sums are stored, so a later 0 leaves an earlier positive total in place.
        if (value > 0) {
            put("sumPoints", value);
        }
    }

    public int getMaxTargetPoints() {
        return getInt("maxTargetPoints");
    }

    public void setMaxTargetPoints(long value) {
        put("maxTargetPoints", value);
    }

    public int getCoordXYAmount() {
        return getInt("coordXY");
    }

    public void setCoordXYAmount(int value) {
        put("coordXY", value);
    }

    public int getArrowToTarget() {
        return getInt("arrowToTarget");
    }

    public void setArrowToTarget(long value) {
        put("arrowToTarget", value);
    }

    public int getKillValue() {
        return getInt("killValue");
    }

    public void setKillValue(int value) {
        put("killValue", value);
    }

    public String getKillCounts() {
        return getString("killCounts");
    }

    public void setKillCounts(String value) {
        if (value != null && !value.isEmpty()) {
            put("killCounts", value);
        }
    }

    public String getTournamentStatus() {
        return getString("tournamentStatus");
    }

    /**
     * Ignores null or empty text, so the tournament status cannot be cleared through this setter.
     */
    public void setTournametStatus(String value) {
        if (value != null && !value.isEmpty()) {
            put("tournamentStatus", value);
        }
    }

    public PTTournamentUser getTournamentUser() {
        return (PTTournamentUser) get("tournamentUserID");
    }

    public void setTournametUser(PTTournamentUser value) {
        if (value != null) {
            put("tournamentUserID", value);
        }
    }

    /**
     * Wraps the id in an unfetched PTTournamentUser pointer; null or empty ids are ignored.
     */
    public void setTournametUser(String tournamenUserID) {
        if (tournamenUserID != null && !tournamenUserID.isEmpty()) {
            PTTournamentUser ptTournamentUser = new PTTournamentUser();
            ptTournamentUser.setObjectId(tournamenUserID);
            put("tournamentUserID", ptTournamentUser);
        }
    }

    public PTUserBowArrowProfile getBowArrProfileObjectId() {
        return (PTUserBowArrowProfile) get("baProfileID");
    }

    public void setBowArrProfileObjectId(String baProfileID) {
        if (baProfileID != null && !baProfileID.isEmpty()) {
            PTUserBowArrowProfile ptUserBowArrowProfile = new PTUserBowArrowProfile();
            ptUserBowArrowProfile.setObjectId(baProfileID);
            put("baProfileID", ptUserBowArrowProfile);
        }
    }

    public int getBowTypeId() {
        return getInt("bowTypeId");
    }

    public void setBowTypeId(int value) {
        put("bowTypeId", value);
    }

    public String getStatus() {
        return getString("status");
    }

    public void setStatus(String value) {
        if (value != null && !value.isEmpty()) {
            put("status", value);
        }
    }

    @Override
    public void setStatusDeleted() {
        put("status", "D");
    }

    @Override
    public boolean hasSameCountType(Player value) {
        // First check: when both sides carry a local numeric id above 0, those ids alone decide.
        // For example, 3 against 5 returns false without looking at object ids.
        if (localCountTypeId > 0 && value.getCountTypeID() > 0) {
            return localCountTypeId == value.getCountTypeID();
        }
        // Second check: runs only if the player has an object id and this entry has a count-type
        // pointer, and a case-insensitive match decides. If this entry has no pointer, control
        // falls through to the third check.
        if (value.getCountTypeObjectID() != null) {
            String localObjectID = getCountTypeObjectId();
            if (localObjectID != null) {
                return localObjectID.equalsIgnoreCase(value.getCountTypeObjectID());
            }
        }
        // Third check: compares the online id strings ignoring case; if either is null the answer
        // is false.
        String localConuntTypeID = getCountTypeOnlineID();
        if (localConuntTypeID != null && value.getCountTypeOnlineID() != null) {
            return localConuntTypeID.equalsIgnoreCase(value.getCountTypeOnlineID());
        }
        return false;
    }

    public boolean isStatusDeleted() {
        if ("D".equalsIgnoreCase(getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the column is absent.
     */
    public List<PTEventResult> getEventResults() {
        return getList("eventResults");
    }

    public void setEventResults(List<PTEventResult> value) {
        put("eventResults", value);
    }

    public static ParseQuery<PTEventPlayer> getQuery() {
        return ParseQuery.getQuery(PTEventPlayer.class);
    }

    @Override
    public final long getLocalPlayerId() {
        return localPlayerId;
    }

    @Override
    public final void setLocalPlayerId(long localPlayerId) {
        this.localPlayerId = localPlayerId;
    }

    public final long getLocalEventId() {
        return localEventId;
    }

    public final void setLocalEventId(long localEventId) {
        this.localEventId = localEventId;
    }

    public final long getLocalCountTypeId() {
        return localCountTypeId;
    }

    public final void setLocalCountTypeId(long localCountTypeId) {
        this.localCountTypeId = localCountTypeId;
    }


    @Override
    public Player createPlayer() {
        // Copies only the name and the lowercased e-mail; the count-type ids come from
        // Player.setDefaultCountTypeIDs, not from this entry.
        Player player = new Player();
        player.setName(getPlayerName());
        player.setEmail(getPlayerMail());
        player.setDefaultCountTypeIDs();
        return player;
    }

    public final long getLocalLocationId() {
        return localLocationId;
    }

    public final void setLocalLocationId(long localLocationId) {
        this.localLocationId = localLocationId;
    }
}
