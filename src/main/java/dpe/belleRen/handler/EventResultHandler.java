/*
 * Exports one event's results to a file in the app's external files directory, as JSON or CSV. The
 * constructor reads players, location and per-player result details from Database and copies the
 * event fields from EventBean, so both exports only read this cached state. The JSON export writes
 * one object holding location fields through LocationJsonHandler, the event fields, and a players
 * array with each player's results; the CSV export writes one row per player with results grouped
 * by target. Each export replaces an earlier file of the same name.
 */
package dpe.belleRen.handler;

import android.util.JsonWriter;

import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerResultStatBean;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.tables.TableEvent;
import dpe.belleRen.db.tables.TableEventPlayer;
import dpe.belleRen.db.tables.TableEventResult;
import dpe.belleRen.db.tables.TablePlayer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EventResultHandler
{
    /**
     * When the database has no location, one built from the event name and the event's location
     * online id is used instead.
     */
    private Location location;
    /**
     * Result details keyed by player id, one entry per player in playerList.
     */
    private Map<Long, Vector<PlayerResultStatBean>> playerResult;
    private Map<Long, Player> playerList;
    
    private String eventName;
    private String eventDate;
    private long eventInsstmp;
    private String eventType;
    private String eventObjectID;
    
    private String eventTournamentObjectID;
    private String eventTournamentRoundObjectID;
    private String eventTournamentGroupObjectID;
    
    private static final String RES_TYPE_JSON = ".json";
    
    private static final String RES_PREFIX = "3DRes" + "_";
    
    /**
     * App's external files directory plus a trailing separator; every export file is created here.
     */
    private String PATH;

    /**
     * Column separator of the CSV export, also announced in its first line.
     */
    private static final char SEPARATOR = ';';

    public EventResultHandler(Database db, EventBean eBean)
    {
	this.PATH = db.getContext().getExternalFilesDir(null).getPath() + File.separator;
	
	this.playerResult = new HashMap<Long, Vector<PlayerResultStatBean>>();
	
	// Loaded before fillPlayerMap at the end of the constructor, which iterates this map.
	this.playerList = db.loadAllPlayerOfEvent(eBean.getEventId(), null, true);
	this.location = db.loadLocationNameFromEvent(eBean.getEventId());

	this.eventName = eBean.getEventName();
	this.eventDate = eBean.getDate();
	this.eventInsstmp = eBean.getInsstmp();
	this.eventType = eBean.getEventType().getId();
	this.eventObjectID = eBean.getObjectId();
	
	this.eventTournamentObjectID = eBean.getTournamentObjectID();
	this.eventTournamentRoundObjectID = eBean.getTournamentRoundObjectID();
	this.eventTournamentGroupObjectID = eBean.getTournamentGroupObjectID();
	
	if (this.location == null)
	{
	    this.location = new Location();
	    this.location.setLocName(this.eventName);
	    this.location.setOnlineID(eBean.getLocationOnlineID());
	}
	
	this.fillPlayerMap(db, eBean.getEventId());
    }

    private boolean fillPlayerMap(Database db, Long eventId) {
	
	for (Player p : this.playerList.values())
	{
	    Long pid = p.getId();
	    this.playerResult.put(pid, db.loadResultHitDetailofPlayer(eventId, pid));
	}
	
	return true;
    }
    
    /*
     * Exportieren als JSON
     */
    public File exportEventJSON() throws IOException
    {
	// Name is the prefix, event name, underscore and date plus .json; an existing file is deleted
	// and recreated, so each export replaces the last.
	File dir = new File(PATH + RES_PREFIX + this.eventName + "_" + this.eventDate + RES_TYPE_JSON);	
	if (!dir.exists())
	{
	    dir.createNewFile(); 
	}
	else
	{
	   dir.delete(); 
	   dir.createNewFile(); 
	}
	
	FileOutputStream out = new FileOutputStream(dir);
	
	// UTF-8 output with two-space indent; closing the JsonWriter also closes the underlying
	// stream.
	JsonWriter writer = new JsonWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));	
	writer.setIndent("  ");
	
	// Location, event and player keys all share this top-level object, so their names must not
	// clash.
	writer.beginObject();
	
	LocationJsonHandler hl = new LocationJsonHandler();
	hl.writeLocation(writer, this.location);
	
	this.writeEvent(writer);
	this.writePlayerResultStat(writer);
	
	writer.endObject();
	
	writer.close();
	
	return dir;
    }  
  
    /*
     * Exportieren als CSV
     */
    public File exportEventCSV() throws IOException
    {
	File dir = new File(PATH + RES_PREFIX + this.eventName + "_" + this.eventDate + ".csv");	
	
	if (!dir.exists())
	{
	    dir.createNewFile(); 
	}
	else
	{
	   dir.delete(); 
	   dir.createNewFile(); 
	}
	
	FileOutputStream out = new FileOutputStream(dir);
	
	Writer writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
			
	// First line lets spreadsheet programs that read the sep= line split columns on ';'.
	writer.append("sep=;" + "\n");
	
	// Without players the file holds only the separator line.
	if (this.playerList != null && !this.playerList.isEmpty())
	{
	    for (Player p : this.playerList.values())
	    {
		this.writePlayer(writer, p);
	    }
	}
	    
	writer.flush();
	writer.close();
	
	return dir;
    }  
    
    
    /*
     * JSON Writer Methods
     */
    private void writeEvent(JsonWriter writer) throws IOException
    {
	// Keys are "event" plus the TableEvent column name, keeping them apart from location keys in
	// the same object.
	add(writer, "event" + TableEvent.COL_NAME.name, this.eventName);
	add(writer, "event" + TableEvent.COL_INSSTMP.name, this.eventInsstmp);
	add(writer, "event" + TableEvent.COL_TYPE.name, this.eventType);
	add(writer, "event" + TableEvent.COL_OBJECT_ID.name, this.eventObjectID);
	add(writer, "event" + TableEvent.COL_DATE.name, this.eventDate);
	
	add(writer, "event" + TableEvent.COL_TOURNAMENT_ID.name, this.eventTournamentObjectID);
	add(writer, "event" + TableEvent.COL_TOURNAMENT_ROUND_ID.name, this.eventTournamentRoundObjectID);
	add(writer, "event" + TableEvent.COL_TOURNAMENT_GROUP_ID.name, this.eventTournamentGroupObjectID);
    }

    private void writePlayerResultStat(JsonWriter writer) throws IOException
    {
	// Without players the key written is "target" with a null value, not "players".
	if (this.playerList == null || this.playerList.isEmpty())
	    writer.name("target").nullValue();
	else
	{
	    writer.name("players");
	    this.writePlayerList(writer);
	}
    }
    
    private void writePlayerList(JsonWriter writer) throws IOException
    {	
	writer.beginArray();
	    
	for (Player p : this.playerList.values())
	{
	    this.writePlayer(writer, p);
	}
	
	writer.endArray();
    }
    
    private void writePlayer(JsonWriter writer, Player p) throws IOException
    {
	writer.beginObject();
	
	add(writer, TablePlayer.COL_NAME.name, p.getName());
	writer.name(TablePlayer.COL_SEX.name).value(p.getSex());
	add(writer, TablePlayer.COL_EMAIL.name, p.getEmail());
	
	add(writer, TableEventPlayer.COL_OBJECT_ID.name, p.getObjectID());
	add(writer, TableEventPlayer.COL_COUNT_TYPE_ONLINE_ID.name, p.getCountTypeOnlineID());
	writer.name(TablePlayer.COL_COUNT_TYPE_ID.name).value(p.getCountTypeID());
	
	writer.name(TableEventPlayer.COL_ARROW_2_TARGET.name).value(p.getArrow2Target());
	writer.name(TableEventPlayer.COL_MAX_TARGET_POINTS.name).value(p.getMaxPointsTarget());
	
	Vector<PlayerResultStatBean> lp = this.playerResult.get(p.getId());
	
	// A player without results gets "eventresult" as null instead of an empty array.
	if (lp == null || lp.isEmpty())
		writer.name("eventresult").nullValue();
	else
	{
	    writer.name("eventresult");
	    this.writePlayerResultList(writer, lp);
	}
	
	writer.endObject();
    }
    
    /*
     * CSV Writer Methods
     */
    private void writePlayer(Writer writer, Player p) throws IOException
    {
	// Row layout is name;email, then the result columns, then current points, e.g.
	// name;mail;10_8;5;42.
	writer.append(p.getName());
	writer.append(SEPARATOR);
	writer.append(p.getEmail());
	
	Vector<PlayerResultStatBean> lp = this.playerResult.get(p.getId());
	
	if (lp != null && !lp.isEmpty())
	{
	    this.writePlayerResultList(writer, lp);
	}
	else
	{
	    // With no results a single separator is written, giving name;email;points.
	    writer.append(SEPARATOR);
	}
	writer.append(Integer.toString(p.getCurrentPoints()) + "\n");
    }
    
    private void writePlayerResultList(JsonWriter writer, Vector<PlayerResultStatBean> lp) throws IOException		
    {	
	writer.beginArray();
	    
	for (PlayerResultStatBean bean : lp)
	{
	    this.writePlayerResult(writer, bean);
	}
	
	writer.endArray();
    }
    
    private void writePlayerResultList(Writer writer, Vector<PlayerResultStatBean> lp) throws IOException		
    {	
	int _lastTargetIndex = -1;
	    
	for (PlayerResultStatBean bean : lp)
	{
	    // Consecutive results with the same target index are joined by '_', and a new target opens
	    // a new column; targets 1,1,2 with points 10,8,5 give ;10_8;5; before the points are
	    // appended.
	    if (_lastTargetIndex != bean.getTargetIndex())
	    {
		writer.append(SEPARATOR);
		writer.append(Integer.toString(bean.getPoints()));
	    }
	    else
	    {
		writer.append('_');
		writer.append(Integer.toString(bean.getPoints()));
	    }
	    
	    _lastTargetIndex = bean.getTargetIndex();
	}

	writer.append(SEPARATOR);
    }

    /*
     * Helper Methods
     */
    private void writePlayerResult(JsonWriter writer, PlayerResultStatBean bean) throws IOException
    {
	writer.beginObject();
	
	// A null bean still yields an empty object, so the array length matches the number of results.
	if (bean != null)
	{
	    add(writer, TableEventResult.COL_OBJECT_ID.name, bean.getObjectID());
	    writer.name(TableEventResult.COL_ARROW_NR.name).value(bean.getArrowIdxForDB());
	    writer.name(TableEventResult.COL_KILL.name).value(bean.getZoneIdxForDB());
	    writer.name(TableEventResult.COL_TARGET_ID.name).value(bean.getTargetIndex());
	    writer.name(TableEventResult.COL_POINTS.name).value(bean.getPoints());
	    writer.name(TableEventResult.COL_RESULT_TYPE.name).value(bean.getResultType());
	}
	writer.endObject();
    }
    
    private void add(JsonWriter writer, String key, String value) throws IOException
    {
	// Null strings are written as explicit JSON nulls so the key is always present.
	if (value != null)
		writer.name(key).value(value);
	else
		writer.name(key).nullValue();
    }
    
    private void add(JsonWriter writer, String key, long value) throws IOException
    {
	// Zero or negative numbers are written as null rather than as the number.
	if (value > 0)
		writer.name(key).value(value);
	else
		writer.name(key).nullValue();
    }

    /*
     * Getter and Setter
     */
    public final Location getLocation()
    {
	return location;
    }

    /**
     * Returns the field itself, so changes by a caller show up in later exports.
     */
    public final Map<Long, Vector<PlayerResultStatBean>> getPlayerResult()
    {
	return playerResult;
    }

    public final Map<Long, Player> getPlayerList()
    {
	return playerList;
    }
    
    public final String getEventName()
    {
	return eventName;
    }

    public final String getEventDate()
    {
	return eventDate;
    }

    public final long getEventInsstmp()
    {
	return eventInsstmp;
    }

    public final String getEventType()
    {
	return eventType;
    }

    public final String getEventObjectID()
    {
	return eventObjectID;
    }

    public final String getEventTournamentObjectID()
    {
	return eventTournamentObjectID;
    }

    public final String getEventTournamentRoundObjectID()
    {
	return eventTournamentRoundObjectID;
    }

    public final String getEventTournamentGroupObjectID()
    {
	return eventTournamentGroupObjectID;
    }
}
