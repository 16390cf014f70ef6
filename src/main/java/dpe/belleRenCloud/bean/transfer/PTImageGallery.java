/*
 * Maps one gallery picture to the Parse class "imageGallery". It holds the image file, a comment,
 * a status, a geo point, the creating user, a pointer to a Parcours with its online ID stored
 * separately, and an optional pointer to a tournament. Getters cast the stored pointers back to
 * their subclasses. These objects are likely not fetched yet, so only fields that were loaded can
 * be read from them.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import dpe.belleRenCloud.bean.parcours.Parcours;

@ParseClassName("imageGallery")
public class PTImageGallery extends ParseObject {
	
	public static final String CREATOR = "creator";
	public static final String STATUS = "status";
	public static final String PARCOURS_ID= "parcoursID";
	public static final String PARCOURS_ONLINE_ID= "parcoursOnlineID";
	public static final String COMMENT = "comment";
	public static final String IMAGE = "image";
	public static final String COORDINATES = "coordinates";
	public static final String TOURNAMENT = "tournamentID";

	
	public PTImageGallery() {
		// A default constructor is required.
	}
	public String getStatus() {
		return getString(STATUS);
	}
	
	public void setStatus(String v) {
		put(STATUS, v);
	}
	
	public void setImage(ParseFile image){
		put(IMAGE, image);
	}
	
	public ParseFile getImage(){
		return getParseFile(IMAGE);
	}
	
	public void setParcours(Parcours parcours) {
		put(PARCOURS_ID, parcours);
	}
	
	public Parcours getParcours(){
		return (Parcours)get(PARCOURS_ID);
	}
	
	public String getParcoursOnlineID(){
		return getString(PARCOURS_ONLINE_ID);
	}
	
	public void setParcoursOnlineID(String parcoursOnlineID) {
		put(PARCOURS_ONLINE_ID, parcoursOnlineID);
	}
	
	
	public  void setComment(String comment){
		put(COMMENT, comment);
	}
	
	public String getComment(){
		return getString(COMMENT);
	}
	
	public PTTournament getTournamentID() {
		return (PTTournament) get(TOURNAMENT);
	}

	/**
	 * Only the objectId is set on a new PTTournament, which is enough for Parse to store a
	 * pointer. A null ID leaves the column unchanged.
	 */
	public void setTournamentID(String onlineID){
		if(onlineID != null){
			PTTournament tournament = new PTTournament();
			tournament.setObjectId(onlineID);
			put(TOURNAMENT, tournament);
		}
	}
	
	public ParseGeoPoint getCoordinates(){
		return getParseGeoPoint(COORDINATES);
	}
	
	/**
	 * Gives latitude and longitude joined by a comma, for example "47.5,9.7".
	 * PTParcoursTarget.setCoordinates reads the same form. Returns null when no geo point is
	 * stored.
	 */
	public String getStrCoordinates(){
		ParseGeoPoint geo = getCoordinates();
		if(geo!=null){
			return geo.getLatitude() + "," + geo.getLongitude();
		}
		return null;
	}
	
	public void setCoordinates(ParseGeoPoint geoPoint){
		put(COORDINATES, geoPoint);
	}
	
	public void setCreator(ParseUser creator){
		put(CREATOR, creator);
	}
	public ParseUser getCreator(){
		return (ParseUser)get(CREATOR);
	}
	
	static public ParseQuery<PTImageGallery> getQuery() {
		return ParseQuery.getQuery(PTImageGallery.class);
	}
}
