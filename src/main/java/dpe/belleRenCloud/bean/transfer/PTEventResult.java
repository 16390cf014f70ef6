/*
 * Maps one stored shot result to the Parse class "EventResult": target index and name, arrow
 * number, kill number, points, potential points, result type, status, and hit coordinates and
 * image. Each setter writes a column with put, and each getter reads it back with getInt or
 * getString. The four local IDs are plain Java fields, so they are never saved with the Parse
 * object. They link the cloud row to local database rows, and each load has to set them again.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("EventResult")
public class PTEventResult extends ParseObject {
	
	public static final String TARGET_NAME = "targetName"; 
	
	public static final String TARGET_INDEX = "targetIndex";
	public static final String ARROW_NR = "arrowNr";
	public static final String RESULT_TYPE = "resultType";
	public static final String POINTS = "points";
	public static final String STATUS = "status";
	public static final String KILL_NR = "killNr";
	
	/**
	 * Local row IDs kept next to the cloud data. They are not part of the Parse object.
	 */
	private long localResultID;
	private long localPlayerId;
	private long localEventId;
	private long localTargetId;
	
	public PTEventResult() {
		// A default constructor is required.
	}
	
	public int getTargetIndex() {
		return getInt(TARGET_INDEX);
	}
	
	public void setTargetIndex(int v) {
		put(TARGET_INDEX, v);
	}
	
	public int getArrowNr() {
		return getInt(ARROW_NR);
	}
	
	public void setArrowNr(int v) {
		put(ARROW_NR, v);
	}
	
	public int getKillNr() {
		return getInt(KILL_NR);
	}
	
	public void setKillNr(int v) {
		put(KILL_NR, v);
	}
	
	public int getPoints() {
		return getInt(POINTS);
	}
	
	public void setPoints(int v) {
		put(POINTS, v);
	}
	
	public String getResultType() {
		return getString(RESULT_TYPE);
	}
	
	public void setResultType(String v) {
		put(RESULT_TYPE, v);
	}
	
	public String getTargetName() {
		return getString(TARGET_NAME);
	}
	
	/**
	 * A null name is skipped, so any name already stored stays in place.
	 */
	public void setTargetName(String targetName) {
		if (targetName != null) {
			put(TARGET_NAME, targetName);
		}
	}
	
	public static ParseQuery<PTEventResult> getQuery() {
		return ParseQuery.getQuery(PTEventResult.class);
	}

	public final long getLocalResultID() {
		return localResultID;
	}

	public final void setLocalResultID(long resultID) {
		this.localResultID = resultID;
	}

	public final long getLocalPlayerId() {
		return localPlayerId;
	}

	public final void setLocalPlayerId(long playerId) {
		this.localPlayerId = playerId;
	}

	public final long getLocalEventId() {
		return localEventId;
	}

	public final void setLocalEventId(long eventId) {
		this.localEventId = eventId;
	}

	public final long getLocalTargetId() {
		return localTargetId;
	}

	public final void setLocalTargetId(long targetId) {
		this.localTargetId = targetId;
	}

    @SuppressWarnings("unused")
    public int getCoordX() {
        return getInt("coordX");
    }

    public void setCoordX(int x) {
        put("coordX", x);
    }

    @SuppressWarnings("unused")
    public int getCoordY() {
        return getInt("coordY");
    }

    public void setCoordY(int y) {
        put("coordY", y);
    }

    @SuppressWarnings("unused")
    public int getKillImageId() {
        return getInt("killImg");
    }

    public void setKillImageId(int imgId) {
        put("killImg", imgId);
    }

    public int getPotentialPoints() {
        return getInt("potPoints");
    }

    /**
     * Only positive values are written. Calling it with 0 or a negative number keeps the stored
     * value, or leaves the column unset.
     */
    public void setPotentialPoints(int potPoints) {
        if (potPoints > 0)
            put("potPoints", potPoints);
    }
    
    
    public String getStatus() {
    	return getString(STATUS);
    }
    
	public void setStatus(String v) {
		put(STATUS, v);
	}
    
    /**
     * The match ignores case, so "d" also counts as deleted. A missing status gives null, and that
     * returns false.
     */
    public boolean isStatusDeleted() {
        if ("D".equalsIgnoreCase(getStatus()))
            return true;
        return false;
    }
	
}
