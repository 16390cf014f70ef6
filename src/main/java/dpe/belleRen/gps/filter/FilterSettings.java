/*
 * Holds tuning values for location filtering: accelerometer deviation, geohash precision and
 * minimum point count, GPS update time and distance, sensor rate and velocity and position
 * factors. The no-argument constructor fills every public field from the private defaults by
 * calling the full constructor.
 */
package dpe.belleRen.gps.filter;

public class FilterSettings
{

    private static double ACCELEROMETER_DEFAULT_DEVIATION = 0.1;
    public double accelerationDeviation;

    private static final int GEOHASH_DEFAULT_PREC = 8;
    public int geoHashPrecision;

    private static final int GEOHASH_DEFAULT_MIN_POINT_COUNT = 2;
    public int geoHashMinPointCount;

    private static final int GPS_MIN_TIME = 3000; // ms
    public int gpsMinTime;

    private static final float GPS_MIN_DISTANCE = (float) 0.5; // meter
    public float gpsMinDistance;

    private static final int SENSOR_DEFAULT_FREQ_HZ = 10; // hz
    public int sensorFfequencyHz;

    private static final double DEFAULT_POS_FACTOR = 1.0;
    public double mPosFactor;

    private static final double DEFAULT_VEL_FACTOR = 1.0;
    public double mVelFactor;

    public FilterSettings()
    {
	this(ACCELEROMETER_DEFAULT_DEVIATION, GPS_MIN_DISTANCE, GPS_MIN_TIME, GEOHASH_DEFAULT_PREC,
			GEOHASH_DEFAULT_MIN_POINT_COUNT, SENSOR_DEFAULT_FREQ_HZ, DEFAULT_VEL_FACTOR,
			DEFAULT_POS_FACTOR);
    }

    /**
     * Parameters come in a different order than the fields are declared, distance before time and
     * velocity factor before position factor; the default constructor follows this order, and any
     * other caller must too.
     */
    public FilterSettings(double accelerationDeviation, float gpsMinDistance, int gpsMinTime,
		    int geoHashPrecision, int geoHashMinPointCount, int sensorFfequencyHz, double mVelFactor,
		    double mPosFactor)
    {
	this.accelerationDeviation = accelerationDeviation;
	this.gpsMinDistance = gpsMinDistance;
	this.gpsMinTime = gpsMinTime;
	this.geoHashPrecision = geoHashPrecision;
	this.geoHashMinPointCount = geoHashMinPointCount;
	this.sensorFfequencyHz = sensorFfequencyHz;
	this.mVelFactor = mVelFactor;
	this.mPosFactor = mPosFactor;
    }

}
