package dpe.belleRen.gps.filter;

/**
 * Smooths latitude and longitude with a one-dimensional Kalman filter per axis. The measurement
 * noise is the accuracy of each fix in metres, the process noise grows with the time between
 * fixes by Q metres per second. A negative variance means no fix was processed yet.
 */
public class KalmanLatLong
{
    private static final float MIN_ACCURACY = 1;

    private float qMetresPerSecond;
    private long timeStampMillis;
    private double lat;
    private double lng;
    private float variance = -1;

    /** Rejections in a row, counted by the caller. */
    public int consecutiveRejectCount = 0;

    public KalmanLatLong(float qMetresPerSecond)
    {
	this.qMetresPerSecond = qMetresPerSecond;
    }

    public double get_lat()
    {
	return lat;
    }

    public double get_lng()
    {
	return lng;
    }

    /**
     * Takes one measurement. The first one is used as it is; later ones move the estimate by the
     * Kalman gain, which is high when the estimate is old or the fix is accurate.
     */
    public void Process(double latMeasurement, double lngMeasurement, float accuracy, long timeStampMillis, float qMetresPerSecond)
    {
	this.qMetresPerSecond = qMetresPerSecond;
	if (accuracy < MIN_ACCURACY)
	{
	    accuracy = MIN_ACCURACY;
	}

	if (variance < 0)
	{
	    this.timeStampMillis = timeStampMillis;
	    lat = latMeasurement;
	    lng = lngMeasurement;
	    variance = accuracy * accuracy;
	}
	else
	{
	    long timeIncMillis = timeStampMillis - this.timeStampMillis;
	    if (timeIncMillis > 0)
	    {
		// the uncertainty of the estimate grows while time passes
		variance += timeIncMillis * this.qMetresPerSecond * this.qMetresPerSecond / 1000;
		this.timeStampMillis = timeStampMillis;
	    }

	    float gain = variance / (variance + accuracy * accuracy);
	    lat += gain * (latMeasurement - lat);
	    lng += gain * (lngMeasurement - lng);
	    variance = (1 - gain) * variance;
	}
    }
}
