/*
 * Maps a recorded course track to the Parse class "EventTrack". It stores the raw track and a
 * summed track as string lists, the online ID of the course, a status, and a rework counter. The
 * local event ID is a plain field and is never stored in Parse.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

@ParseClassName("EventTrack")
public class PTEventTrack extends ParseObject{
	
	public static final String STATUS = "status";
	public static final String PARCOURS_ONLINE_ID = "parcoursOnlineID";
	public static final String TRACK = "track";
	public static final String TRACK_SUMMED = "tracksum";
	public static final String REWORK_COUNTER = "reworkCounter";
	
	private long localEventId;
	
	public PTEventTrack() {
		// A default constructor is required.
	}

	
	public String getStatus() {
		return getString(STATUS);
	}
	
	public void setStatus(String v) {
		put(STATUS, v);
	}
	
	public boolean isStatusDeleted() {
		if ("D".equalsIgnoreCase(getStatus()))
			return true;
		return false;
	}
	
	/**
	 * The list is stored as given, as one array column. The summed variant goes under its own key.
	 */
	public void setTrack(List<String> track){
		put(TRACK, track);
	}
	
	public List<String> getTrack() {
		return getList(TRACK);
	}
	
	public void setTrackSummed(List<String> track){
		put(TRACK_SUMMED, track);
	}
	
	public List<String> getTrackSummed() {
		return getList(TRACK_SUMMED);
	}
	
	public String getParcoursOnlineID() {
		return getString(PARCOURS_ONLINE_ID);
	}
	
	public void setParcoursOnlineID(String v) {
		put(PARCOURS_ONLINE_ID, v);
	}
	
	public static ParseQuery<PTEventTrack> getQuery() {
		return ParseQuery.getQuery(PTEventTrack.class);
	}


	public final long getLocalEventId() {
		return localEventId;
	}

	public final void setLocalEventId(long eventId) {
		this.localEventId = eventId;
	}

    /**
     * The counter only ever goes up. With 3 stored, a call with 2 changes nothing and a call with
     * 5 stores 5. An unset counter reads as 0, so the first call with any positive value stores
     * it.
     */
    @SuppressWarnings("unused")
    public void setReworkCounter(int counter) {
        if (getReworkCounter() < counter)
            put(REWORK_COUNTER, counter);
    }

    public int getReworkCounter() {
        return getInt(REWORK_COUNTER);
    }
	
}
