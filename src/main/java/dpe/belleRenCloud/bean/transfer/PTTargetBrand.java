/*
 * Read-only view of a target brand in the Parse class "targetBrand": its name and status. Rows
 * whose status is "D" in any case count as deleted.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("targetBrand")

public class PTTargetBrand extends ParseObject {

	public PTTargetBrand() {
	}

	/**
	 * Goes through ParseObject.create so the instance is built as this registered subclass.
	 */
	public static PTTargetBrand create() {
		return ParseObject.create(PTTargetBrand.class);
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

	public static ParseQuery<PTTargetBrand> getQuery() {
		return ParseQuery.getQuery(PTTargetBrand.class);
	}

}
