/*
 * Maps one Parse-stored "parcoursTarget" record to typed accessors, each reading or writing one
 * field under the key named by the constants below. Status is a one-letter code. Position is a geo
 * point plus an optional list of further points, and the catalogue entry is a pointer built from a
 * bare object id. Setters for name and coordinates skip null, so the stored value stays, whereas a
 * null image URL or catalogue id removes that field. getQuery starts a typed query over this
 * class, and localId is kept on the Java instance, outside the fields that put writes.
 */
package dpe.belleRenCloud.bean.parcours;

import android.util.Log;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRenCloud.bean.transfer.PTTargetCatalog;

import java.util.List;

@ParseClassName("parcoursTarget")
public class ParcoursTarget extends ParseObject {

	public static final String STATUS = "status";
	public static final String NAME = "name";
	public static final String COORDINATES = "coordinates";
	public static final String COORDINATE_PEGS = "coordPegs";
	public static final String INDEX = "index";
	public static final String GROUP = "group";
	public static final String IMAGE_URL = "imageUrl";
	public static final String TARGET_CATALOGID = "targetCatID";
	public static final String PARCOURS_ONLINE_ID = "onlineID";
	private long localId;

	/**
	 * The comparison ignores case, so "d" also counts; when no status is stored, both this and
	 * isStatusActive return false.
	 */
	public boolean isStatusDeleted() {
		if ("D".equalsIgnoreCase(getStatus()))
			return true;
		return false;
	}

	public boolean isStatusActive() {
		if ("A".equalsIgnoreCase(getStatus()))
			return true;
		return false;
	}

	public String getStatus() {
		return getString(STATUS);
	}

	public void setStatusActive() {
		put(STATUS, "A");
	}

	public void setStatusDeleted() {
		put(STATUS, "D");
	}

	public void setStatus(String status) {
		put(STATUS, status);
	}

	public String getName() {
		return getString(NAME);
	}

	public void setName(String name) {
		if (name != null) {
			put(NAME, name);
		}
	}

	public ParseGeoPoint getCoordinates() {
		return getParseGeoPoint(COORDINATES);
	}

	public List getCoordinatePegs() {
		return getList(COORDINATE_PEGS);
	}

	public String getStrCoordinates() {
		ParseGeoPoint parseGeoPoint = getCoordinates();

		if (parseGeoPoint != null) {
			return parseGeoPoint.getLatitude() + "," + parseGeoPoint.getLongitude();
		}

		return null;
	}

	/**
	 * Writes every ParseGeoPoint in the list as "lat,lng#", so two points give
	 * "47.0,8.0#47.1,8.1#" with a trailing separator. Entries of other types are skipped, an empty
	 * list gives an empty string, and a missing list gives null.
	 */
	public String getStrCoordinatePegs() {
		List peegs = getCoordinatePegs();

		if (peegs != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < peegs.size(); i++) {
				Object o = peegs.get(i);
				if (o instanceof ParseGeoPoint) {
					ParseGeoPoint pgp = (ParseGeoPoint) o;
					sb.append(pgp.getLatitude() + "," + pgp.getLongitude());
					sb.append("#");
				}
			}
			
			return sb.toString();
		}

		return null;
	}
	
	

	public void setCoordinates(ParseGeoPoint coordinates) {
		if (coordinates != null) {
			put(COORDINATES, coordinates);
		}
	}

	/**
	 * Expects the "lat,lng" form that getStrCoordinates produces, so "47.1,8.2" stores latitude
	 * 47.1 and longitude 8.2. A part that is not a number is logged, and the stored point stays as
	 * it was.
	 */
	public void setCoordinates(String strCoordinates) {
		if (strCoordinates != null) {
			String[] sw = strCoordinates.split(",");
			ParseGeoPoint coord = new ParseGeoPoint();
			try {
				coord.setLatitude(Double.parseDouble(sw[0]));
				coord.setLongitude(Double.parseDouble(sw[1]));
				setCoordinates(coord);
			} catch (NumberFormatException e) {
				Log.d("COORD", "Could not parse coordinates " + strCoordinates, e);
			}
		}
	}

	public int getIndex() {
		// getInt yields 0 when the field is absent, so an unset index reads as 0, the same as an
		// explicit 0.
		return getInt(INDEX);
	}

	public void setIndex(int index) {
		put(INDEX, index);
	}

	public int getGroup() {
		return getInt(GROUP);
	}

	public void setGroup(int group) {
		put(GROUP, group);
	}

	public String getImageUrl() {
		return getString(IMAGE_URL);
	}

	/**
	 * Unlike the name setter, null here clears the field instead of keeping the old URL.
	 */
	public void setImageUrl(String imageUrl) {
		if (imageUrl != null) {
			put(IMAGE_URL, imageUrl);
		} else {
			remove(IMAGE_URL);
		}
	}

	public String getParcoursOnlineID() {
		return getString(PARCOURS_ONLINE_ID);
	}

	public void setParcoursOnlineID(String onlineID) {
		put(PARCOURS_ONLINE_ID, onlineID);
	}

	public ParseObject getTargetCatalogID() {
		return (ParseObject) get(TARGET_CATALOGID);
	}

	public void setTargetCatalogObjectID(String targetCatalogObjectID) {
		if (targetCatalogObjectID != null) {
			// The catalogue object carries only the id, so the field holds a reference to an
			// existing record rather than a copy of its data.
			PTTargetCatalog pttc = new PTTargetCatalog();
			pttc.setObjectId(targetCatalogObjectID);
			put(TARGET_CATALOGID, (ParseObject) pttc);
		} else {
			remove(TARGET_CATALOGID);
		}
	}

	public static ParseQuery<ParcoursTarget> getQuery() {
		return ParseQuery.getQuery(ParcoursTarget.class);
	}

	public final long getLocalId() {
		return localId;
	}

	public final void setLocalId(long localId) {
		this.localId = localId;
	}
}
