/*
 * Copies one Android Location into plain fields when it is built, so later changes to that
 * Location object do not affect it.
 */
package dpe.belleRen.bean;

import android.location.Location;

/**
 * One recorded GPS fix: position, height, speed and accuracy, with the time of the fix.
 */
public class GPSLocation
{
	private double latitude;
	private double longitude;
	private double height;
	private double speed;
	private double accuracy;
	private long timestamp;

	public GPSLocation(Location location)
	{
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		// When the fix has no altitude, Location reports 0.0, so a height of 0 can also mean no
		// altitude.
		this.height = location.getAltitude();
		// Speed is in metres per second and accuracy in metres, as Location reports them; both are
		// floats widened to double.
		this.speed = location.getSpeed();
		this.accuracy = location.getAccuracy();
		// Fix time in UTC milliseconds since the epoch; it has no setter, so it keeps the value
		// from the fix.
		this.timestamp = location.getTime();
	}

	public double getLatitude() { return latitude; }

	public void setLatitude(double latitude) { this.latitude = latitude; }

	public double getLongitude() { return longitude; }

	public void setLongitude(double longitude) { this.longitude = longitude; }

	public double getHeight() { return height; }

	public void setHeight(double height) { this.height = height; }

	public double getSpeed() { return speed; }

	public void setSpeed(double speed) { this.speed = speed; }

	public double getAccuracy() { return accuracy; }

	public void setAccuracy(double accuracy) { this.accuracy = accuracy; }

	public long getTimestamp() { return timestamp; }
}
