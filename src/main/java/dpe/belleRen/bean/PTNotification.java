/*
 * Carries the title, message, link and date of one notification as plain strings. The id can be
 * set but has no getter, so nothing reads it back through this class.
 */
package dpe.belleRen.bean;

/**
 * A received push notification as it is stored on the device.
 */
public class PTNotification
{
	private long id;
	private String title;
	private String message;
	private String link;
	private String date;

	public void setId(long id) { this.id = id; }

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public String getMessage() { return message; }

	public void setMessage(String message) { this.message = message; }

	public String getLink() { return link; }

	public void setLink(String link) { this.link = link; }

	public String getDate() { return date; }

	public void setDate(String date) { this.date = date; }
}
