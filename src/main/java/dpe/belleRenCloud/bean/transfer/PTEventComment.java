/*
 * Maps the Parse class "EventComment": a comment a player leaves on an event, with optional
 * ratings and measurements. Most setters store a value only when it is meaningful, skipping null,
 * empty strings or numbers not above zero. As a result, a skipped value and a never-set column
 * read back the same way, as null or 0. Three Java fields hold local database ids that are never
 * put into the object and so are not saved. createComment turns the server row into the local
 * EventComment bean.
 */
package dpe.belleRenCloud.bean.transfer;

import belleRen.base.bean.event.EventComment;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRenCloud.bean.ConstCloud;

import java.util.List;
import java.util.Locale;

@ParseClassName("EventComment")
public class PTEventComment extends ParseObject {

    /**
     * Local-only ids set by the caller; they are not sent to the server.
     */
    private long localPlayerId;
    private long localLocationId;
    private long localEventId;

    public final long getLocalPlayerId() {
        return localPlayerId;
    }

    public final void setLocalPlayerId(long localPlayerId) {
        this.localPlayerId = localPlayerId;
    }

    public final long getLocalLocationId() {
        return localLocationId;
    }

    public final void setLocalLocationId(long localLocationId) {
        this.localLocationId = localLocationId;
    }

    public final long getLocalEventId() {
        return localEventId;
    }

    public final void setLocalEventId(long localEventId) {
        this.localEventId = localEventId;
    }

    public PTEvent getEvent() {
        return (PTEvent) get("eventID");
    }

    public void setEvent(PTEvent value) {
        put("eventID", value);
    }

    /**
     * Never returns null: a missing e-mail becomes "", and the result is lowercased with the
     * default locale so comparisons ignore stored case.
     */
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

    public String getStatus() {
        return getString("status");
    }

    public void setStatus(String value) {
        if (value != null && !value.isEmpty()) {
            put("status", value);
        }
    }

    public String getComment() {
        return getString("comment");
    }

    public void setComment(String value) {
        if (value != null && !value.isEmpty()) {
            put("comment", value);
        }
    }

    public int getEmoji() {
        return getInt("emoji");
    }

    public void setEmoji(Integer value) {
        // Zero and negatives are skipped, so this and the other numeric setters cannot store a 0
        // or reset a value to 0; getEmoji reads 0 for a missing column anyway.
        if (value != null && value > 0) {
            put("emoji", value);
        }
    }

    public double getDistanceMeter() {
        return getDouble("distMeter");
    }

    /**
     * Distances follow the same rule: only values above 0 are stored, so 0.0 leaves any previous
     * distance in place.
     */
    public void setDistanceMeter(Double value) {
        if (value != null && value > 0) {
            put("distMeter", value);
        }
    }

    public double getDistanceEstimated() {
        return getDouble("distEst");
    }

    public void setDistanceEstimated(Double value) {
        if (value != null && value > 0) {
            put("distEst", value);
        }
    }

    public int getSize() {
        return getInt("size");
    }

    public void setSize(Integer value) {
        if (value != null && value > 0) {
            put("size", value);
        }
    }

    public int getLevel() {
        return getInt("level");
    }

    public void setLevel(Integer value) {
        if (value != null && value > 0) {
            put("level", value);
        }
    }

    public int getPosture() {
        return getInt("posture");
    }

    public int getPostureHill() {
        return getInt("postureHill");
    }

    public void setPosture(Integer value) {
        if (value != null && value > 0) {
            put("posture", value);
        }
    }

    public void setPostureHill(Integer value) {
        if (value != null && value > 0) {
            put("postureHill", value);
        }
    }

    /**
     * Only null is skipped; an empty disc size is still written, unlike in the status and comment
     * setters.
     */
    public void setDiscSize(String value) {
        if (value != null) {
            put("discSize", value);
        }
    }

    public String getDiscSize() {
        return getString("discSize");
    }

    public List<String> getTags() {
        return getList("tag");
    }

    public void setTags(List<String> value) {
        put("tag", value);
    }

    /**
     * Splits the text through ConstCloud.getListStringFromCSV; null leaves the current tag list
     * unchanged.
     */
    public void setTags(String value) {
        if (value != null) {
            List<String> tags = ConstCloud.getListStringFromCSV(value);
            put("tag", tags);
        }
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

    public int getTargetIndex() {
        return getInt("targetIndex");
    }

    public void setTargetIndex(Integer value) {
        // Only null is rejected here, so index 0 and negative indexes are stored, unlike in the
        // other integer setters.
        if (value != null) {
            put("targetIndex", value);
        }
    }

    public static ParseQuery<PTEventComment> getQuery() {
        return ParseQuery.getQuery(PTEventComment.class);
    }

    /**
     * Copies only the comment text; ratings, distances, tags and status stay in this object.
     */
    public EventComment createComment() {
        EventComment eventComment = new EventComment();
        eventComment.setComment(getComment());
        return eventComment;
    }
}
