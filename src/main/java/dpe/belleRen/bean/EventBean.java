/*
 * Holds one shooting event: its name, day, location, event type, the players taking part,
 * scoring-scheme IDs and optional tournament and options data. initEventBean fills the core
 * fields, using the current day and a creation timestamp. The derived methods combine the stored
 * date with that timestamp for display, work out durations in minutes and read tournament options
 * with fallback defaults. playerIDs and players are used together to decide whether the results of
 * every listed player are locked.
 */
package dpe.belleRen.bean;

import android.text.format.DateFormat;

import belleRen.base.bean.IBaseEvent;
import belleRen.base.bean.event.BaseEventOptionsBean;
import belleRen.base.constants.EEventTypes;
import belleRen.base.interfaces.IMapAdapterName;

import dpe.belleRen.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EventBean implements IBaseEvent, IMapAdapterName {

    private Long eventId;
    private Long locationId;
    private String eventName;
    /**
     * Kept as a "yyyy-MM-dd" string; initEventBean sets it to the current day.
     */
    private String date;
    private boolean closed;
    private String objectId;
    /**
     * A list of player IDs joined by the separator. The matching in checkOwnResultsConfirmed needs
     * every ID to have a separator on both sides.
     */
    private String playerIDs;
    private EEventTypes eventType;

    private String eventCountTypeOnlineID;
    private String eventCountTypeObjectID;

    private String locationOnlineID;
    /**
     * Creation time in epoch milliseconds. It supplies the time of day for getFormattedDate and
     * the start point for calcDuration.
     */
    private long insstmp;
    /**
     * Duration in minutes; 0 means none has been recorded.
     */
    private int duration;

    // technical fields:
    private List<String> tags = null;
    private String comment;
    /**
     * Recomputed on every isOwnResultsConfirmed call, so the stored value reflects only the most
     * recent check.
     */
    private boolean resultConfirmed = false;
    private PlayerSortMap players = null;

    private String tournamentObjectID;
    private String tournamentRoundObjectID;
    private String tournamentGroupObjectID;
    private BaseEventOptionsBean eventOption;
    private String visitObjectID;

    @Override
    public final Long getEventId() {
        return eventId;
    }

    public final void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public final Long getLocationId() {
        return locationId;
    }

    public final void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public final String getEventName() {
        return eventName;
    }

    /**
     * Shows "name, date" when a date is set, and only the name otherwise.
     */
    @Override
    public String getAdapterDisplayName() {
        String result = getEventName();
        if (getDate() != null) {
            result = getEventName() + ", " + getDate();
        }
        return result;
    }

    /**
     * The cloud-done icon means the event already has an object ID; otherwise the cloud-off icon
     * is shown.
     */
    @Override
    public int getAdapterRightIcon() {
        if (hasObjectId()) {
            return R.drawable.ic_action_file_cloud_done_bl;
        } else {
            return R.drawable.ic_action_file_cloud_off_bl;
        }
    }

    public final void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public final String getDate() {
        return date;
    }

    /**
     * Joins the stored day with the time of day taken from insstmp, parses the result as
     * "yyyy-MM-dd HH:mm" and writes it out as "dd.MM yyyy - HH:mm". If parsing fails, the raw date
     * string is returned. Without a date, insstmp alone is formatted.
     */
    public final String getFormattedDate() {
        SimpleDateFormat fmt = new SimpleDateFormat("dd.MM yyyy - HH:mm", Locale.getDefault());

        if (date != null) {
            SimpleDateFormat former = new SimpleDateFormat("HH:mm", Locale.getDefault());

            Date timeStamp = new Date(this.getInsstmp());
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // With a ParsePosition, parse returns null on failure instead of throwing, which makes
            // the fallback below possible.
            Date parsedDate = parser.parse(this.date + " " + former.format(timeStamp), new ParsePosition(0));
            if (parsedDate != null) {
                return fmt.format(parsedDate);
            } else {
                return date;
            }
        } else {
            Date timeStamp = new Date(this.getInsstmp());
            return fmt.format(timeStamp);
        }
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * pLocation must not be null. The date is always set to today, not derived from pInsstmp, and
     * a zero or negative pInsstmp is replaced by the current time.
     */
    public void initEventBean(String pEventName, Location pLocation, String pObjectID, long pInsstmp) {
        this.eventName = pEventName;
        this.locationId = pLocation.getId();
        this.locationOnlineID = pLocation.getOnlineID();
        this.objectId = pObjectID;
        this.closed = false;
        this.insstmp = pInsstmp;
        if (pInsstmp <= 0) {
            this.insstmp = System.currentTimeMillis();
        }
        CharSequence dateStr = DateFormat.format("yyyy-MM-dd", new Date());
        date = dateStr.toString();
    }

    public final String getLocationOnlineID() {
        return locationOnlineID;
    }

    public boolean hasLocationOnlineID() {
        return !(locationOnlineID == null || locationOnlineID.isEmpty());
    }

    public final void setLocationOnlineID(String pLocationOnlineID) {
        this.locationOnlineID = pLocationOnlineID;
    }

    public final long getInsstmp() {
        return insstmp;
    }

    public final void setInsstmp(long insstmp) {
        this.insstmp = insstmp;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Example: 135 minutes gives minutes 15 and hours 2, which prints as "02:15 h". 65 minutes
     * pads the minutes and prints "01:05 h". A duration of zero or less gives an empty string.
     */
    public String getDurationHHMM() {
        if (duration > 0) {
            String dDuration;
            String dMinutes = "";
            char dIdx = ':';
            int minutes;
            minutes = duration % 60;
            if (minutes <= 9) {
                dMinutes = "0";
            }
            double hours = duration / 60;
            hours = Math.round(hours);
            if (hours <= 9) {
                dDuration = "0" + (int) hours;
            } else {
                dDuration = "" + (int) hours;
            }
            return dDuration + dIdx + dMinutes + minutes + " h";
        } else {
            return "";
        }
    }

    /**
     * A recorded duration wins. Otherwise the elapsed minutes since insstmp are returned, but only
     * when less than 24 hours have passed; in every other case the result is 0. Example: started
     * 90 minutes ago, 5,400,000 ms, gives 90.
     */
    public int calcDuration() {
        if (duration > 0) {
            return (duration);
        } else if (insstmp > 0) {
            long durationMS = System.currentTimeMillis() - insstmp;
            // 86,400,000 ms, which fits in an int. Because durationMS stays below this, the int
            // cast before the division on the next line keeps the value intact.
            final long min24h = 1000 * 60 * 60 * 24;
            if (durationMS < min24h) {
                return (int) durationMS / 60000;
            }
        }
        return 0;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public final String getObjectId() {
        return objectId;
    }

    public final boolean isAnyTournament() {
        return (EEventTypes.SMART_TOURNAMENT == eventType
                || EEventTypes.TOURNAMENT == eventType);
    }

    public final boolean isAnyTraining() {
        return (EEventTypes.THREE_D == eventType
                || EEventTypes.FIELD == eventType
                || EEventTypes.INDOOR == eventType
                || EEventTypes.OUTDOOR == eventType);
    }

    /**
     * The TOURNAMENT type alone is not enough; a tournament object ID must also be set.
     */
    public boolean isTournament() {
        return (EEventTypes.TOURNAMENT == eventType
                && tournamentObjectID != null);
    }


    public boolean is3DTraining() {
        return (EEventTypes.THREE_D == eventType);
    }

    public boolean isNormalEvent() {
        return (EEventTypes.NORMAL_EVENT == eventType);
    }

    public final boolean hasObjectId() {
        return !(objectId == null || objectId.isEmpty());
    }

    public final void setObjectId(String pEvObjectID) {
        this.objectId = pEvObjectID;
    }

    public final String getEventCountTypeOnlineID() {
        return eventCountTypeOnlineID;
    }

    public final void setEventCountTypeOnlineID(String pEventCountTypeOnlineID) {
        this.eventCountTypeOnlineID = pEventCountTypeOnlineID;
    }

    public String getEventCountTypeObjectID() {
        return eventCountTypeObjectID;
    }

    public void setEventCountTypeObjectID(String eventCountTypeObjectID) {
        this.eventCountTypeObjectID = eventCountTypeObjectID;
    }

    public final String getPlayerIDs() {
        return playerIDs;
    }

    /**
     * Returns null rather than an empty array when no IDs are stored. A leading separator produces
     * an empty first element, while trailing ones are dropped by split.
     */
    public final String[] getPlayerIDArray() {
        if (playerIDs == null || playerIDs.isEmpty()) {
            return null;
        }
        return playerIDs.split(Constants.DELIMITER);
    }

    public final void setPlayerIDs(String playerIDs) {
        this.playerIDs = playerIDs;
    }

    public final void setEventType(EEventTypes eventType) {
        this.eventType = eventType;
    }

    public boolean isOwnResultsConfirmed() {
        checkOwnResultsConfirmed();
        return resultConfirmed;
    }

    /**
     * With no player IDs the result stays true. Otherwise it becomes false at the first player in
     * players who is listed in playerIDs but not tournament-locked. Example: ";5;7;" matches
     * player 5 through ";5;". players must be set whenever playerIDs is non-empty.
     */
    private void checkOwnResultsConfirmed() {
        resultConfirmed = true;
        if (playerIDs == null || playerIDs.isEmpty()) {
            return;
        }
        Iterator<Player> playersIter = players.getIterator();
        while (playersIter.hasNext()) {
            Player player = playersIter.next();
            if (playerIDs.contains(Constants.DELIMITER + player.getId() + Constants.DELIMITER)
                    && !(player.isTournamentLocked())) {
                resultConfirmed = false;
                break;
            }
        }
    }

    public final PlayerSortMap getPlayers() {
        return players;
    }

    public final void setPlayers(PlayerSortMap players) {
        this.players = players;
    }

    public final EEventTypes getEventType() {
        return eventType;
    }

    public final String getTournamentObjectID() {
        return tournamentObjectID;
    }

    public final void setTournamentObjectID(String pTournamentObjectID) {
        this.tournamentObjectID = pTournamentObjectID;
    }

    public final void setTournamentRoundObjectID(String tournamentRoundObjectID) {
        this.tournamentRoundObjectID = tournamentRoundObjectID;
    }

    @Override
    public final String getTournamentRoundObjectID() {
        return tournamentRoundObjectID;
    }

    /**
     * Without options the defaults are: no maximum target amount (0), start at target 1 and manual
     * points allowed.
     */
    public final int getMaxTargetAmount() {
        if (eventOption != null) {
            return eventOption.getMaxTargetAmount();
        }
        return 0;
    }

    public final int getStartTarget() {
        if (eventOption != null) {
            return eventOption.getStartTarget();
        }
        return 1;
    }

    public final boolean isManualPointsAllowed() {
        if (eventOption != null) {
            return eventOption.getAllowManualPoints();
        }
        return true;
    }

    /**
     * The tournament configuration and the event options are the same field.
     */
    public final void setTournamentConfig(BaseEventOptionsBean eventOption) {
        this.eventOption = eventOption;
    }

    public final BaseEventOptionsBean getTournamentConfig() {
        return this.eventOption;
    }

    @Override
    public final String getTournamentGroupObjectID() {
        return tournamentGroupObjectID;
    }

    public final void setTournamentGroupObjectID(String tournamentGroupObjectID) {
        this.tournamentGroupObjectID = tournamentGroupObjectID;
    }

    public void setParcoursVisitID(String visitObjectId) {
        this.visitObjectID = visitObjectId;
    }

    public String getParcoursVisitID() {
        return this.visitObjectID;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
