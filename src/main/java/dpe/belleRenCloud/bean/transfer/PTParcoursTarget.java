/*
 * Course target data as a plain HashMap rather than a ParseObject, with the keys named after the
 * cloud columns. Most setters skip null values, so a key is present only if it was set. The local
 * ID is a field, not a map entry, so it does not travel with the map.
 */
package dpe.belleRenCloud.bean.transfer;

import android.util.Log;

import com.parse.ParseGeoPoint;

import dpe.belleRen.db.CloudSync;

import java.util.HashMap;

public class PTParcoursTarget extends HashMap<String, Object> {

	private long localId;

	public PTParcoursTarget() {
		// A default constructor is required.
	}

	public void setIndex(int index) {
		put("index", index);
	}

	/**
	 * Throws NullPointerException when setIndex was never called, because a null entry cannot be
	 * unboxed to int.
	 */
	public int getIndex() {
		return (Integer) get("index");

	}

	public void setName(String name) {
		if (name != null)
			put("name", name);
	}

	public void setParcoursOnlineID(String parcoursOnlineID) {
		if (parcoursOnlineID != null)
			put("onlineID", parcoursOnlineID);
	}

	public String getParcoursOnlineID() {
		return (String) get("onlineID");
	}

	public void setImageUrl(String url) {
		if (url != null)
			put("imageUrl", url);
	}

	public void setGroup(int group) {
		put("group", group);
	}

	/**
	 * Expects "lat,long", for example "47.5,9.7". If either part is not a number or the comma is
	 * missing, the failure is logged and no coordinates are stored.
	 */
	public void setCoordinates(String str) {
		if (str != null) {
			// Parts after the second comma are ignored. Double.parseDouble trims spaces, so "47.5,
			// 9.7" also parses.
			String[] latlong = str.split(",");
			ParseGeoPoint geoPoint = new ParseGeoPoint();
			try {
				geoPoint.setLatitude(Double.parseDouble(latlong[0]));
				geoPoint.setLongitude(Double.parseDouble(latlong[1]));
				put("coordinates", geoPoint);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				Log.d("COORD", "Could not parse coordinates " + str, e);
			}

		}
	}

	/**
	 * Stored as a plain ID string. PTEventTarget stores a pointer object for the same key.
	 */
	public void setTargetCatalogObjectID(String targetCatalogObjectID) {
		if (targetCatalogObjectID != null)
			put("targetCatID", targetCatalogObjectID);
	}

	public void setObjectId(String parseId) {
		if (parseId != null)
			put("objectId", parseId);
	}

	public void setStatus(String status) {
		put("status", status);
	}

	public final long getLocalId() {
		return localId;
	}

	public final void setLocalId(long id) {
		this.localId = id;
	}

	/**
	 * The key comes from the update stamp column name in CloudSync, so this map matches that
	 * column.
	 */
	public void setUpdStmp(Long updatestamp) {
		put(CloudSync.COL_UPDSTMP.name, updatestamp);
	}
}
