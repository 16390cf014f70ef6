/*
 * Shows a browsable directory of Parcours entries, filtered by a two-level group place selection,
 * and lets the user open one in a detail view, edit it, delete it, create new ones, or save one as
 * a local Location. onCreate takes one of two paths: with a "col" extra it queries by column and
 * value directly, otherwise it syncs the wiki and then restores the last group place or opens the
 * filter. Query results go into the ViewModel's LiveData, which is observed between onStart and
 * onStop; each emission rebuilds the list adapter and repaints the list. The callbacks share
 * editParcours (the parcours in the detail view), the two selected group places and the
 * showEventFilters flag.
 */
package dpe.belleRen.activity.parcours;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.parse.ParseException;

import dpe.belleRen.ArchIntentStarter;
import dpe.belleRen.R;
import dpe.belleRen.activity.ArchEntityListActivity;
import dpe.belleRen.adapters.GroupPlaceAdapter;
import dpe.belleRen.adapters.ParcoursTypeAdapter;
import dpe.belleRen.bean.Location;
import dpe.belleRen.db.handler.GlobalDirectoryDBHandler;
import dpe.belleRen.handler.FilterHandler;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.GroupPlace;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.ParcoursOwner;
import dpe.belleRenCloud.bean.parcours.PointInterest;
import dpe.belleRenCloud.dialog.EParcoursType;
import dpe.belleRenCloud.dialog.ParcoursFilter;
import dpe.belleRenCloud.dialog.ParcoursFilterDialog;
import dpe.belleRenCloud.interfaces.IPTPointInterest;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.ParseExceptionHandler;
import dpe.belleRenCloud.services.UserService;
import dpe.belleRenCloud.sync.SynchronisationExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 *         Aktivitaet, die eine globalen Wanderverzeichnis, von Parcours zeigt und neue anlegen kann.
 */
public class ParcoursDirectory extends ArchEntityListActivity implements
		View.OnClickListener {

	private final String logtag = "GBL_DIR_ACT";

	/**
	 * Rebuilt on every non-null LiveData emission in paintLiveData and attached to the list in
	 * handlePaintEntityList.
	 */
	private ParcoursAdapter parcoursListAdapter;
	/**
	 * Obtained through ViewModelProvider, so the loaded list survives configuration changes and
	 * the list is not queried again on rotation.
	 */
	private ParcoursDirModel mViewModel;
	/**
	 * Recreated in onResume so it always wraps the current database instance.
	 */
	private GlobalDirectoryDBHandler dbHandler;

	/**
	 * Filter search dialog, created lazily by handleSearchForEntity and reused afterwards; it is
	 * dismissed in onDestroy and in handleTakeSelectedEntities.
	 */
	private ParcoursFilterDialog dialog;
	private TextView emptyText;

	/**
	 * Parcours shown in the detail view; the edit, delete, favorites and "add parcours to owner"
	 * actions all act on it, so those paths need it to be set first.
	 */
	private Parcours editParcours;
	/**
	 * Child region picked in the secondary spinner; creating a brand new parcours needs both this
	 * and the parent below.
	 */
	private GroupPlace selectedGroupPlace;
	private GroupPlace selectedParentGroupPlace;
	/**
	 * Mirrors the visibility of the filter panel, but it is only updated when the panel exists in
	 * the current layout.
	 */
	private boolean showEventFilters = false;
	/**
	 * Set from the "semo" extra; when true, saving a parcours as a Location returns its ID to the
	 * caller and closes this activity.
	 */
	private boolean selectMode = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passes both the list layout and the detail layout so the base class can switch between
		// the two views.
		super.onCreate(savedInstanceState, R.layout.parcours_dir_activity, R.layout.parcours_dir_add_activity);
		dbHandler = new GlobalDirectoryDBHandler(getDatabaseInstance());
		mViewModel = new ViewModelProvider(ParcoursDirectory.this).get(ParcoursDirModel.class);
		Log.i(logtag, "Create Activity");
		// The user refresh only starts when online; the progress dialog shown here is hidden later
		// by the list observer or by initGroupPlaceOrFilter.
		if (getUserInteraction().isNetworkConnected(false)) {
			getUserInteraction().showProgressDialog(getString(R.string.progress_msg_refreshUser));
			UserService.refreshUser(getArchSettings(),null);
		}
		final SwipeRefreshLayout srl = findViewById(R.id.swiperefresh_global_directory);
		if (srl != null) {
			srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
                    System.out.println("Swipe refresh");
					// A pull-to-refresh resyncs without setting the sync date, then stops the
					// spinner and reloads the last selected region.
					syncParcoursWiki(false, new ResultCallBack<Integer>() {

						@Override
						public void resultCall(Integer number) {
							srl.setRefreshing(false);
							initGroupPlaceOrFilter();
						}
					});						
				}
			});
		}
		final Bundle bundle = getIntent().getExtras();
		// The filter panel starts hidden; initGroupPlaceOrFilter reopens it if no stored region
		// can be restored.
		handleFilterElements(false);
		if (bundle != null && bundle.getBoolean("semo")) {
			selectMode = true;
		}
		// A "col" extra means the caller asks for specific parcours by column and value, so the
		// full sync and region restore are skipped.
		if (bundle != null && bundle.getString("col") != null) {
			startUpWithParcours(bundle);
        }	else {
			startUpWithSync(bundle);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the filter dialog so its window is not left attached to a destroyed activity; any
		// exception from dismiss is ignored.
		if (dialog != null) {
			try {
				dialog.dismiss();
			}catch(Exception ex) {
				
			}
		}	
	}
	/**
	 * Expects "col" and "val" extras. Several matches go to the LiveData and the observer paints
	 * them as a list; exactly one match opens straight in the detail view; no match only hides the
	 * progress dialog.
	 */
	private void startUpWithParcours (final Bundle bundle) {
		getUserInteraction().showProgressDialog(getString(R.string.progress_msg_QueryParcours));
		String col = bundle.getString("col");
		String val = bundle.getString("val");					
		ParcoursService.searchParcoursEquals(getUserInteraction(), col, val, new ResultCallBack<List<Parcours>>() {
			
			@Override
			public void resultCall(List<Parcours> parseObjects) {
				getUserInteraction().hideProgressDialog();
				if (parseObjects == null || parseObjects.isEmpty()) {
					return;
				}
				if (parseObjects.size() > 1) {
					List<IPTPointInterest> retObjects = new ArrayList<>();
					retObjects.addAll(parseObjects);
					mViewModel.getParcoursList().setValue(retObjects);
				}else {
					editParcours = parseObjects.get(0);
					handleChangeToEntityAdd();
					handlePaintAddEntityItems();
				}
			}
		});
	}
	/**
	 * Syncs and records the sync date. Because syncParcoursWiki also runs the callback when
	 * offline, the follow-up steps happen either way; an "opse" extra also opens the search
	 * dialog.
	 */
	private void startUpWithSync (final Bundle bundle) {
		getUserInteraction().showProgressDialog(getString(R.string.progress_msg_QueryParcours));
		syncParcoursWiki(true, new ResultCallBack<Integer>() {

			@Override
			public void resultCall(Integer number) {
				if (bundle != null && bundle.getBoolean("opse")) {					
					handleSearchForEntity();
				}
				initGroupPlaceOrFilter();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.i(logtag, "resume Activity Result");
		dbHandler = new GlobalDirectoryDBHandler(getDatabaseInstance());
	}
	@Override
	protected void onStart() {
		super.onStart();
		paintLiveData();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with paintLiveData in onStart: each start registers a new observer, so removing
		// them here keeps observers from piling up across start/stop cycles.
		mViewModel.getParcoursList().removeObservers(ParcoursDirectory.this);
	}
	/**
	 * Synchronisiert das Parcours-Wiki; ohne Netzwerk wird direkt der Callback ausgefuehrt.
	 */
	private void syncParcoursWiki(boolean setSyncDate, final ResultCallBack<Integer> callback) {
		if (getUserInteraction().isNetworkConnected(false)) {
			SynchronisationExecutor sync = new SynchronisationExecutor(getDatabaseInstance());
			sync.synchronizeParcoursWiki(getUserInteraction(), setSyncDate,
					ParseExceptionHandler.handleCallbackException(getUserInteraction()), callback);
		} else {
			// Callers here ignore the Integer argument, so the offline path only needs to trigger
			// their follow-up steps.
			callback.run();
		}
	}

	/**
	 * Unlike syncParcoursWiki, this starts the group place sync without checking the network
	 * first.
	 */
	private void syncGroupPlaces(final ResultCallBack<Integer> callback) {
		SynchronisationExecutor sync = new SynchronisationExecutor(getDatabaseInstance());
		sync.synchronizeGroupPlaces(getUserInteraction(),
				ParseExceptionHandler.handleCallbackException(getUserInteraction()), callback);
	}
	/**
	 * Called on each list repaint, which replaces the listener each time; a click toggles the
	 * panel against the current flag.
	 */
	private void initFilterButton() {
		final Button button = findViewById(R.id.result_button_search);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleFilterElements(!showEventFilters);
				}
			});
		}
		
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The menu is rebuilt on every prepare, so it always matches the current view: the list
		// menu, or the detail menu with an optional delete entry.
		menu.clear();
		if (isEntityListShown()) {
			getMenuInflater().inflate(R.menu.menuparcourslist, menu);		
		} else {
			getMenuInflater().inflate(R.menu.menuparcoursdetail, menu);
			// Adds a Delete entry to the "more" submenu. The callback is only run synchronously
			// below when the current user is an editor of editParcours; deleting asks for
			// confirmation, then removes the parcours from the ViewModel list and returns to the
			// list.
			ResultCallBack<Boolean> callBack = new ResultCallBack<Boolean>() {

				@Override
				public void resultCall(Boolean result) {
					if (result != null && result) {	
						MenuItem moreItem = menu.findItem(R.id.item_more);
						if (moreItem != null) {
							MenuItem mItem = moreItem.getSubMenu().add(R.string.Menu_delete);
							mItem.setIcon(R.drawable.ic_action_discard);
							mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
							mItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(MenuItem item) {
									getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_delete),
											getString(R.string.Dialog_Body_deleteParcours), getString(R.string.Dialog_Button_positive),
											new ResultCallBack<Boolean>() {

												@Override
												public void resultCall(Boolean result) {
													ParcoursService.deleteParcours(getUserInteraction(),editParcours,
															new ResultCallBack<Boolean>() {

														@Override
														public void resultCall(Boolean success) {
															mViewModel.removeParcours(editParcours);
															getUserInteraction().showToast(R.string.Toast_Body_Action_Success);
															handleChangeBackToEntityList();
														}
													});		
												}
											}, getString(R.string.Dialog_Button_negative), null);				
									return true;
								}
							});
						}
					}
				}
			};
			// The detail view is only reached with editParcours set, which this call relies on.
			if (editParcours.isCurrentUserEditor()) {
				callBack.setResult(true);
				callBack.run();
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		// Needs a logged-in user and the detail adapter. Entering edit mode first asks the service
		// for permission; leaving edit mode needs no check.
		case R.id.item_menu_parcours_edit:
			UserService.verifyUserAskLogin(getUserInteraction(), new ResultCallBack<Boolean>() {				
				@Override
				public void resultCall(Boolean login) {
					if (login == null || !login) {
						return;
					}
					ExpandableListView expListView = findViewById(R.id.expListView_global_directory_add);
					if (expListView == null) {
						return;
					}
					if (expListView.getExpandableListAdapter() == null) {
						return;
					}
					if (!((ParcoursInformationExpAdapter)expListView.getExpandableListAdapter()).isEditMode()) {
						ParcoursService parcoursService = new ParcoursService(getDatabaseInstance());
						parcoursService.isUserAllowedEditParcours(editParcours.getObjectId(), new ResultCallBack<Boolean>() {
							@Override
							public void resultCall(Boolean result) {
								if (result) {
									switchMode(item,(ParcoursInformationExpAdapter)expListView.getExpandableListAdapter());
								} else {
									getUserInteraction().showToast(R.string.Toast_Body_parcours_edit_denied);
								}
							}
						});						
					} else {
						switchMode(item,(ParcoursInformationExpAdapter)expListView.getExpandableListAdapter());
					}					
				}
			});		
			break;
		case R.id.item_menu_search:
			handleSearchForEntity();
			break;
		// Creates a parcours under a new owner, so a region with both a parent and a child must be
		// selected.
		case R.id.menu_parcourslist_addNewParours:
			UserService.verifyUserAskLogin(getUserInteraction(), new ResultCallBack<Boolean>() {				
				@Override
				public void resultCall(Boolean login) {
					if (login == null || !login) {
						return;
					}
					if (selectedGroupPlace == null || selectedParentGroupPlace == null) {
						getUserInteraction().showToast(R.string.Toast_Body_directory_noRegionSelected);
						return;
					}
					handleCreateNewParcours(null,selectedGroupPlace,selectedParentGroupPlace);									
				}
			});					
			break;
		// Adds another parcours to the owner of the one currently shown, reusing its owner and
		// both of its group places.
		case R.id.menu_parcourslist_addParours:
			UserService.verifyUserAskLogin(getUserInteraction(), new ResultCallBack<Boolean>() {				
				@Override
				public void resultCall(Boolean login) {
					if (login == null || !login) {
						return;
					}
					if (editParcours == null) {
						getUserInteraction().showToast(R.string.Toast_Body_directory_noRegionSelected);
						return;
					}
					handleCreateNewParcours(editParcours.getParcoursOwner(),editParcours.getGroupPlace(),editParcours.getGroupMainPlace());					
				}
			});				
			break;
		default:
			break;		
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Toggles the adapter and redraws it; the icon then shows the mode the next tap will switch
	 * to.
	 */
	private void switchMode(final MenuItem item, final ParcoursInformationExpAdapter adapter) {
		adapter.switchEditMode();
		adapter.notifyDataSetChanged();
		if (adapter.isEditMode()) {
			item.setIcon(R.drawable.ic_action_view_as_list);
			getUserInteraction().showToast(R.string.Toast_Body_directory_change2edit);
		} else {
			item.setIcon(R.drawable.ic_action_edit);
			getUserInteraction().showToast(R.string.Toast_Body_directory_change2normal);
		}
	}
	/**
	 * Builds a callback that hides the filter panel, resyncs the group places and then shows the
	 * panel again, so the spinners are refilled from the refreshed database.
	 */
	private ResultCallBack<GroupPlace> callbackGroupPlaceCreated() {
		return new ResultCallBack<GroupPlace>() {
			@Override
			public void resultCall(GroupPlace helper) {
				ParcoursDirectory.this.getUserInteraction().showProgressDialog(
						ParcoursDirectory.this.getString(R.string.progress_msg_queryGroupPlace));
				ParcoursDirectory.this.handleFilterElements(false);
				ParcoursDirectory.this.syncGroupPlaces(new ResultCallBack<Integer>() {
					@Override
					public void resultCall(Integer result) {
						ParcoursDirectory.this.handleFilterElements(true);
						ParcoursDirectory.this.getUserInteraction().hideProgressDialog();
					}
				});
			}
		};
	}

	/**
	 * Runs in one of two modes: with a null owner it creates a new owner in the chosen region, and
	 * the zip field is shown; otherwise it adds a parcours to that owner, and the zip field is
	 * hidden.
	 */
	private void handleCreateNewParcours(ParcoursOwner parcoursOwner, GroupPlace groupPlace, GroupPlace mainPlace) {
		if (!getUserInteraction().isNetworkConnected(true)) {
			return;
		}
		// fetchIfNeeded loads any Parse object that has no data yet, blocking the calling thread;
		// the dialog below reads names from these objects.
		try {
			if (parcoursOwner != null) parcoursOwner.fetchIfNeeded();
			groupPlace.fetchIfNeeded();
			mainPlace.fetchIfNeeded();
		} catch (ParseException e) {
			// If the exception handler reports true, the whole method runs again with the same
			// arguments, so a transient fetch failure can be retried.
			ResultCallBack<Boolean> back = new ResultCallBack<Boolean>() {
				@Override
				public void resultCall(Boolean result) {
					if (result != null && result) {
						handleCreateNewParcours(parcoursOwner,groupPlace,mainPlace);
					}
				}
			};
			
			ParseExceptionHandler.handleParseException(getUserInteraction(), e, back);
			return;
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.DialogStyle);
		alertDialog.setTitle(R.string.Dialog_Header_publishWiki);
		LayoutInflater inflater = this.getLayoutInflater();
		
		View view = inflater.inflate(R.layout.dialog_create_parcours, null);
		alertDialog.setView(view);
		
		TextView textView_parcours = view.findViewById(R.id.textView_parcours);
		final EditText editText_name = view.findViewById(R.id.editText_parcours_name);
		
		final EditText editText_zip = view.findViewById(R.id.editText_parcours_zip);
		if (parcoursOwner == null) {
			alertDialog.setMessage(getString(R.string.Toast_Body_directory_createParcours));
			textView_parcours.setText(groupPlace.getName());
			editText_name.setHint(R.string.ParcoursInfo_parown_name);
		} else {
			alertDialog.setMessage(getString(R.string.Toast_Body_directory_addParcours));
			textView_parcours.setText(parcoursOwner.getName());
			editText_name.setHint(R.string.ParcoursInfo_par_name);
			editText_zip.setVisibility(View.GONE);
		}
		final Spinner spinner_parcours = view.findViewById(R.id.spinner_parcours_type);
		spinner_parcours.setAdapter(new ParcoursTypeAdapter(this));
		alertDialog.setPositiveButton(R.string.Dialog_Button_okay,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name;
						String zip;
						// Empty text is used when a field returns null, so the service always
						// receives non-null strings.
						if (editText_name.getText() != null)
							name = editText_name.getText().toString();
						else 
							name = "";
						if (editText_zip.getText() != null)
							zip = editText_zip.getText().toString();
						else
							zip = "";
						Object type = spinner_parcours.getSelectedItem();
						String sType;
						// Falls back to the type constant "P" when the selected spinner item is
						// not an EParcoursType.
						if (type instanceof EParcoursType) {
							sType = ((EParcoursType)type).getTypeConst();
						}else {
							sType = "P";
						}
						// Parcours Erzeugt handle to async
						ResultCallBack<Parcours> callback = new ResultCallBack<Parcours>() {
							@Override
							public void resultCall(Parcours helper) {
								if (helper != null) {
									editParcours = helper;
									try {
										editParcours.getParcoursOwner().fetchIfNeeded();
										mViewModel.addParcours(editParcours);
										handleChangeToEntityAdd();
										handlePaintAddEntityItems();
										syncGroupPlaces(null);
									} catch (ParseException e) {
										Log.e(logtag, "Could not fetch Ower",e);
									}									
								}
							}
						};
						// The new-owner overload also needs the local SQLite database and the zip;
						// the existing-owner overload needs neither.
						if (parcoursOwner == null) {
							// Neuer Owner
							ParcoursService.createNewParcours(getUserInteraction(),
									getDatabaseInstance().getSQLiteDatabase(), name, sType, zip,
									groupPlace,mainPlace, callback);
						}else {
							ParcoursService.createNewParcours(getUserInteraction(),
							name, sType, parcoursOwner, groupPlace, mainPlace,callback);
						}						
					}
				});
		alertDialog.setNegativeButton(R.string.Dialog_Button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancle the all
					}
				});
		Dialog dialog = alertDialog.create();
		// These window flags let the dialog show over the lock screen.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		dialog.show();
	}
	/**
	 * Restores the region stored in settings. If the stored ID is empty or no longer found in the
	 * local database, the progress dialog is hidden and the filter panel opens; otherwise the
	 * parcours load starts and the observer hides the progress dialog once results arrive.
	 */
	private void initGroupPlaceOrFilter () {
		String strID = getArchSettings().getLastGroupPlaceID();
		boolean validID = true;
		
		if (strID.isEmpty()) validID = false;
		if (validID) {
			GroupPlace groupPlace = dbHandler.loadGroupPlace(strID);
			if (groupPlace == null) {
				validID = false;
			} else {
				this.selectedGroupPlace = groupPlace;
				this.selectedParentGroupPlace = groupPlace.getParentGroupPlace();
				mViewModel.loadParcours(this.getDatabaseInstance(), //
						this.selectedParentGroupPlace,//
						this.selectedGroupPlace);
			}
		}		
		if (!validID) {
			getUserInteraction().hideProgressDialog();
			handleFilterElements(true);
		}
	}

	private void paintLiveData() {
		// Null emissions are ignored. Each list builds a fresh adapter whose item callback saves a
		// parcours as a Location through addParcours.
		final Observer<List<IPTPointInterest>> parcoursListObserver = parcours -> {
			if (parcours != null) {
				getUserInteraction().hideProgressDialog();
				parcoursListAdapter = new ParcoursAdapter(parcours, getUserInteraction(), //
						new ResultCallBack<Parcours>() {

					@Override
					public void resultCall(Parcours par) {
						addParcours(par);
					}
				});
				handlePaintEntityList();
			}
		};
		mViewModel.getParcoursList().observe(ParcoursDirectory.this, parcoursListObserver);
	}

	/**
	 * Does nothing when the filter panel is not in the current layout, so showEventFilters keeps
	 * its previous value in that case.
	 */
	private void handleFilterElements(boolean visible) {
		LinearLayout filterSearch = findViewById(R.id.linearLayout_element_filter_spinner);
		if (filterSearch != null) {
			showEventFilters = visible;
			if (visible) {
				filterSearch.setVisibility(View.VISIBLE);
				// The progress dialog stays up until a region is chosen: hidden directly when the
				// same region is picked again, otherwise by the list observer after loadParcours.
				getUserInteraction().showProgressDialog(getString(R.string.progress_msg_queryGroupPlace));
				FilterHandler filterHandler = new FilterHandler(getRootView());
				filterHandler.setFilterHandlerCallbacks(new FilterHandler.FilterHandlerCallbacks() {
					@Override
					public void selectedObject(Object object) {
						// Picking a different child region clears the saved scroll position,
						// stores the new ID in settings for the next start, and loads that
						// region's parcours.
						if (object instanceof GroupPlace) {
							if (ParcoursDirectory.this.selectedGroupPlace != null
									&& ParcoursDirectory.this.selectedGroupPlace.getObjectId().
									equalsIgnoreCase(((GroupPlace)object).getObjectId())) {
								ParcoursDirectory.this.getUserInteraction().hideProgressDialog();
							}else {
								resetListViewState();
								ParcoursDirectory.this.selectedGroupPlace = (GroupPlace) object;
								ParcoursDirectory.this.getArchSettings().setLastGroupPlaceID(selectedGroupPlace.getObjectId());
								ParcoursDirectory.this.mViewModel.loadParcours(getDatabaseInstance(), //
										ParcoursDirectory.this.selectedParentGroupPlace, //
										ParcoursDirectory.this.selectedGroupPlace);
							}
						}
					}

					@Override
					public void fillPrimarySpinner(Spinner spinner) {
						// The primary spinner lists group places loaded with a null parent and
						// preselects the stored parent region.
						GroupPlaceAdapter adapter = new GroupPlaceAdapter(getBaseContext(), R.layout.spinner_item,
								ParcoursDirectory.this.dbHandler.loadGroupPlaces(null, false));
						adapter.attachSpinner(spinner, ParcoursDirectory.this.selectedParentGroupPlace);
					}

					@Override
					public void fillSecondarySpinner(Spinner spinner, Object object) {
						if (object instanceof GroupPlace) {
							// Choosing a primary entry makes it the parent and fills the secondary
							// spinner with its child group places, preselecting the current child
							// region.
							ParcoursDirectory.this.selectedParentGroupPlace = (GroupPlace) object;
							GroupPlaceAdapter adapter = new GroupPlaceAdapter(getBaseContext(), R.layout.spinner_item,
									ParcoursDirectory.this.dbHandler.loadGroupPlaces((GroupPlace)object, false));
							adapter.attachSpinner(spinner, ParcoursDirectory.this.selectedGroupPlace);
						}
					}
				});
				filterHandler.handleSpinners();
			} else {
				filterSearch.setVisibility(View.GONE);
			}
			Button button = findViewById(R.id.result_button_search);
			if (button != null) {
				if (visible) {
					// The arrow shows whether the next tap will collapse or expand the panel.
					button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_collapse, 0);
				} else {
					button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand, 0);
				}
			}
		}
	}

	@Override
	protected boolean handleEntityCreateORChange() {
		return false;
	}

	@Override
	public ListView getListView() {
		return findViewById(R.id.listView_parcours_dir);
	}


	@Override
	protected void handleDeleteEntity() {
		// No use case
	}

	@Override
	protected void handleEntityEdit() {		
	}

	@Override
	protected void handlePaintEntityList() {
		initFilterButton();
		// Keeps the filter panel hidden unless the user opened it; returning from the detail view
		// resets the flag to false.
		if (!showEventFilters) {
			handleFilterElements(false);
		}
		TextView textFilter = findViewById(R.id.textView_filter_selection);
		if (textFilter != null) {
			if (selectedGroupPlace != null) {
				textFilter.setText(selectedGroupPlace.getName());
			}else {
				// Shows a fallback label when no region is selected, which is the case after a
				// filter search.
				textFilter.setText(getString(R.string.location_act));
			}
		}
		ListView lv = getListView();
		if (lv != null) {
			if (parcoursListAdapter != null)
				lv.setAdapter(parcoursListAdapter);
			// The empty view is looked up and attached only once, on the first paint.
			if (emptyText == null) {
				emptyText = findViewById(R.id.empty_global_directory);
				lv.setEmptyView(emptyText);
			}		
			// Restores the scroll position saved by the base class; resetListViewState clears it
			// when the region changes.
			if (getListViewState() != null) {
				lv.onRestoreInstanceState(getListViewState());
			}
			// Set only once. A Parcours click records a statistic and opens the detail view; a
			// PointInterest click records a statistic and opens its web link in a browser.
			if (lv.getOnItemClickListener() == null) {
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Object object = parent.getItemAtPosition(position);
						if (object instanceof Parcours) {
							editParcours = (Parcours) object;
							ParcoursService.handleStatParcoursClicked(getBaseContext(), editParcours.getOnlineID(), false);
							handleChangeToEntityAdd();
							handlePaintAddEntityItems();
						} else if (object instanceof PointInterest) {
							PointInterest pi = (PointInterest)object;
							ParcoursService.handleStatPointInterestClicked(getBaseContext(), pi);
							startActivity(ArchIntentStarter.startBrowser(pi.getWeblink()));
						}						
					}				
				});
			}				
		}		
	}

	@Override
	protected boolean foundChangesInEntityAdd() {
		return false;
	}


	@Override
	public void handleTakeSelectedEntities() {
		if (dialog != null) {
			dialog.dismiss();
		}
		finish();
	}

	@Override
	public void handlePaintAddEntityItems() {
		// Cleared so that returning to the list keeps the filter panel hidden.
		showEventFilters = false;		
		ExpandableListView listView = findViewById(R.id.expListView_global_directory_add);
		
		if (listView != null && editParcours != null) {		
			ParcoursInformationExpAdapter adapter = new ParcoursInformationExpAdapter(this,editParcours);
			// FOCUS_AFTER_DESCENDANTS lets child views such as edit fields take focus before the
			// list itself does.
			listView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
			listView.setAdapter(adapter);
			int groupCount = adapter.getGroupCount();
			// Expands every group so all the details are visible without extra taps.
			for (int i = 0; i < groupCount; ++i) {
				listView.expandGroup(i);
			}
		}
		View view = findViewById(R.id.button_global_directory_addFavorites);
		if (view instanceof Button) {
			Button button = (Button)view;
			// The favorites button is handled by this activity's onClick, which saves editParcours
			// as a Location.
			button.setOnClickListener(this);
		}
	}

	@Override
	protected void handleSearchForEntity() {
		// Built once and reused. A submitted filter clears the region selection, so creating a new
		// parcours afterwards needs a region to be picked again, and then loads the parcours that
		// match the filter.
		if (dialog == null) {
			dialog = new ParcoursFilterDialog(this, getDatabaseInstance(),new ResultCallBack<ParcoursFilter>() {
				
				@Override
				public void resultCall(ParcoursFilter filter) {
					getUserInteraction().hideKeyboard(dialog.getCurrentFocus());
					selectedGroupPlace = null;
					selectedParentGroupPlace = null;
					mViewModel.loadParcours(getDatabaseInstance(),filter);					
				}
			});
		}
		dialog.show();
		getUserInteraction().showKeyboard();
	}
	@Override
	public void onClick(View view) {
		addParcours(editParcours);
	}

	/**
	 * A Location is saved only when the insert returns a positive ID, and the user is then told.
	 * In select mode that ID goes back to the caller as "locID" with RESULT_OK before finishing;
	 * any exception shows its message in a toast.
	 */
	private void addParcours (Parcours parcours) {
		if (parcours != null) {
			// Location anlegen;
			Location loc = parcours.createLocation();
			try {
				long id = getDatabaseInstance().insertNewLocationCheckName(loc);			
				if (id > 0) {
					loc.setId(id);
					this.setResultEntityID(loc.getId());
					getUserInteraction().showToast(loc.getLocName() + " "
							+ getString(R.string.Toast_Body_parcours_added));
					if (this.selectMode) {
						if (resultEntityID != null) {
							Intent intent = new Intent();
							intent.putExtra("locID", resultEntityID);
							setResult(RESULT_OK, intent);
						}
						finish();						
					}				
				}
			}catch(Exception ex) {
				getUserInteraction().showToast("Error: " + ex.getLocalizedMessage());
			}									
		}
	}
}
