/*
 * Collects a track of GPS fixes that pass two filters in turn and offers ways to split and shrink
 * it. filter first runs a Kalman smoother and drops fixes more than 60 m from its estimate, then
 * asks DistanceJumps to drop implausible jumps; survivors are wrapped as GPSLocation and appended
 * to locations. initList must run before filter or the segment methods, and startRequesting sets
 * the time origin passed to the Kalman filter. The reduction methods truncate stored values and
 * drop repeated positions.
 */
package dpe.belleRen.gps.filter;

import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import dpe.belleRen.bean.GPSLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationFilter
{
    
    private static final String logtag = "GPSLocServ_Filter";

    /**
     * Speed of the last fix the Kalman check accepted; it becomes the process noise for the next
     * fix.
     */
    private float currentSpeed = 0; // meters/second

    private long runStartTimeCurrentMillis;
    /**
     * Elapsed-realtime origin; fix times are given to the Kalman filter in milliseconds from here.
     */
    private long runStartTimeElapsedInMillis;
    
    private KalmanLatLong kalmanFilter = new KalmanLatLong(3);
    private DistanceJumps distJumpFilter = new DistanceJumps();
    
    /**
     * Null until initList, which is what isInit and hasLocations test.
     */
    private List<GPSLocation> locations;

    public LocationFilter()
    {
    }
    
    public void initList()
    {
	this.locations = new ArrayList<GPSLocation>();
    }
    
    public void startRequesting()
    {
	runStartTimeElapsedInMillis = SystemClock.elapsedRealtime();
	runStartTimeCurrentMillis = System.currentTimeMillis();
    }
    
    /*
     * Sind bereits positionen geladen (Location-Liste initialisiert), kann eine neue Position gefiltert und gespeichert werden
     */
    public boolean isInit()
    {
	return this.locations != null;
    }
 
    public boolean hasLocations()
    {
	return (this.locations != null && !this.locations.isEmpty());
    }

    /*
     * Das Filter-Objekt muss zurückgesetzt werden, damit eine gefilterte Positionsliste neu berechnet werden kann
     */
    public void pause()
    {
	// Only the distance-jump reference is cleared; the Kalman state and the stored list stay as
	// they are.
	this.distJumpFilter.pause();
    }

    public void filter(Location location)
    {
	boolean isGoodDueToKalman = this.filterKalman(location);
	// Because of the short-circuit, DistanceJumps only sees fixes the Kalman check accepted, so
	// its reference never moves to a Kalman-rejected fix.
	if(isGoodDueToKalman && this.distJumpFilter.filter(location))
	{
	    GPSLocation nl = new GPSLocation(location);
	    this.locations.add(nl);
	}
    }

    private boolean filterKalman(Location location)
    {
	boolean isGood = true;

	Float gpsAccuracy = location.getAccuracy();
	// A non-positive accuracy marks an unusable fix, rejected before the Kalman state is touched.
	if (gpsAccuracy <= 0)
	{
	    Log.d(logtag, "Lat and long values are invalid.");
	    return false;
	}
	
	float accuracy = gpsAccuracy;
	
	/* Kalman Filter */
	long elapsedTimeFromStart = location.getElapsedRealtimeNanos() / 1000000L - runStartTimeElapsedInMillis;
	float Qvalue;

	// A zero speed, as at start or after a standing fix, is replaced by 3 m/s so the filter still
	// allows movement.
	float _speed = this.currentSpeed;
	if (_speed == 0)
	    _speed = 3; // meters per second
	
	Qvalue = _speed;

	kalmanFilter.Process(location.getLatitude(), location.getLongitude(), accuracy, elapsedTimeFromStart, Qvalue);
	
	double kalmanLatitude = kalmanFilter.get_lat();
	double kalmanLongitude = kalmanFilter.get_lng();
	
	Location kalmanLocation = new Location("");
	kalmanLocation.setLatitude(kalmanLatitude);
	kalmanLocation.setLongitude(kalmanLongitude);
	
	float distance = kalmanLocation.distanceTo(location);
	
	// More than 60 m between the smoothed estimate and the raw fix counts as a bad fix.
	if (distance > 60)
	{
	    Log.d(logtag, "Kalman Filter detects mal GPS, we should probably remove this from track");

	    isGood = false;
	    kalmanFilter.consecutiveRejectCount += 1;

	    // On the fourth rejection in a row the filter is replaced, so later fixes are no longer
	    // compared with the old estimate.
	    if (kalmanFilter.consecutiveRejectCount > 3)
	    {
		kalmanFilter = new KalmanLatLong(3); // todo: ist ein reset hier gut? - muss vorher der earliestLocation gesetzt werden
	    }
	}
	else
	{
	    kalmanFilter.consecutiveRejectCount = 0;
	}
	/* End Kalman Filter */
	
	if (isGood)
	{

	    // Only accepted fixes update the speed used as process noise.
	    this.currentSpeed = location.getSpeed();
	}
	
	return isGood;
    }
    
    //TODO bei ausschluss der letzten Pos und Fortsetzung des Tracings irrt das Ziel etwas rum
    public void checkLastCoordinateNeeded()
    {
	// Applies only when the new segment holds one point and DistanceJumps has rejected a fix; that
	// fix is appended when it is newer than the point.
	if (this.locations != null && this.locations.size() == 1 && this.distJumpFilter.getLastThrownAway() != null)
	{
	    GPSLocation lastGoodOfLastSegment = new GPSLocation(this.distJumpFilter.getLastThrownAway());
	    GPSLocation firstGoodOfNewSegment = this.locations.get(0);

	    if (lastGoodOfLastSegment.getTimestamp() > firstGoodOfNewSegment.getTimestamp())
	    {
		this.locations.add(lastGoodOfLastSegment);
	    }
	}
    }
    
    public void handleNextTargetSegment()
    {
	GPSLocation lastGood = null;
	if (this.locations != null && !this.locations.isEmpty())
	{
	    lastGood = this.locations.get(this.locations.size() - 1);
	}

	// Requires initList to have run; the same list is emptied and seeded with the previous
	// segment's last point, so [A,B,C] becomes [C].
	this.locations.clear();

	if (lastGood != null)
	{
	    this.locations.add(lastGood);
	}
    }
    
    public List<GPSLocation> getLocationList()
    {
	return locations;
    }
    
    public GPSLocation getLastLocation()
    {
	return hasLocations() ? locations.get(locations.size() - 1) : null;
    }
    
    public double getDistInMeters(GPSLocation p1,GPSLocation p2)
    {
        return this.distJumpFilter.getDistInMeters(p1, p2);
    }
    
    /*
     * DATA REDUCTION MECHANISMS
     */
    private static final int latlongDec = 100000;

    private static final int heightDec = 10;

    private static final int speedDec = 1000;

    public void doReductionL1()
    {
	
	// Truncates in place: five decimals for latitude and longitude, one for height, three for
	// speed and accuracy.
	for(GPSLocation entry : getLocationList())
	{
	    entry.setLatitude(reduceDecimals(entry.getLatitude(), latlongDec));
	    entry.setLongitude(reduceDecimals(entry.getLongitude(), latlongDec));
	    entry.setHeight(reduceDecimals(entry.getHeight(), heightDec));
	    entry.setSpeed(reduceDecimals(entry.getSpeed(), speedDec));
	    entry.setAccuracy(reduceDecimals(entry.getAccuracy(), speedDec));
	}
    }
    
    private double reduceDecimals(double value, int round)
    {
	// Math.floor rounds toward negative infinity: 48.1234567 gives 48.12345, while -11.123456
	// gives -11.12346.
	return (double) Math.floor(value * round) / round;
    }

    public void doReductionL2()
    {

	// Lists of one or two points are left unchanged.
	if (this.locations.size() > 2)
	{
	    List<GPSLocation> helper = new ArrayList<GPSLocation>();

	    GPSLocation lastLocation = this.locations.get(0);

	    int size = this.locations.size() - 1;

	    helper.add(lastLocation);

	    // First and last points are always kept; an inner point is dropped when its latitude and
	    // longitude equal the last kept point, so A,A,B,B,C becomes A,B,C.
	    for (int k = 1; k < size; k++)
	    {

		GPSLocation currentLocation = this.locations.get(k);

		if (currentLocation.getLatitude() != lastLocation.getLatitude()
				|| currentLocation.getLongitude() != lastLocation.getLongitude())
		{
		    helper.add(currentLocation);
		    lastLocation = currentLocation;
		}
	    }

	    helper.add(this.locations.get(size));

	    // The field gets a new list, so a list obtained earlier from getLocationList no longer
	    // reflects it.
	    this.locations = helper;
	}
    }
}
