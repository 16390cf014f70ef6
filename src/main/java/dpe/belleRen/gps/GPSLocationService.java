package dpe.belleRen.gps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dpe.belleRen.R;
import dpe.belleRen.bean.GPSLocation;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.tables.TableEventTrack;
import dpe.belleRen.db.tables.TableTarget;
import dpe.belleRen.gps.filter.FilterSettings;
import dpe.belleRen.gps.filter.LocationFilter;

import java.util.List;

/**
 * Records the GPS track of the running event. The event model tells the service by a local
 * broadcast when the recording starts (no target index), when a target is finished (its target
 * index) or when the recording ends without a target (TRG_END). The fixes since the last target
 * are stored as that target's track, and the last one becomes the target's coordinate.
 */
public class GPSLocationService extends Service implements LocationListener
{
    public static final String ACTION_LOCATION_BROADCAST = "dpe.belleRen.gps.ACTION_LOCATION_BROADCAST";

    private static final String ACTION_START_FG_SERVICE = "START_FG_SERVICE";

    private static final String logtag = "GPSLocServ";

    private static final int NOTIFY_ID = 4711;

    private final LocationFilter locationFilter = new LocationFilter();

    private LocationManager locationManager = null;

    private final BroadcastReceiver eventReceiver = new BroadcastReceiver()
    {
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    handleEventBroadcast(intent);
	}
    };

    @Override
    public void onCreate()
    {
	super.onCreate();
	LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, new IntentFilter(ACTION_LOCATION_BROADCAST));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
	if (intent != null && ACTION_START_FG_SERVICE.equals(intent.getAction()))
	{
	    startForeground(NOTIFY_ID, buildNotification());
	    // a resumed event records from now on, without waiting for the start broadcast
	    if (intent.getBooleanExtra("INIT", false) && !locationFilter.isInit())
	    {
		locationFilter.initList();
		locationFilter.startRequesting();
	    }
	    requestLocationUpdates();
	}
	return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
	if (locationManager != null)
	{
	    locationManager.removeUpdates(this);
	}
	LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
	stopForeground(true);
	super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
	return null;
    }

    private void requestLocationUpdates()
    {
	if (locationManager != null)
	{
	    return;
	}
	FilterSettings settings = new FilterSettings();
	locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	try
	{
	    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, settings.gpsMinTime, settings.gpsMinDistance, this);
	}
	catch (SecurityException e)
	{
	    Log.e(logtag, "No permission for location updates", e);
	}
    }

    private Notification buildNotification()
    {
	String channelId = getString(R.string.AppNameRes);
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
	{
	    NotificationChannel channel = new NotificationChannel(channelId, "GPSService", NotificationManager.IMPORTANCE_LOW);
	    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    manager.createNotificationChannel(channel);
	}
	NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
	builder.setContentTitle(getString(R.string.app_name));
	builder.setSmallIcon(R.drawable.ic_action_waypoints);
	builder.setOngoing(true);
	return builder.build();
    }

    @Override
    public void onLocationChanged(Location location)
    {
	// fixes count only while a recording runs
	if (locationFilter.isInit())
	{
	    locationFilter.filter(location);
	}
    }

    /**
     * EVID and TRG arrive as Long and Integer and may be null, LOCID as long.
     */
    private void handleEventBroadcast(Intent intent)
    {
	Long eventId = (Long) intent.getSerializableExtra("EVID");
	Integer targetIdx = (Integer) intent.getSerializableExtra("TRG");
	boolean endRecording = intent.getBooleanExtra("TRG_END", false);
	long locationId = intent.getLongExtra("LOCID", 0);

	if (targetIdx != null)
	{
	    storeTargetTrack(eventId, targetIdx, locationId);
	}
	else if (endRecording)
	{
	    // the fixes since the last target belong to no target
	    if (locationFilter.isInit())
	    {
		locationFilter.handleNextTargetSegment();
	    }
	    locationFilter.pause();
	}
	else
	{
	    locationFilter.initList();
	    locationFilter.startRequesting();
	}
    }

    /**
     * Stores the fixes since the last target as the track of this target: each point as
     * {"la","lo","h","sp","ac"}, the sum as {"di": metres, "du": seconds}.
     */
    private void storeTargetTrack(Long eventId, int targetIdx, long locationId)
    {
	if (eventId == null || !locationFilter.hasLocations())
	{
	    return;
	}
	locationFilter.checkLastCoordinateNeeded();
	locationFilter.doReductionL1();
	locationFilter.doReductionL2();

	List<GPSLocation> locations = locationFilter.getLocationList();
	StringBuilder track = new StringBuilder();
	double distance = 0;
	GPSLocation previous = null;
	for (GPSLocation loc : locations)
	{
	    if (previous != null)
	    {
		track.append(",");
		double step = locationFilter.getDistInMeters(previous, loc);
		// the same point twice gives no number
		if (!Double.isNaN(step))
		{
		    distance += step;
		}
	    }
	    track.append("{\"la\":").append(loc.getLatitude())
		    .append(",\"lo\":").append(loc.getLongitude())
		    .append(",\"h\":").append(loc.getHeight())
		    .append(",\"sp\":").append(loc.getSpeed())
		    .append(",\"ac\":").append(loc.getAccuracy()).append("}");
	    previous = loc;
	}
	long duration = (locations.get(locations.size() - 1).getTimestamp() - locations.get(0).getTimestamp()) / 1000;
	String trackSum = "{\"di\":" + distance + ",\"du\":" + duration + "}";

	SQLiteDatabase db = Database.init(getApplicationContext()).getSQLiteDatabase();
	TableEventTrack.insertEventTrack(db, eventId, targetIdx, null, false, track.toString(), trackSum);
	TableTarget.updateTargetCoordinate(db, locationId, targetIdx, locationFilter.getLastLocation());
	Log.d(logtag, "Stored track of target " + targetIdx + " with " + locations.size() + " points");

	locationFilter.handleNextTargetSegment();
    }
}
