/*
 * Rejects GPS fixes that lie farther from the last accepted fix than speed, elapsed time and
 * reported accuracy allow. filter measures each fix against lastUsed, which pause clears, and all
 * getDistInMeters overloads reduce to one great-circle formula on degrees.
 */
package dpe.belleRen.gps.filter;

import android.location.Location;

import dpe.belleRen.bean.GPSLocation;

public class DistanceJumps
{
	static double PI_RAD = Math.PI / 180.0;

	/**
	 * Lower bound in meters per second for the allowed speed, so a standing device still gets some
	 * tolerance.
	 */
	private float minSpeed = 1;
	
	private Location lastUsed = null;
	/**
	 * Not cleared by pause, so the most recent rejected fix stays readable after a new run starts.
	 */
	private Location lastThrownAway = null;
	
	public boolean filter(Location p)
	{	
		boolean needed = true;
		// With no reference fix the point is always accepted and becomes the reference.
		if (lastUsed != null)
		{
			double delta = getDistInMeters(lastUsed, p);
			// Integer division truncates to whole seconds, e.g. 2900 ms gives 1.
			long time = (p.getTime() - lastUsed.getTime()) /1000;
			float algoSpeed = Math.max(p.getSpeed() + lastUsed.getSpeed() / 2, minSpeed);
			// Speed is the current speed plus half the previous one, at least minSpeed; speeds 4
			// and 2 m/s give 5 m/s, so over 10 s with 8 m accuracy the allowed jump is 58 m.
			double expectedDelta = time * algoSpeed + p.getAccuracy();
			if (delta > expectedDelta)
			{
				needed = false;
				// A rejected fix does not move the reference, so later fixes are still measured
				// against the last accepted one.
				lastThrownAway = p;
			}
			else
			{
				lastUsed = p;
			}
		}
		else
		{
			lastUsed = p;
		}
		return needed;
	}

	public void pause()
	{
		lastUsed = null;
	}
	
	public double getDistInMeters(Location p1,Location p2)
	{
	    return getDistInMeters(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude());
	}
	
	public double getDistInMeters(GPSLocation p1,GPSLocation p2)
	{
	    return getDistInMeters(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude());
	}
	
	/*
	 * Berechnet die Distanz zweier GeoCoordinaten in Metern
	 */
	public double getDistInMeters(double lat1,double lon1,double lat2,double lon2)
	{
	    double delta_lat = lat1 * PI_RAD;
	    double delta_lon = lon1 * PI_RAD;
	    double delta_lat2 = lat2 * PI_RAD;
	    double delta_lon2 = lon2 * PI_RAD;
	    double R = 6371010; // earth radius in meters
	    // Spherical law of cosines gives the central angle in radians; times the earth radius this
	    // is meters.
	    double distRad = Math.acos((Math.sin(delta_lat) * Math.sin(delta_lat2)) +
	    (Math.cos(delta_lat) * Math.cos(delta_lat2) * Math.cos(delta_lon2 - delta_lon)));
	    return R * distRad;
	}

	public Location getLastThrownAway()
	{
		return this.lastThrownAway;
	}
}
