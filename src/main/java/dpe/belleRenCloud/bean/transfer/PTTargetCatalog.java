/*
 * Read-only view of a catalog target in the Parse class "targetCatalog": name, status, image URL,
 * brand article number, group, and a pointer to its brand. isStatusDeleted treats "D", in any
 * case, as deleted.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("targetCatalog")

public class PTTargetCatalog extends ParseObject {

	public PTTargetCatalog() {
	}

	public static PTTargetCatalog create() {
		return ParseObject.create(PTTargetCatalog.class);
	}

	public String getName() {
		return getString("name");
	}

	public boolean isStatusDeleted() {
		if ("D".equalsIgnoreCase(getStatus()))
			return true;
		return false;
	}

	public String getStatus() {
		return getString("status");
	}

	public String getImageUrl() {
		return getString("imageUrl");
	}

	public String getBrandArtNo() {
		return getString("brandArtNo");
	}

	public int getGroup() {
		return getInt("group");
	}

	/**
	 * Returned as a plain ParseObject. Callers can cast it to PTTargetBrand once it is fetched.
	 */
	public ParseObject getBrandID() {
		return (ParseObject) get("brandID");
	}

	public static ParseQuery<PTTargetCatalog> getQuery() {
		return ParseQuery.getQuery(PTTargetCatalog.class);
	}

}
