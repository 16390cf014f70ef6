/*
 * Collects per-target GPS track segments in two semicolon-separated strings, one of raw positions
 * and one of per-target sums, and derives display text from them on demand. Callers append
 * segments with addTargetTrack, and the getters then parse the matching string once, reading each
 * segment as a one-key JSON object. Height comes from the raw string, distance and duration from
 * the summed string. The parsed lists double as markers that this work is done.
 */
package dpe.belleRen.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackData
{
    private String trackObjectId = null;

    private String trackHeight = null;

    private String trackDistance = null;

    private String trackDuration = null;

    private StringBuilder trackString = null;

    private StringBuilder trackSummedString = null;

    /**
     * Both lists stay null until the first parse; once set, later appends are not reflected in the
     * cached height, distance or duration.
     */
    private List<JSONArray> trackTargetList = null;

    private List<JSONObject> trackSumList = null;

    public TrackData( String trackString, String trackSummedString )
    {
        this.trackString = new StringBuilder( trackString );
        this.trackSummedString = new StringBuilder( trackSummedString );
    }

    public String getTrackString()
    {
        return trackString.toString();
    }

    public String getTrackSummedString()
    {
        return trackSummedString.toString();
    }

    /**
     * Adds a gps track element to trackString and trackSummedString
     * @param targetName name of the target
     * @param trackX the track positions
     * @param trackSummedX the summed track values
     */
    public void addTargetTrack( String targetName, String trackX, String trackSummedX )
    {
        // Wraps each segment as a one-key JSON object named after the target, with the raw
        // positions inside square brackets and the sums as given; the leading separator lets the
        // parser split segments apart.
        trackString.append( ";{\"" + targetName + "\":[" + trackX + "]}" );
        trackSummedString.append( ";{\"" + targetName + "\":" + trackSummedX + "}" );
    }

    /**
     * Adds a gps track element to trackString and trackSummedString
     * @param trackX the track element
     * @param trackSummedX the summed track element
     */
    public void addTargetTrack( String trackX, String trackSummedX )
    {
        // Here the caller supplies already-formed JSON segments, so only the separator is added.
        trackString.append( ";" ).append( trackX );
        trackSummedString.append( ";" ).append( trackSummedX );
    }

    /**
     * Parses the track data to calculate
     * sum values that produces single values.
     *
     * @param trackSummedX all moves (posisions) summed type
     */
    private void parseSummedString( String trackSummedX )
    {
        // Runs only on the first call, and both getTrackDistance and getTrackDuration arrive here,
        // so either call fills both fields.
        if ( trackSumList == null )
        {
            // An empty leading segment, as when the initial string is empty, fails to parse and is
            // only logged and skipped, as is any malformed segment.
            String[] trackSumArray = trackSummedX.split( ";" );
            trackSumList = new ArrayList<JSONObject>();
            for ( String sumArray : trackSumArray )
            {
                try
                {
                    JSONObject json = new JSONObject( sumArray );
                    // Only the first key the iterator yields is read, so each segment is expected
                    // to hold a single target.
                    String targetName = json.keys().next();
                    trackSumList.add( json.getJSONObject( targetName ) );
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                }
            }
            
            double trackDist = 0.0;
            int trackDur = 0;
            
            for ( JSONObject sumObj : trackSumList )
            {
                // The two sums are guarded separately, so a segment lacking di still contributes
                // its du, and the other way round.
                try
                {
                    trackDist = trackDist + sumObj.getDouble( "di" );
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                }
                
                try
                {
                    trackDur = trackDur + sumObj.getInt( "du" );
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                }
            }

            // Under one metre counts as no track and yields null. Above 1000 the value shows in
            // kilometres to two places, so 1534.6 becomes 1.53 km. Otherwise it shows whole
            // metres, so 999.6 gives 1000 m.
            if ( trackDist < 1 )
            {
                trackDistance = null;  // no gps passage, so it is null
            }
            else if ( trackDist > 1000 )
            {
                trackDistance = new BigDecimal( ( trackDist / 1000 ) ).setScale( 2, RoundingMode.HALF_UP ).toString()
                        + " km";
            }
            else
            {
                trackDistance = new BigDecimal( trackDist ).setScale( 0, RoundingMode.HALF_UP ).toString() + " m";
            }
            
            int hours = 0;
            int min = 0;
            String stm = "";
            String sth = "";

            // Treats du as seconds with integer division: 3725 leaves 125 after the hour, giving
            // min 2 and hours 1, formatted as 01:02 h. Single digits get a leading zero, and hours
            // past 99 simply widen.
            min = Math.round( trackDur % ( 3600 ) / 60 );
            if ( min <= 9 ) stm = "0";
            hours = Math.round( trackDur / ( 3600 ) );
            if ( hours <= 9 ) sth = "0";

            trackDuration = sth + hours + ":" + stm + min + " h";
            

        }
        
    }

    /**
     * Parses the track data to calculate
     * single values that summarize burst of moves.
     * 
     * @param trackX string
     */
    private void parseTrackString( String trackX )
    {
        // Same one-time parse as the summed string, but each segment holds an array of position
        // objects.
        if ( trackTargetList == null )
        {
            String[] trackArray = trackX.split( ";" );
            trackTargetList = new ArrayList<JSONArray>();
            for ( String tArray : trackArray )
            {
                try
                {
                    JSONObject json = new JSONObject( tArray );
                    String targetName = json.keys().next();
                    trackTargetList.add( json.getJSONArray( targetName ) );
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                }
            }
            
            double gpshight = 0.0;
            
            for ( JSONArray jsonArray : trackTargetList )
            {
                // Empty arrays are skipped; otherwise only the first and last points of each
                // target matter.
                if ( jsonArray.length() > 0 )
                {
                    try
                    {
                        // every target
                        JSONObject targetHightS = jsonArray.getJSONObject( 0 ); // start shooting
                        JSONObject targetHightE = jsonArray.getJSONObject( jsonArray.length()-1 ); // stop shooting
                        double gpsHightOne = targetHightE.getDouble( "h" ) - targetHightS.getDouble( "h" );

                        // Only net climbs add up: a start of 420 and an end of 435 add 15, while a
                        // descent to 410 adds nothing.
                        if ( gpsHightOne > 0 )
                        {
                            gpshight = gpshight + gpsHightOne;
                        }
                    }
                    catch ( JSONException e )
                    {
                        e.printStackTrace();
                    }
                }
            }

            // Same thresholds and formatting as the distance.
            if ( gpshight < 1 )
            {
                trackHeight = null;  // no gps passage, so it is null
            }
            else if ( gpshight > 1000 )
            {
                trackHeight = new BigDecimal( ( gpshight / 1000 ) ).setScale( 2, RoundingMode.HALF_UP ).toString()
                        + " km";
            }
            else
            {
                trackHeight = new BigDecimal( gpshight ).setScale( 0, RoundingMode.HALF_UP ).toString() + " m";
            }
        }
    }

    public String getTrackHeight()
    {
        // An empty builder yields null without parsing.
        if ( trackString == null || trackString.length() <= 0 )
        {
            return null;
        }
        
        parseTrackString( trackString.toString() );
        return trackHeight;
    }

    public String getTrackDistance()
    {
        if ( trackSummedString == null || trackSummedString.length() <= 0 )
        {
            return null;
        }
        
        parseSummedString( trackSummedString.toString() );
        return trackDistance;
    }

    public String getTrackDuration()
    {
        if ( trackSummedString == null || trackSummedString.length() <= 0 )
        {
            return null;
        }
        
        parseSummedString( trackSummedString.toString() );
        return trackDuration;
    }

    public void setTrackObjectId( String trackObjectId )
    {
        this.trackObjectId = trackObjectId;
    }

    public String getTrackObjectId()
    {
        return trackObjectId;
    }


}
