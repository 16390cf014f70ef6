/*
 * Maps a tournament in the Parse class "Tournament" and provides it to callers through IPTEvent.
 * Status and registration checks compare one-letter codes case-insensitively, so a null status or
 * registration value makes every check false. getParcoursOnlineID, getZipPlace and
 * getTournamentDate build display strings from the stored columns. The local event ID is a plain
 * field and is not stored in Parse.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.interfaces.IPTEvent;

import java.util.Calendar;
import java.util.Date;

@ParseClassName("Tournament")
public class PTTournament extends ParseObject implements IPTEvent {

	private long localEventId;

	public PTTournament() {
		// A default constructor is required.
	}

	public String getName() {
		return getString("name");
	}

    @Override
    public String toString() {
        // Returns null when no name is stored.
        return getName();
    }

    public String getType() {
		return getString("type");
	}

	public String getStatus() {
		return getString("status");
	}

	public Date getDate() {
		return getDate("date");
	}

	public Date getEndDate() {
		return getDate("endDate");
	}

	public int getDuration() {
		return getInt("duration");
	}

	public void setStatus(String newStatus) {
		put("status", newStatus);
	}

	public String getRegistrationStatus() {
		return getString("regStatus");
	}

	public void setStatusDeleted() {
		put("status", "D");
	}

	public boolean isStatusDeleted() {
		if ("D".equalsIgnoreCase(getStatus()))
			return true;
		return false;
	}

	public boolean isStatusStarted() {
		if ("S".equalsIgnoreCase(getStatus()))
			return true;
		return false;
	}

	public boolean isStatusClosed() {
		if ("C".equalsIgnoreCase(getStatus()))
			return true;
		return false;
	}

	/**
	 * Registration codes: "C" means closed, "R" means open and "F" means full.
	 */
	public boolean isRegistrationClosed() {
		return "C".equalsIgnoreCase(getRegistrationStatus());
	}

	public boolean isRegistrationOpened() {
		return "R".equalsIgnoreCase(getRegistrationStatus());
	}

    @SuppressWarnings("unused")
    public boolean isRegistrationFull() {
		return "F".equalsIgnoreCase(getRegistrationStatus());
	}

    public boolean isManualPointsAllowed() {
        return getBoolean("allowManualPoints");
    }

	/**
	 * Reads the column "noTUserGroups". The setter below writes the same column.
	 */
	public boolean isManualGroupsAllowed() {
		return getBoolean("noTUserGroups");
	}

	public void setManualGroupsAllowed(boolean v) {
		put("noTUserGroups", v);
	}
	
	public boolean isChooseGroupsAllowed(){
		return getBoolean("chooseTUserGrp");
	}

	public static ParseQuery<PTTournament> getQuery() {
		return ParseQuery.getQuery(PTTournament.class);
	}

	@Override
	public String getAdapterDisplayName() {
		// Joins the name, " ," and Date.toString of the start date. A missing value appears as
		// "null".
		return getName() + " ," + getDate();
	}

	@Override
	public long getLocalEventId() {
		return localEventId;
	}

	public final void setLocalEventId(long eventId) {
		this.localEventId = eventId;
	}

	public void setParcours(Parcours parcours) {
		put("parcoursID", parcours);
	}

	@Override
	public Parcours getParcours() {
		return (Parcours) get("parcoursID");
	}

	@Override
	public String getParcoursOnlineID() {
		// Returns an empty string, not null, when no course pointer is stored.
		return (getParcours() != null ? getParcours().getOnlineID() : "");
	}

	public String getZip() {
		return getString("zip");
	}

	public String getPlace() {
		return getString("place");
	}

	/**
	 * With zip "12345" and place "Town", the result is "12345 Town " with a trailing space. It is
	 * empty when both are null.
	 */
	public String getZipPlace() {
		String result = "";
		if (getZip() != null)
			result = getZip() + " ";
		if (getPlace() != null)
			result += getPlace() + " ";
		return result;
	}

	public String getUnion() {
		return getString("union");
	}

	/**
	 * Calendar.MONTH counts from zero, hence the +1. For example, a start of 3 May, an end of 4
	 * May and a duration of 2 give "3.5 - 4.5". With a duration of 1 or less, only "3.5" is
	 * returned, and the end date is not read.
	 */
	public String getTournamentDate() {
		Calendar cal = Calendar.getInstance();
		// A start date must be stored. Calendar.setTime throws on null, and the end date must be
		// stored as well when the duration is above 1.
		cal.setTime(getDate());
		String date = cal.get(Calendar.DAY_OF_MONTH) + "."
				+ (cal.get(Calendar.MONTH) + 1);
		if (getDuration() > 1) {
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(getEndDate());
			date += " - " + endCal.get(Calendar.DAY_OF_MONTH) + "."
					+ (endCal.get(Calendar.MONTH) + 1);
		}
		return date;
	}

    public void setDate(Date date) {
        put("date", date);
    }

    public void setEndDate(Date date) {
        put("endDate", date);
    }
}
