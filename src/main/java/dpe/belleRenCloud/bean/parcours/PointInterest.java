/*
 * Maps one Parse-stored "pointInterest" record to typed accessors and also serves it through the
 * IPTPointInterest interface, where several members give fixed answers. Text setters skip null, so
 * an existing field stays. Coordinates travel either as a ParseGeoPoint or as a "lat,lng" string.
 * The banner image URL is either set on the instance or read from the linked PTImages file.
 * getQuery starts a typed query over this class, and localId and bannerImageUrl live on the Java
 * instance only, outside the fields that put writes.
 */
package dpe.belleRenCloud.bean.parcours;

import android.util.Log;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRenCloud.bean.transfer.PTImages;
import dpe.belleRenCloud.interfaces.IPTPointInterest;

import java.util.List;

@ParseClassName("pointInterest")
public class PointInterest extends ParseObject implements IPTPointInterest {

	public static final String STATUS = "status";
	public static final String NAME = "name";
	public static final String STREET = "street";
	public static final String ZIP = "zip";
	public static final String PLACE = "place";
	public static final String DESCRIPTION = "description";
	public static final String WEBLINK = "weblink";
	public static final String COORDINATES = "coordinates";
	public static final String GROUP_PLACES = "groupPlaceIDs";
	public static final String GROUP_MAIN_PLACES = "mainGroupPlaceIDs";
	public static final String TYPE = "type";
	public static final String BANNER_IMAGE_ID = "bannerImageID";
	public static final String IMAGE_ONLY = "imageonly";
	public static final String SORT_INDEX = "sortIndex";

	private long localId;

	/**
	 * When set, this URL takes priority over the one found through the banner image pointer; see
	 * getBannerImageUrl.
	 */
	private String bannerImageUrl;


	/**
	 * The comparison with "D" ignores case, and a missing status counts as not deleted.
	 */
	public boolean isStatusDeleted() {
		if ("D".equalsIgnoreCase(getStatus()))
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

	@Override
	public String getName() {
		return getString(NAME);
	}

	/**
	 * This and the following interface members return fixed answers, none of them read from stored
	 * fields: an empty online id, null constraints, and zero for target amount, rating average and
	 * rating count.
	 */
	@Override
	public String getOnlineID() {
		return "";
	}

	@Override
	public List<String> getConstraints() {
		return null;
	}

	@Override
	public int getTargetAmount() {
		return 0;
	}

	@Override
	public double getRatingAverage() {
		return 0;
	}

	@Override
	public int getRatingCount() {
		return 0;
	}

	@Override
	public String getZipPlace() {
		// Each part that is present is followed by a space. Zip "1234" with place "Town" gives
		// "1234 Town ", a place alone gives "Town ", and neither gives an empty string.
		String ret = "";
		if (getZip() != null) {
			ret += getZip() + " ";
		}
		if (getPlace() != null) {
			ret += getPlace() + " ";
		}
		return ret;
	}

	@Override
	public String buildNames() {
		return getName();
	}

	/**
	 * The day argument is not looked at, so every day answers true.
	 */
	@Override
	public Boolean isOpenToday(String day) {
		return true;
	}

	public void setName(String name) {
		if (name != null) {
			put(NAME, name);
		}
	}

	public String getStreet() {
		return getString(STREET);
	}

	public void setStreet(String street) {
		if (street != null) {
			put(STREET, street);
		}
	}

	public String getZip() {
		return getString(ZIP);
	}

	public void setZip(String zip) {
		if (zip != null) {
			put(ZIP, zip);
		}
	}

	public String getPlace() {
		return getString(PLACE);
	}

	public String getPlaceNonNull() {
		String place = getPlace();
		if (place == null) {
			return "";
		}
		return place;
	}

	public void setPlace(String place) {
		if (place != null) {
			put(PLACE, place);
		}
	}

	public String getDescription() {
		return getString(DESCRIPTION);
	}

	public void setDescription(String description) {
		if (description != null) {
			put(DESCRIPTION, description);
		}
	}

	public String getWeblink() {
		return getString(WEBLINK);
	}

	public void setWeblink(String weblink) {
		if (weblink != null) {
			put(WEBLINK, weblink);
		}
	}

	public ParseGeoPoint getCoordinates() {
		return getParseGeoPoint(COORDINATES);
	}

	public String getStrCoordinates() {
		ParseGeoPoint parseGeoPoint = getCoordinates();
		if (parseGeoPoint != null) {
			return parseGeoPoint.getLatitude() + "," + parseGeoPoint.getLongitude();
		}

		return null;
	}

	public void setCoordinates(ParseGeoPoint coordinates) {
		if (coordinates != null) {
			put(COORDINATES, coordinates);
		}
	}

	/**
	 * Reads the "lat,lng" form from getStrCoordinates. On a number or a comma missing, the stored
	 * point stays.
	 */
	public void setCoordinates(String strCoordinates) {
		if (strCoordinates != null) {
			String[] sw = strCoordinates.split(",");
			ParseGeoPoint coord = new ParseGeoPoint();
			try {
				coord.setLatitude(Double.parseDouble(sw[0]));
				coord.setLongitude(Double.parseDouble(sw[1]));
				setCoordinates(coord);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				Log.d("COORD", "Could not parse coordinates " + strCoordinates, e);
			}
		}
	}

	/**
	 * Unchecked cast: the stored list is returned as is, or null when the field is missing, and
	 * the element types are not checked here.
	 */
	public List<ParseObject> getGroupPlaces() {
		return (List<ParseObject>) get(GROUP_PLACES);
	}

	public List<ParseObject> getGroupMainPlaces() {
		return (List<ParseObject>) get(GROUP_MAIN_PLACES);
	}

	public PTImages getBannerImageID() {
		return (PTImages) get(BANNER_IMAGE_ID);
	}

	/**
	 * The field is copied into a local, so a URL found through the image pointer is returned but
	 * never cached. Each call without a set URL walks from PTImages to its ParseFile again, and a
	 * missing link at any step gives null.
	 */
	public String getBannerImageUrl() {
		String bannerImageUrl = this.bannerImageUrl;
		if (bannerImageUrl == null) {
			PTImages pt = getBannerImageID();
			if (pt != null) {
				ParseFile pf = pt.getImage();
				if (pf != null) {
					bannerImageUrl = pf.getUrl();
				}
			}
		}

		return bannerImageUrl;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}
	
	public String getType() {
		return getString(TYPE);
	}

	public void setType(String type) {
		put(TYPE, type);
	}

	/**
	 * typ must not be null. The comparison ignores case and is false when no type is stored.
	 */
	private boolean isType(String typ) {
		if (typ.equalsIgnoreCase(getType())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isImageOnly() {
		// getBoolean gives false when the field is absent.
		return getBoolean(IMAGE_ONLY);
	}

	/**
	 * Only 1 stores true; 0 and every other number store false.
	 */
	public void setImageOnly(int iimageOnly) {
		put(IMAGE_ONLY, (iimageOnly == 1));
	}

	public int getSortIndex() {
		return getInt(SORT_INDEX);
	}

	public void setSortIndex(int sortIndex) {
		put(SORT_INDEX, sortIndex);
	}

	public static ParseQuery<PointInterest> getQuery() {
		return ParseQuery.getQuery(PointInterest.class);
	}

	public final long getLocalId() {
		return localId;
	}

	public final void setLocalId(long localId) {
		this.localId = localId;
	}

}
