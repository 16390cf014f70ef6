/*
 * Spinner adapter of locations built on MapAdapter from a SortMap keyed by id, either passed in or
 * loaded from the database with the given preselection, selected id and own-targets flag.
 */
package dpe.belleRen.activity.location;

import android.widget.Spinner;

import dpe.belleRen.adapters.MapAdapter;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.db.Database;

public class LocationMapAdapter extends MapAdapter {
	
	public void attachSpinner(Spinner spinner, Location location) {
		super.attachSpinner(spinner);
		spinner.setSelection(indexOfLocation(location));
	}

	public LocationMapAdapter(Database db, boolean withPreselection) {
		super(db.loadAllLocationsMap(withPreselection, 0, false));
	}
	
	public LocationMapAdapter(Database db, boolean withPreselection, long selectedId, boolean onlyOwnTargets) {
		super(db.loadAllLocationsMap(withPreselection, selectedId, onlyOwnTargets));
	}

	public LocationMapAdapter(SortMap<Long, Location> list) {
		super(list);
	}	

	/**
	 * A null location maps to position 0; otherwise the position comes from the map's id index.
	 */
	public int indexOfLocation(Location loc) {
		if (loc!=null)
			return indexOfID(loc.getId());
		else
			return 0;
	}

}
