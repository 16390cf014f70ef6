/*
 * Lists events in a ListView through EventHistoryAdapter, narrowed by a location spinner, a
 * count-type spinner and a search box. onResume wires swipe-to-refresh and calls
 * createEventListAdapter, which builds the adapter from the two filter ids and hands off to
 * handlePaintEntityList to bind the list, empty view, login hint, search listener and click
 * listeners. A long press stores the item in selectedEvent, and the context menu then acts on that
 * event through callbacks that refresh the list. The filter ids and the list scroll state are
 * written in onSaveInstanceState and read back in onActivityCreated, so the next onResume paints
 * with them.
 */
package dpe.belleRen.frag;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.ArchDBActivity;
import dpe.belleRen.R;
import dpe.belleRen.activity.counttype.CountTypeMapAdapter;
import dpe.belleRen.activity.location.LocationMapAdapter;
import dpe.belleRen.adapters.EventHistoryAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.databinding.FragmentHistoryBinding;
import dpe.belleRenCloud.bean.ResultCallBack;

public class HistoryFragment extends MainFragment implements SearchView.OnQueryTextListener
{

    /**
     * Assigned in onCreateView; every other method reads views through it and so relies on
     * onCreateView having run first.
     */
    private FragmentHistoryBinding binding;
    // COMPONENTS
    private EventHistoryAdapter eventAdapter;

    /**
     * -1 is both the starting value and the id of the "all locations" entry that
     * attachFilterAdapters puts first, so picking that entry returns the filter to its start
     * state.
     */
    private long selectedLocationID = -1;
    private long selectedCountTypeID = -1;

    /**
     * Set by the long-click listener just before the context menu opens, and stays null until the
     * first long press; the edit callback replaces it with the edited bean.
     */
    private EventBean selectedEvent;

    /**
     * Last text typed or submitted; handlePaintEntityList feeds it back into the search view so a
     * rebuilt adapter gets the same filtering.
     */
    protected String searchText = null;

    private LocationMapAdapter adapterLoc;
    private CountTypeMapAdapter adapterCT;

    /**
     * Flipped by the filter menu item; showFilter reads it to show or hide the spinner panel.
     */
    private boolean isFilterVisible = false;

    /**
     * Scroll and position state of the list, captured on save and reapplied after each new adapter
     * is set in handlePaintEntityList.
     */
    private Parcelable listViewState;

    public static HistoryFragment newInstance()
    {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tag used by every Log.d call in this fragment.
        logtag = "RESULT_FRAG";
        binding = FragmentHistoryBinding.inflate(inflater);
        setRootView(binding);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // With a usable network the sync starts after a 500 ms delay posted on the main looper,
        // and the spinner stops in that same runnable; without a network the spinner is stopped at
        // once so it does not spin forever.
        binding.swiperefreshHistory.setOnRefreshListener(
                () ->
                {
                    if (userInteraction.isDecentNetworkConnected(false))
                    {
                        /* short delay before starting the event sync */
                        new Handler(Looper.getMainLooper()).postDelayed(
                                () -> {
                                    ArchActivityStarter.startEventSync((Activity) actCallback);
                                    binding.swiperefreshHistory.setRefreshing(false);
                                }, 500);
                    } else
                    {
                        binding.swiperefreshHistory.setRefreshing(false);
                    }
                });

        // Rebuilt on every resume with the current filter ids, so changes made while away and ids
        // restored in onActivityCreated both show up.
        createEventListAdapter();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menuevent, menu);

        // The header and resync item depend on the long-pressed event; resync is only switched on
        // for events with an object id, otherwise it keeps the visibility from the menu resource.
        if (selectedEvent != null)
        {
            menu.setHeaderTitle(selectedEvent.getAdapterDisplayName());
            if (selectedEvent.hasObjectId())
            {
                MenuItem resync = menu.findItem(R.id.menu_event_resync);
                if (resync != null)
                {
                    resync.setVisible(true);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Every action does nothing when no event was long-pressed; full refreshes rebuild the
        // adapter, while edit only redraws.
        switch (item.getItemId())
        {
            case R.id.menu_event_reopen:
                Log.d(logtag, "reopen Event clicked");
                if (selectedEvent != null)
                {
                    handleMenuReopenEvent(selectedEvent);
                }
                break;
            case R.id.menu_event_resync:
                Log.d(logtag, "resync Event clicked");
                if (selectedEvent != null)
                {
                    handleMenuReSyncEvent(selectedEvent, new ResultCallBack<Boolean>()
                    {
                        @Override
                        public void resultCall(Boolean aBoolean)
                        {
                            refreshEventHistory(true);
                        }
                    });
                }
                break;

            case R.id.menu_event_delete:
                Log.d(logtag, "Delete Event clicked");
                if (selectedEvent != null)
                {
                    handleMenuDeleteEvent(selectedEvent, new ResultCallBack<Boolean>()
                    {
                        @Override
                        public void resultCall(Boolean aBoolean)
                        {
                            // Delete refreshes through actCallback rather than this fragment's own
                            // refreshEventHistory.
                            actCallback.refreshEventHistory(true);
                        }
                    });
                }
                break;

            case R.id.menu_event_move:
                if (selectedEvent != null)
                {
                    handleMenuMoveEvent(selectedEvent, new ResultCallBack<Boolean>()
                    {
                        @Override
                        public void resultCall(Boolean aBoolean)
                        {
                            refreshEventHistory(true);
                        }
                    });
                }
                break;

            case R.id.menu_event_edit:
                if (selectedEvent != null)
                {
                    handleMenuEditEvent(selectedEvent, new ResultCallBack<EventBean>()
                    {
                        @Override
                        public void resultCall(EventBean bean)
                        {
                            // The edited bean replaces the selection, and
                            // refreshEventHistory(false) only notifies the existing adapter
                            // instead of rebuilding it.
                            selectedEvent = bean;
                            refreshEventHistory(false);
                        }
                    });
                }
                break;
        }

        // Returns true for any item, including ids not handled above, so the selection is always
        // treated as consumed.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menuhistory, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_result_filter:
                // The icon shows the "filter off" drawable while the panel is visible, so tapping
                // again hides it.
                isFilterVisible = !isFilterVisible;
                item.setIcon(isFilterVisible ?
                        R.drawable.ic_baseline_filter_alt_off_24
                        : R.drawable.ic_baseline_filter_alt_24);
                showFilter();
                break;
            case R.id.menu_result_graphevent:
                // start chart activity
                if (actCallback.hasFeatureWithMessage(ProFeatures.FEATURE_STAT))
                {
                    // The chart opens only when the stat feature check passes and a player mail is
                    // set, and it receives the current location and count-type filter ids.
                    if (ArchContext.getOwnPlayerMail() != null)
                    {
                        ArchActivityStarter.startChart(getContext(), selectedLocationID, selectedCountTypeID);
                    } else
                    {
                        getUserInteraction().showToast(
                                getString(R.string.Dialog_Body_gear_noUser)
                                        + ArchContext.getOwnPlayerMail());
                    }
                }
                break;
        }

        return true;
    }

    private void attachFilterAdapters()
    {
        // LOCATION
        if (adapterLoc == null && binding.elementResultSpinners.spinnerFilterLocations != null)
        {
            adapterLoc = new LocationMapAdapter(actCallback.getDatabaseInstance(),
                    false);
            Location defaultLoc = new Location();
            defaultLoc.setId(-1L);
            defaultLoc.setLocName(getString(R.string.Frag_history_allLocations));
            // The "all" entry with id -1 goes first so it sits at the top of the spinner.
            adapterLoc.putFirst(defaultLoc.getId(), defaultLoc);

            // Passing the current id lets a restored filter show as the selected spinner entry.
            adapterLoc.attachSpinner(binding.elementResultSpinners.spinnerFilterLocations, selectedLocationID);

            binding.elementResultSpinners.spinnerFilterLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                           long l)
                {
                    Object o = adapterView.getAdapter().getItem(i);
                    // Choosing an entry stores its id and rebuilds the whole list adapter with the
                    // new filter.
                    if (o instanceof Location)
                    {
                        selectedLocationID = ((Location) o).getId();
                        createEventListAdapter();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }
            });
        }
        // EVENT TYPE
        if (adapterCT == null && binding.elementResultSpinners.spinnerFilterEvents != null)
        {
            adapterCT = new CountTypeMapAdapter(actCallback.getDatabaseInstance(), true);
            CountTypeBean defaultCT = new CountTypeBean();
            defaultCT.setId(-1L);
            defaultCT.setName(getString(R.string.Frag_history_allCountTypes));
            adapterCT.putFirst(defaultCT.getId(), defaultCT);

            adapterCT.attachSpinner(binding.elementResultSpinners.spinnerFilterEvents, selectedCountTypeID);

            binding.elementResultSpinners.spinnerFilterEvents.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                           long l)
                {
                    Object o = adapterView.getAdapter().getItem(i);
                    if (o instanceof CountTypeBean)
                    {
                        selectedCountTypeID = ((CountTypeBean) o).getId();
                        createEventListAdapter();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }
            });
        }
    }

    private void showFilter()
    {
        // Adapters are attached only when showing, so hiding never touches the database.
        if (isFilterVisible)
        {
            attachFilterAdapters();
            binding.elementResultSpinners.getRoot().setVisibility(View.VISIBLE);
        } else
        {
            binding.elementResultSpinners.getRoot().setVisibility(View.GONE);
        }
    }

    public void refreshEventHistory(boolean complete)
    {
        // Builds a fresh adapter with the current filters and repaints; unlike
        // createEventListAdapter it does not update the event amount.
        if (complete)
        {
            this.eventAdapter = new EventHistoryAdapter((ArchDBActivity) getActivity(),
                    selectedLocationID, selectedCountTypeID, ArchContext.getOwnPlayerID());
            handlePaintEntityList();
        } else
        {
            if (eventAdapter != null)
            {
                // Only redraws rows when an adapter already exists.
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    public ListView getListView()
    {
        return binding.listViewHistory;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The list state and both filter ids are written together only when the list view exists.
        if (binding.listViewHistory != null)
        {
            listViewState = binding.listViewHistory.onSaveInstanceState();
            outState.putParcelable("LIST_STATE", listViewState);
            outState.putLong("SEL_LOC_ID", selectedLocationID);
            outState.putLong("SEL_CT_ID", selectedCountTypeID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment has a bundle; the values read here are used by the
        // createEventListAdapter call in the next onResume.
        if (savedInstanceState != null)
        {
            listViewState = savedInstanceState.getParcelable("LIST_STATE");
            selectedLocationID = savedInstanceState.getLong("SEL_LOC_ID");
            selectedCountTypeID = savedInstanceState.getLong("SEL_CT_ID");
        }
    }

    /**
     * create adapter and reload list
     */
    private void createEventListAdapter()
    {
        eventAdapter = new EventHistoryAdapter((ArchDBActivity) getActivity(),
                selectedLocationID,
                selectedCountTypeID,
                ArchContext.getOwnPlayerID());

        // The event amount is passed on only when there is no active event model, no event in it,
        // or that event is closed.
        if (actCallback.getActEventModel() == null
                || (actCallback.getActEventModel().getEvent() == null
                || actCallback.getActEventModel().getEvent().isClosed()))
        {
            actCallback.setEventAmount(eventAdapter.getCount());
        }

        handlePaintEntityList();
    }

    private void handlePaintEntityList()
    {

        // A player id of -1 shows a hint that opens authentication when tapped.
        if (ArchContext.getOwnPlayerID() == -1)
        {
            binding.textViewEventHistoryNoUserLoggedIn.setVisibility(View.VISIBLE);
            binding.textViewEventHistoryNoUserLoggedIn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ArchActivityStarter.startAuthentication(getActivity());
                }
            });
        } else
        {
            binding.textViewEventHistoryNoUserLoggedIn.setVisibility(View.GONE);
        }

        // add query on text listener
        binding.searchViewEventHistory.setOnQueryTextListener(this);
        // The listener is set first so that submitting the saved text here runs onQueryTextSubmit
        // and filters the new adapter.
        binding.searchViewEventHistory.setQuery(searchText, true);

        // ADAPTER
        ListView elist = getListView();
        if (elist != null)
        {
            elist.setEmptyView(binding.emptyEventHistory);
            // Registering the list lets a long press open the menu built in onCreateContextMenu.
            registerForContextMenu(elist);

            if (eventAdapter != null)
            {
                elist.setAdapter(eventAdapter);
            }
            // go back to state before lifecycle method is called
            if (listViewState != null)
            {
                // Restored after the adapter is set so the saved position applies to the loaded
                // rows.
                elist.onRestoreInstanceState(listViewState);
            }

            // provide data to contextmenu on longpress
            if (elist.getOnItemLongClickListener() == null)
            {
                elist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        Object obj = adapterView.getItemAtPosition(i);
                        // The cast assumes every row is an EventBean; returning false lets the
                        // long press go on to open the context menu.
                        EventBean clickedEvent = (EventBean) obj;
                        selectedEvent = clickedEvent;
                        return false;
                    }
                });
            }

            // define action on normal click
            if (elist.getOnItemClickListener() == null)
            {
                elist.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        Object o = adapterView.getItemAtPosition(i);
                        if (o instanceof EventBean)
                        {
                            // Only EventBean rows open a result; other row objects are ignored.
                            actCallback.showEventResult((EventBean) o);
                        }

                    }
                });
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        searchText = query;
        // Filters the current adapter; returning false leaves the search view's default handling
        // in place.
        eventAdapter.filterData(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        searchText = newText;
        // Runs on every keystroke, so the list narrows as the user types.
        eventAdapter.filterData(newText);
        return false;
    }

}
