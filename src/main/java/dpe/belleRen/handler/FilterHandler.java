/*
 * Drives two dependent dropdowns in a view, a location spinner and an event spinner.
 * handleSpinners registers this listener on the location spinner and asks the callback to fill it;
 * picking a location registers the event spinner and asks the callback to fill it for that
 * location; picking an event hands the item to selectedObject. A spinner missing from rootView or
 * a null callback is skipped silently, so setFilterHandlerCallbacks must come before
 * handleSpinners for any filling to happen.
 */
package dpe.belleRen.handler;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import dpe.belleRen.R;

public class FilterHandler implements AdapterView.OnItemSelectedListener {
	
	FilterHandlerCallbacks callback;
	
	public interface FilterHandlerCallbacks {
	    void fillPrimarySpinner(Spinner spinnerLocation);
	    void fillSecondarySpinner(Spinner spinnerEvent, Object primarySelected);
	    void selectedObject(Object selected);
	}
	public final void setFilterHandlerCallbacks(FilterHandlerCallbacks activity) {
	    this.callback = activity;
	}
	
	private View rootView;
	
	public FilterHandler(View rootView) {
	    this.rootView = rootView;
	}
	
	public void handleSpinners() {
	    this.handlePrimarySpinner();
	}
	
	private void handlePrimarySpinner() {
	    Spinner dropdownLocations = (Spinner) rootView.findViewById(R.id.spinner_filter_locations);
	    if(dropdownLocations != null) {
		dropdownLocations.setOnItemSelectedListener(this);
		if(callback != null) {
		    callback.fillPrimarySpinner(dropdownLocations);
		}
	    }
	}
	
	private void handleSecondarySpinner(Object selected) {
	    Spinner dropdownEvents = (Spinner) rootView.findViewById(R.id.spinner_filter_events);
	    if(dropdownEvents != null) {
		// setOnItemSelectedListener replaces the previous listener, so repeating this on every
		// location pick leaves one listener.
		dropdownEvents.setOnItemSelectedListener(this);
		if(callback != null) {
		    callback.fillSecondarySpinner(dropdownEvents, selected);
		}
	    }
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    // Both spinners share this listener, so the parent's id decides the next step; the item is
	    // whatever the adapter holds at that position.
	    Object dropdown_item = parent.getAdapter().getItem(position); //translate whole row item into local object
	    if(R.id.spinner_filter_locations == parent.getId()) { //check if location (primary) was selected
		handleSecondarySpinner(dropdown_item);
	    } else if(R.id.spinner_filter_events == parent.getId()){ //check if event (secondary) was selected
		if(callback != null) {
		    callback.selectedObject(dropdown_item);
		}
	    }
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	    //not implemented
	}
	
}
