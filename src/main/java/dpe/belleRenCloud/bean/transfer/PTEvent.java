/*
 * Represents one row of the Parse class "Event" and carries two kinds of state. Most accessors
 * read and write server columns by literal keys. The id-taking setters turn a plain object id into
 * an unfetched pointer to the referenced PTTournament, PTTournamentRound, PTTournamentGroup,
 * PTParcoursVisit or PTCountType, so a link can be saved without loading that row. Separate Java
 * fields hold local database ids, collected player e-mails and a sync status. None of these is put
 * into the Parse columns, so saving does not send them to the server.
 */
package dpe.belleRenCloud.bean.transfer;

import belleRen.base.constants.EEventTypes;
import belleRen.base.constants.ESyncStatus;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import dpe.belleRenCloud.bean.ConstCloud;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.interfaces.IPTEvent;

import java.util.ArrayList;
import java.util.List;

@ParseClassName("Event")
public class PTEvent extends ParseObject implements IPTEvent {

    /**
     * Local-only fields: none is written with put, so they never reach the server and must be set
     * by the caller on this instance.
     */
    private long localEventId;
    private long localLocationId;
    private List<String> playerEmails;
    private String localPlayerIDs;
    private ESyncStatus syncStatus;

    public String getName() {
        return getString("name");
    }

    public void setName(String value) {
        put("name", value);
    }

    /**
     * Parse subclasses need a public no-argument constructor so the SDK can instantiate them when
     * query results arrive.
     */
    public PTEvent() {
    }

    /**
     * True only when the type column matches the TOURNAMENT id ignoring case and a tournament
     * pointer is also set; a tournament-typed event without tournamentID counts as false.
     */
    public boolean isTournament() {
        return EEventTypes.TOURNAMENT.getId().equalsIgnoreCase(this.getType()) && getTournamentID() != null;
    }

    public boolean hasTournamentRound() {
        return getTournamentRoundID() != null;
    }

    /**
     * Checks the type alone; unlike isTournament it does not require any tournament pointer.
     */
    public boolean isSmartTournament() {
        if (EEventTypes.SMART_TOURNAMENT.getId().equalsIgnoreCase(this.getType())) {
            return true;
        }
        return false;
    }

    @Override
    public String getAdapterDisplayName() {
        // The editor's username is added only when its data has been fetched, since an unfetched
        // pointer carries no username. The result is the name, then a space and a comma, then the
        // date, then the username on a new line; for example, name "Cup" and date "X" give "Cup
        // ,X" without the username.
        if (this.getEditor() != null && this.getEditor().isDataAvailable()) {
            return this.getName() + " ," + this.getEventDate() + "\n" + this.getEditor().getUsername();
        }
        return this.getName() + " ," + this.getEventDate();
    }

    public String getAccessCode() {
        return getString("accessCode");
    }

    public void setAccessCode(String value) {
        put("accessCode", value);
    }

    public String getEventDate() {
        return getString("date");
    }

    public void setEventDate(String value) {
        put("date", value);
    }

    /**
     * Read with getLong, so an absent value reads as 0.
     */
    public long getInsStmp() {
        return getLong("insstmp");
    }

    public void setInsStmp(long value) {
        put("insstmp", value);
    }

    public int getDuration() {
        return getInt("duration");
    }

    public void setDuration(int value) {
        put("duration", value);
    }

    public String getType() {
        return getString("type");
    }

    public void setType(String value) {
        put("type", value);
    }

    public String getStatus() {
        return getString("status");
    }

    public void setStatus(String value) {
        put("status", value);
    }

    public void setStatusDeleted() {
        put("status", "D");
    }

    public boolean isStatusDeleted() {
        if ("D".equalsIgnoreCase(getStatus())) {
            return true;
        }
        return false;
    }

    public void setTrack(PTEventTrack value) {
        put("trackID", value);
    }

    public PTEventTrack getTrack() {
        // The referenced track may be an unfetched pointer that holds only its object id.
        return (PTEventTrack) get("trackID");
    }

    public void setParcours(Parcours value) {
        put("parcoursID", value);
    }

    @Override
    public Parcours getParcours() {
        return (Parcours) get("parcoursID");
    }

    @Override
    public String getParcoursOnlineID() {
        return getString("parcoursOnlineID");
    }

    public void setParcoursOnlineID(String value) {
        put("parcoursOnlineID", value);
    }

    public String getCountTypeOnlineID() {
        return getString("countTypeOnlineID");
    }


    /**
     * Reads the evCountTypeID pointer, which is separate from the string column countTypeOnlineID;
     * the two are set independently.
     */
    public PTCountType getEventCountTypeID() {
        return (PTCountType) get("evCountTypeID");
    }

    /**
     * A null id is ignored, so this setter cannot clear the column.
     */
    public void setCountTypeOnlineID(String countTypeID) {
        if (countTypeID != null) {
            put("countTypeOnlineID", countTypeID);
        }
    }

    /**
     * Builds a PTCountType carrying only the object id and stores it as a pointer; null or empty
     * ids leave the column untouched.
     */
    public void setEventCountTypeObjectId(String countTypeID) {
        if (countTypeID != null && !countTypeID.isEmpty()) {
            PTCountType ptctout = new PTCountType();
            ptctout.setObjectId(countTypeID);
            put("evCountTypeID", ptctout);
        }
    }

    public PTTournament getTournamentID() {
        return (PTTournament) get("tournamentID");
    }

    public void setTournamentID(PTTournament value) {
        if (value != null) {
            put("tournamentID", value);
        }
    }

    /**
     * Uses the same pointer pattern, but only null is skipped here; an empty string still produces
     * a pointer.
     */
    public void setTournamentID(String tournamentID) {
        if (tournamentID != null) {
            PTTournament ptTournament = new PTTournament();
            ptTournament.setObjectId(tournamentID);
            put("tournamentID", ptTournament);
        }
    }

    public void setTournamentRoundID(String tournamentRoundID) {
        if (tournamentRoundID != null) {
            PTTournamentRound ptTournamentRound = new PTTournamentRound();
            ptTournamentRound.setObjectId(tournamentRoundID);
            put("tournamentRoundID", ptTournamentRound);
        }
    }

    public void setParcoursVisitID(String parcoursVisitID) {
        if (parcoursVisitID != null) {
            PTParcoursVisit ptParcoursVisit = new PTParcoursVisit();
            ptParcoursVisit.setObjectId(parcoursVisitID);
            put("visitID", ptParcoursVisit);
        }
    }

    public PTTournamentRound getTournamentRoundID() {
        return (PTTournamentRound) get("tournamentRoundID");
    }

    /**
     * Returns the empty string rather than null when no round is linked, so callers can compare
     * without a null check.
     */
    public String getTournamentRoundObjectID() {
        PTTournamentRound ptTournamentRound = getTournamentRoundID();
        if (ptTournamentRound != null) {
            return ptTournamentRound.getObjectId();
        }
        return "";
    }

    public void setTournamentGroupID(String tournamentGroupID) {
        if (tournamentGroupID != null) {
            PTTournamentGroup ptTournamentGroup = new PTTournamentGroup();
            ptTournamentGroup.setObjectId(tournamentGroupID);
            put("tournamentGroupID", ptTournamentGroup);
        }
    }

    public PTTournamentGroup getTournamentGroupID() {
        return (PTTournamentGroup) get("tournamentGroupID");
    }

    public PTParcoursVisit getParcoursVisitID() {
        return (PTParcoursVisit) get("visitID");
    }


    /**
     * Same empty-string fallback as getTournamentRoundObjectID.
     */
    public String getTournamentGroupObjectID() {
        PTTournamentGroup ptTournamentGroup = getTournamentGroupID();
        if (ptTournamentGroup != null) {
            return ptTournamentGroup.getObjectId();
        }
        return "";
    }

    public List<String> getTags() {
        return getList("tag");
    }

    public void setTags(List<String> value) {
        put("tag", value);
    }

    /**
     * Converts the comma-separated text through ConstCloud.getListStringFromCSV and stores the
     * resulting list; a null argument keeps the existing tags.
     */
    public void setTags(String value) {
        if (value != null) {
            List<String> tags = ConstCloud.getListStringFromCSV(value);
            put("tag", tags);
        }
    }


    public void setEditor(ParseUser value) {
        put("editor", value);
    }

    public ParseUser getEditor() {
        return (ParseUser) get("editor");
    }

    public static ParseQuery<PTEvent> getQuery() {
        return ParseQuery.getQuery(PTEvent.class);
    }

    @Override
    public final long getLocalEventId() {
        return localEventId;
    }

    public final void setLocalEventId(long localEventId) {
        this.localEventId = localEventId;
    }

    public final long getLocalLocationId() {
        return localLocationId;
    }

    public final void setLocalLocationId(long localLocationId) {
        this.localLocationId = localLocationId;
    }

    public final List<String> getPlayerEmails() {
        return playerEmails;
    }

    /**
     * Creates the list on the first add, so getPlayerEmails returns null until some e-mail has
     * been added; duplicates are kept.
     */
    public final void addPlayerEmail(String playerEmail) {
        if (playerEmails == null) {
            playerEmails = new ArrayList<>();
        }
        playerEmails.add(playerEmail);
    }

    public final String getLocalPlayerIDs() {
        return localPlayerIDs;
    }

    public final void setLocalPlayerIDs(String localPlayerIDs) {
        this.localPlayerIDs = localPlayerIDs;
    }

    /**
     * Scans ESyncStatus for the first constant whose status string equals the argument ignoring
     * case. If none matches, the previous syncStatus stays, which is null on a fresh instance.
     */
    public void setSyncStatus(String status) {
        for (ESyncStatus e : ESyncStatus.values()) {
            if (e.getStatus().equalsIgnoreCase(status)) {
                syncStatus = e;
                break;
            }
        }
    }

    public ESyncStatus getSyncStatus() {
        return syncStatus;
    }
}
