/*
 * Activity for picking one location from the grouped list, returning its id to the caller as the
 * "locID" extra; it also adds, edits and deletes locations, optionally replacing a location first.
 * A row's radio button or a result for request code 25 sets resultEntityID, and
 * handleTakeSelectedEntities then finishes with it. Context-menu actions find their Location
 * through contextRadioButton's parent tag, so onCreateContextMenu must run before the edit, delete
 * and replace handlers. The search view filters the adapter on every keystroke, and the floating
 * button opens the parcours directory after marking the linked group for reload.
 */
package dpe.belleRen.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.leinardi.android.speeddial.SpeedDialView;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.R;
import dpe.belleRen.activity.ArchEntityListActivity;
import dpe.belleRen.adapters.MapAdapter;
import dpe.belleRen.bean.Location;
import dpe.belleRen.db.tables.TableLocation;
import dpe.belleRen.db.tables.TableTarget;
import dpe.belleRen.viewHelper.UserSpinnerResult;
import dpe.belleRenCloud.bean.ResultActionCallBack;

public class LocationsList extends ArchEntityListActivity implements SearchView.OnQueryTextListener {
	private final String logtag = "LOCATION_ACT";
	private LocationExpAdapter listAdapter;
	/**
	 * The radio button the last context menu was opened on; the edit, delete and replace handlers
	 * read the row's Location from its parent's TAG_OBJECT.
	 */
	private RadioButton contextRadioButton = null;
	private Long preSelectedLocationID = null;
	/**
	 * The location being edited in the add form; while it is non-null, saving updates it instead
	 * of inserting.
	 */
	private Location editLocation = null;
	private SearchView svLocation;
    private SpeedDialView speedDialView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState, R.layout.locations_activity, R.layout.location_add_activity);
	    Log.i(logtag, "Create Activity");
	
	    Intent intent = getIntent();
	    Bundle bundleExtras = intent.getExtras();
	    if (bundleExtras != null) {
	        // With extras present but no "locID" key, Bundle.getLong yields 0.
	        preSelectedLocationID = bundleExtras.getLong("locID");
	    }
	    
	    listAdapter = new LocationExpAdapter(this, preSelectedLocationID!=null ? preSelectedLocationID : -1);
	    handlePaintEntityList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An already chosen id means finishing at once; otherwise the linked group is reloaded if
		// the directory was visited.
		if (resultEntityID != null) {
			handleTakeSelectedEntities();
		} else if(listAdapter != null) {
			listAdapter.refreshLinkedListIfNecessary();
			listAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public ListView getListView() {
    	return (ListView) findViewById(R.id.expListView_locations);
    } 

    @Override
    protected void handlePaintEntityList() {
		editLocation = null;

		svLocation = findViewById(R.id.searchView_locations);
		svLocation.setOnQueryTextListener(this);
		// Puts the saved search text back into the view and triggers the listener, so the adapter
		// is filtered again.
		svLocation.setQuery(this.searchText, true);

    	ExpandableListView listView = (ExpandableListView)getListView();
		if (listView != null) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if(listAdapter != null) {
				listView.setAdapter(listAdapter);
				if(getListViewState() != null) {
					listView.onRestoreInstanceState(getListViewState());
				}
				TextView emptyView = findViewById(R.id.empty_locations);
				// The empty hint shows unless the linked group has more than two entries; for
				// example, two linked locations still show it.
				if (listAdapter.getChildrenCount(LocationExpAdapter.LINKED_LIST) > 2) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setText(R.string.Adapter_empty_locations);
					emptyView.setVisibility(View.VISIBLE);
				}
				int cnt = listAdapter.getGroupCount();
				// All groups start expanded.
				for (int i = 0; i < cnt; i++) {
					listView.expandGroup(i);
				}
			}
		}
		handleFAB();
    }
    
    @Override
    public void handleTakeSelectedEntities() {
    	// Without a chosen id, the activity finishes with no result set.
    	if(resultEntityID != null) {
	        Intent toParent = new Intent();
	        toParent.putExtra("locID", resultEntityID);    	
	        setResult(RESULT_OK, toParent);    		
	    }
    	finish();
    }
    
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent intent) {
		switch (requestCode) {
            case 25:
                if (resultCode == RESULT_OK) {
                    // A result for request code 25 carries a "locID" (default -1), which is passed
                    // straight on to this activity's caller.
                    preSelectedLocationID = intent.getLongExtra("locID", -1L);
                    setResultEntityID(preSelectedLocationID);
                    handleTakeSelectedEntities();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
		}
	}

    @Override
    protected void handleEntityEdit() {
		Log.i(logtag, "edit Location");
    	if (contextRadioButton != null) {
			Object bean = ((View) contextRadioButton.getParent())
					.getTag(R.id.TAG_OBJECT);
	        if (bean != null) {
	        	editLocation  = (Location)bean;
	    		handleChangeToEntityAdd();
	    		handleLocation(editLocation);
	    	}
    	} else {
			Log.wtf(logtag, "contextRadioButton null");
    	}
	}

    /**
     * Works in two directions. With null, it reads name and place from the form into a new
     * Location; with a location, it writes that location's values into the form and returns it
     * unchanged.
     */
    private Location handleLocation(Location change) {
        Log.i(logtag, "handle location");
    	Location result = change;
    	if(change == null)
    		result = new Location();
  		EditText etLocName = (EditText)findViewById(R.id.editText_Location_Name);
		if (etLocName != null && etLocName.getText() != null) {
			if (change == null) {
				result.setLocName(etLocName.getText().toString());
			} else {
				etLocName.setText(result.getLocName());
			}
		} else {
			Log.wtf(logtag, "Could not read location name");
		}
		
		EditText etPlace = (EditText)findViewById(R.id.editText_Location_Place);
		if (etPlace != null) {
			if (etPlace.getText() != null) {
				if (change == null) {
					result.setPlace(etPlace.getText().toString());
				} else {
					etPlace.setText(result.getPlace());
				}
			}
		} else {
			Log.wtf(logtag, "Could not read place ");
		}
		return result;
		
	}
    
    @Override
    protected boolean foundChangesInEntityAdd() {
    	// An edit always counts as a change; a new entry counts only when its mandatory data is
    	// filled.
    	if (editLocation!=null) {
    		return true;
    	} else {
    		return handleLocation(null).isMandatoryDataFilled();
    	}
    }

    @Override
    protected void handleDeleteEntity() {
    	if (contextRadioButton != null) {
			Object object = ((View) contextRadioButton.getParent())
					.getTag(R.id.TAG_OBJECT);
			Location bean = (Location) object;
    		Log.d(logtag, "delete Location and targets" + bean.getId());
    		
    		// The location's targets are deleted only after its own row was deleted; then the bean
    		// leaves every adapter list.
    		boolean b = getDatabaseInstance().deleteEntry("location",
    				TableLocation.COL_ID, bean.getId());
    		if (b) {
    			getDatabaseInstance().deleteEntry("target",
    					TableTarget.COL_LOCATION_ID, bean.getId());
    			if (listAdapter != null) {
    				listAdapter.removeObject(bean);
    				listAdapter.notifyDataSetChanged();
    			}
    		} else {
				Log.e(logtag, "Could not delete location " + bean.getId());
    		}
    	} else {
			Log.wtf(logtag, "contextRadioButton null");
    	}
    }

    @Override
    protected boolean handleEntityCreateORChange() {
		Log.i(logtag, "create Location");
		Location bean = handleLocation(null);
		if (bean.isMandatoryDataFilled()) {
			// The update path needs an edit location with a positive id; otherwise the form
			// content is inserted and placed at the top of the linked group.
			if (editLocation != null && editLocation.getId() > 0) {
				editLocation.setLocName(bean.getLocName());
				editLocation.setPlace(bean.getPlace());
				getDatabaseInstance().updateLocation(editLocation);
				Log.d(logtag, editLocation.getId() + " updated Location: "
						+ editLocation.getLocName());
				editLocation = null;
			} else {
				bean.setId(getDatabaseInstance().insertNewLocation(bean));
				if (listAdapter!=null) {
					listAdapter.addObject(LocationExpAdapter.LINKED_LIST, bean);
					listAdapter.notifyDataSetChanged();
				}
				Log.d(logtag, bean.getId() + " added location: "
						+ bean.getLocName());
			}
			return true;
		} else {
			getUserInteraction().showToast(R.string.Toast_Body_NotAllMandatoryFilled);
			return false;
		}
    }
    	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	menu.clear();
    	return super.onPrepareOptionsMenu(menu,0,0,R.drawable.ic_action_accept,0);   	
    }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v instanceof RadioButton) {
			contextRadioButton = (RadioButton) v;
			if (v.getParent() != null) {
				Location location = (Location) ((View) v.getParent()).getTag(R.id.TAG_OBJECT);
				// Default parcours rows get no menu items, so they cannot be edited or deleted
				// here, though contextRadioButton is still set.
				if (location.isDefaultParcours()) {
					return;
				}
			}
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menulocation, menu);
			menu.setHeaderTitle(contextRadioButton.getText());
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_location_change:
			handleEntityEdit();
			break;
		case R.id.menu_location_delete:
			askUserBeforeDeleteEntity(R.string.Dialog_Body_deleteLocations);
			break;
		case R.id.menu_location_replace:
			handleDeleteReplaceLocation();
			break;
		default:
			break;
		}
		// Reports every item as handled, including unknown ones.
		return true;
	}
	
	private void handleDeleteReplaceLocation() {
		if (contextRadioButton != null) {
			Object object = ((View) contextRadioButton.getParent())
					.getTag(R.id.TAG_OBJECT);
			final Location bean = (Location) object;
			// A location that has events asks for a replacement first. After the events move to
			// the chosen location, handleDeleteEntity removes the original via the still-set
			// contextRadioButton.
			if (getDatabaseInstance().loadAllEventsOfLocation(bean.getId(), -1, -1).size() > 0) {
				MapAdapter mapAdapter = new LocationMapAdapter(getDatabaseInstance(), true, bean.getId(), true);
				askUserReplacmentBeforeDeleteEntity(R.string.Dialog_Body_replaceLocations,
						mapAdapter,
						new ResultActionCallBack<Location, UserSpinnerResult<?>>(bean) {
							@Override
							public void resultOriginCall(Location origOBJ, UserSpinnerResult<?> result) {
								if (result != null && result.getSelectedObject()!=null) {
									Location targetLocation = (Location) result.getSelectedObject();
									getDatabaseInstance().moveEventsThrouhgLocations(origOBJ.getId(), 
											targetLocation.getId(), 
											targetLocation.getOnlineID(), 
											0);
									handleDeleteEntity();
								}
							}
				});
			} else {
				askUserBeforeDeleteEntity(R.string.Dialog_Body_deleteLocations);
			}
		}
	}


    @Override
    public void handlePaintAddEntityItems() {
    }  
    
    @Override    
    protected void handleSearchForEntity() {
		if(listAdapter != null) {
			listAdapter.setReloadLinkedLocations(true);
		}
		// The flag is set before leaving, so onResume reloads the linked group on return.
		ArchActivityStarter.startParcoursDirectory(this, null, null, true, true);
    }
    
    private void handleFAB() {
		speedDialView = findViewById(R.id.speedDial_locations);

		speedDialView.setMainFabClosedBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab_grey, getTheme()));
		 speedDialView.setMainFabOpenedBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab_grey, getTheme()));
		speedDialView.setMainFabClosedDrawable(AppCompatResources.getDrawable(getBaseContext(), R.drawable.ic_action_world_map_search));

		speedDialView.setOnChangeListener(new SpeedDialView.OnChangeListener() {
			@Override
			public boolean onMainActionSelected() {
				handleSearchForEntity();
				return false;
			}

			@Override
			public void onToggleChanged(boolean isOpen) {

			}
		});
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
		// The text is kept so handlePaintEntityList can restore it; the empty view switches to the
		// search message when no group matches.
		this.searchText = query;
		listAdapter.filterData(query);
		TextView emptyView = getRootView().findViewById(R.id.empty_locations);
		if(listAdapter.isSearchResultEmpty()) {
			emptyView.setText(getString(R.string.Adapter_empty_search_locations));
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
    	return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
    	// Filtering runs on every change, exactly as on submit.
    	return onQueryTextSubmit(newText);
    }

}
