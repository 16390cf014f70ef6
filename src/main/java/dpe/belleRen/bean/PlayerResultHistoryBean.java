/*
 * Plain mutable record of one past result: event id, event name, event date and points, with no
 * checks.
 */
package dpe.belleRen.bean;

public class PlayerResultHistoryBean {
    private long eventID;
    private String eventName;
    /**
     * Kept as text; nothing here parses or formats the date.
     */
    private String eventDate;
    private int points;

    public final long getEventID() {
        return eventID;
    }

    public final void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public final String getEventName() {
        return eventName;
    }

    public final void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public final String getEventDate() {
        return eventDate;
    }

    public final void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public final int getPoints() {
        return points;
    }

    public final void setPoints(int points) {
        this.points = points;
    }
}
