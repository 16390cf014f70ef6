/*
 * Backs an expandable list with three fixed groups of locations (favorites, linked and default).
 * Each group has a full list loaded from the activity's database and a filtered copy, and only the
 * filtered copy is displayed. filterData rebuilds the filtered copies from the full lists, so
 * every add or remove has to touch both lists of a group to keep them in step. Each child row has
 * a radio button that hands the chosen id back to the owning activity. It also has a favorite
 * toggle that, after a network and login check, moves the location between groups and saves it.
 */
package dpe.belleRen.activity.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import dpe.belleRen.R;
import dpe.belleRen.activity.ArchEntityListActivity;
import dpe.belleRen.bean.Location;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.UserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationExpAdapter extends BaseExpandableListAdapter {
	/**
	 * Group positions; they index keys and pick the list pair in getChild, getChildrenCount and
	 * addObject, so their order must match keys.
	 */
	public static final int FAVORITE_LIST = 0;
	public static final int LINKED_LIST = 1;
	public static final int DEFAULT_LIST = 2;
	
	private ArchEntityListActivity context;
	private LayoutInflater inflater;
	private final List<Location> favLocList; // Benutzerfavoriten
	private List<Location> linkedLocList;
	private final List<Location> defaultLocList; // Default Parcours
	/**
	 * The filtered lists are what getChild and getChildrenCount read; filterData always assigns
	 * new ArrayList instances, so removing from them leaves the full lists untouched.
	 */
	private List<Location> favFilteredLocList; 
	private List<Location> linkedFilteredLocList; 
	private List<Location> defaultFilteredLocList; 
	private final int[] keys = {R.string.location_group_favorite, R.string.location_group_linked,
			R.string.location_group_own};
	/**
	 * Id of the location whose radio button starts checked; the activity passes -1 when it has no
	 * id.
	 */
	private long preSelectedLocationID;
	/**
	 * Set by the activity before it opens the parcours directory; refreshLinkedListIfNecessary
	 * reads it and clears it.
	 */
	private boolean needReloadLinkedLocations = false;

	public LocationExpAdapter(ArchEntityListActivity contextA, long locID) {
		context = contextA;
		preSelectedLocationID = locID;

		inflater = contextA.getLayoutInflater();

		favLocList = contextA.getDatabaseInstance().loadAllLocationsForGroupListView(true, true, true);
		linkedLocList = contextA.getDatabaseInstance().loadAllLocationsForGroupListView(true, false, false);
		defaultLocList = contextA.getDatabaseInstance().loadAllLocationsForGroupListView(false, false, true);
		// An empty query copies each full list into its filtered list, so rows exist before any
		// search.
		filterData("");
	}

	/**
	 * Reloads only the full linked list and clears the flag, so a second call without a new flag
	 * does nothing; the filtered copy is rebuilt from it by the next filterData call.
	 */
	public void refreshLinkedListIfNecessary() {
		if(needReloadLinkedLocations){
			linkedLocList = context.getDatabaseInstance().loadAllLocationsForGroupListView(true, false, false);
			setReloadLinkedLocations(false);
		}
	}

	/**
	 * Reads the group's filtered list; a group outside 0..2 yields null, and a child position past
	 * the end throws from List.get.
	 */
	public Object getChild(int groupPosition, int childPosititon) {
		switch (groupPosition){
			case FAVORITE_LIST:
				return favFilteredLocList.get(childPosititon);
			case LINKED_LIST:
				return linkedFilteredLocList.get(childPosititon);
			case DEFAULT_LIST:
				return defaultFilteredLocList.get(childPosititon);
		}
		return null;
	}

	/**
	 * Returns 0 for every child, and hasStableIds returns false, so the list cannot track rows by
	 * id across data changes.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			// Only new rows get a ViewHolder, and recycled rows keep theirs under TAG_VIEW.
			// TAG_OBJECT is rewritten on every bind, so listeners always see the row's current
			// location.
			rowView = inflater.inflate(R.layout.locations_ele_body, null);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.textName = rowView.findViewById(R.id.radioButton_element_location_name);
			viewHolder.favorite = rowView.findViewById(R.id.imageButton_element_location_name);
			rowView.setTag(R.id.TAG_VIEW, viewHolder);
		}

		// fill data
		final Location bean = (Location) getChild(groupPosition, childPosition);
		rowView.setTag(R.id.TAG_OBJECT, bean);
		ViewHolder holder = (ViewHolder) rowView.getTag(R.id.TAG_VIEW);
		// Only locations with an online id get the favorite toggle, since the favorite request
		// sends that id. Local-only rows show a cloud-off icon and have the click listener
		// cleared, so a recycled row cannot act on its previous bean.
		if (bean.hasOnlineID()) {
			holder.favorite.setVisibility(View.VISIBLE);
			if (bean.isFavorit()) {
				holder.favorite.setSelected(true);
			} else {
				holder.favorite.setSelected(false);
			}
			holder.favorite.setOnClickListener(handleFavoriteClick(bean));
			holder.textName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			holder.favorite.setVisibility(View.GONE);
			holder.favorite.setOnClickListener(null);
			holder.textName.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_file_cloud_off_bl, 0, 0, 0);
		}
		// The listener is detached before setChecked below, so restoring the checked state on a
		// recycled row fires no selection; a selection would finish the activity.
		holder.textName.setOnCheckedChangeListener(null);

		// The label is the name, plus " - " and the place when the place is non-empty; for
		// example, name "A" and place "B" give "A - B".
		StringBuilder locText = new StringBuilder(bean.getLocName());
		if(bean.getPlace()!=null && !bean.getPlace().isEmpty()) {
			locText.append(" - ");
			locText.append(bean.getPlace());
		}
		holder.textName.setText(locText.toString());
		// A long press on the radio button opens the activity's context menu, which finds the
		// row's Location through the button's parent tag.
		context.registerForContextMenu(holder.textName);
		if (preSelectedLocationID == bean.getId()) {
			holder.textName.setChecked(true);
		} else {
			holder.textName.setChecked(false);
		}

		holder.textName.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The location is read from the parent row's tag rather than the captured
						// bean, so it follows whatever the row currently shows; any check change
						// returns that id and finishes.
						if (buttonView.getParent() != null) {
							Object object = ((View) buttonView.getParent())
									.getTag(R.id.TAG_OBJECT);
							if (object instanceof Location) {
								context.setResultEntityID(((Location) object).getId());
								context.handleTakeSelectedEntities();
							}
						}
					}
				});

		return rowView;
	}

	/**
	 * Nothing happens when the network check fails or the login check does not yield true.
	 */
	private View.OnClickListener handleFavoriteClick(final Location bean) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if(context.getUserInteraction().isNetworkConnected(true)){
				 	// The direction is fixed at click time, so the callback applies the same
				 	// change the server request asked for.
				 	final boolean add2Favorite = !bean.isFavorit();

					UserService.verifyUserAskLogin(context.getUserInteraction(),new ResultCallBack<Boolean>() {
						@Override
						public void resultCall(Boolean user) {
							if(user!=null && user){
								ParcoursService.handleParcoursFavorite(context.getUserInteraction(), bean.getOnlineID(), add2Favorite, new ResultCallBack<Object>() {
									@Override
									public void resultCall(Object maxTimestamp) {
									 	// Adding moves the bean from the linked and default lists
									 	// to the top of favorites. Removing returns it to the
									 	// default or linked list, depending on isDefaultParcours.
									 	if(add2Favorite){
											bean.setIndexIsFavorite();
											linkedLocList.remove(bean);
											linkedFilteredLocList.remove(bean);
											defaultLocList.remove(bean);
											defaultFilteredLocList.remove(bean);
											addObject(FAVORITE_LIST, bean);
										}else{
											bean.setIndexIsNoFavorite();
											favLocList.remove(bean);
											favFilteredLocList.remove(bean);
											if(bean.isDefaultParcours()){
												addObject(DEFAULT_LIST, bean);
											} else {
												addObject(LINKED_LIST, bean);
											}
										}
										// Saves the new favorite state and redraws the list; a
										// Date returned by the service is stored as the
										// "userFavorite" max timestamp, and any other result is
										// ignored.
										context.getDatabaseInstance().updateLocation(bean);
										refresh();
										if(maxTimestamp instanceof Date){
											context.getDatabaseInstance().setMaxTimestamp("userFavorite", (Date) maxTimestamp);
										}
									}
								});
							}
						}
					});
				 }
			}
		};
	}

	public Object getGroup(int groupPosition) {
		// The header text comes from keys by position, so a position outside 0..2 throws.
		return context.getString(keys[groupPosition]);
	}

	public int getGroupCount() {
		return keys.length;
	}

	public int getChildrenCount(int groupPosition) {
		switch (groupPosition){
			case FAVORITE_LIST:
				return favFilteredLocList.size();
			case LINKED_LIST:
				return linkedFilteredLocList.size();
			case DEFAULT_LIST:
				return defaultFilteredLocList.size();
			default:
				return 0;
		}
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		String headVal = (String) getGroup(groupPosition);
		final View vi;
		// Header views are recycled without a holder, so each part is looked up again and a
		// missing view is skipped.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.element_explist_icotxtbtn_hdr, null);
		} else {
			vi = convertView;
		}
		TextView tv = vi.findViewById(R.id.textView_element_explist_header);
		if (tv != null)
			tv.setText(headVal);

		CheckedTextView ctv = vi.findViewById(R.id.checkedTextView_element_explist_header);
		if (ctv != null)
			ctv.setChecked(isExpanded);

		ImageView i = vi.findViewById(R.id.image_element_explist_headername);
		if (i != null) {
			switch (groupPosition) {
				case FAVORITE_LIST:
					i.setImageResource(R.drawable.ic_action_world_map_star_bl);
					break;
				case LINKED_LIST:
					i.setImageResource(R.drawable.ic_action_world_map_bl);
					break;
				case DEFAULT_LIST:
					// Resource 0 leaves the default group without an icon.
					i.setImageResource(0);
					break;
			}
		}

		return vi;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * True only when no group has a match; the activity uses it to show the empty-search text.
	 */
	public boolean isSearchResultEmpty() {
		return favFilteredLocList.isEmpty() && linkedFilteredLocList.isEmpty() && defaultFilteredLocList.isEmpty();
	}

	/**
	 * Cached child views, stored under TAG_VIEW.
	 */
	static class ViewHolder {
		public RadioButton textName;
		public ImageButton favorite;
	}

	public void filterData(String query){
		// A non-empty query builds new filtered lists by matching, while an empty or null query
		// copies the full lists. Either way the filtered lists are replaced, so only items also
		// present in a full list survive.
		if (query != null && !query.isEmpty()) {
			favFilteredLocList = new ArrayList<>();
			linkedFilteredLocList = new ArrayList<>();
			defaultFilteredLocList = new ArrayList<>();
			filterList(favLocList, favFilteredLocList, query);
			filterList(linkedLocList, linkedFilteredLocList, query);
			filterList(defaultLocList, defaultFilteredLocList, query);
		} else {
			favFilteredLocList = new ArrayList<>(favLocList);
			linkedFilteredLocList = new ArrayList<>(linkedLocList);
			defaultFilteredLocList = new ArrayList<>(defaultLocList);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Case-insensitive substring match on display name or place; for example, query "par" matches
	 * "Parcours Nord". Matches keep the full list's order.
	 */
	private void filterList(List<Location> fullList, List<Location> filteredList, String query) {
		for(Location locListItem: fullList){
			if(locListItem.getAdapterDisplayName().toLowerCase().contains(query.toLowerCase()) ||
					locListItem.getUnboxedPlace().toLowerCase().contains(query.toLowerCase())){
				filteredList.add(locListItem);
			}
		}
	}

	public void refresh() {
	 	this.notifyDataSetChanged();
	}

	/**
	 * Removes from all six lists, so callers need not know the bean's group; it does not notify,
	 * so callers call notifyDataSetChanged themselves.
	 */
	public void removeObject(Location bean) {
		this.favLocList.remove(bean);
		this.linkedLocList.remove(bean);
		this.defaultLocList.remove(bean);
		this.favFilteredLocList.remove(bean);
		this.linkedFilteredLocList.remove(bean);
		this.defaultFilteredLocList.remove(bean);
	}

	/**
	 * Inserts at index 0 of both the full and the filtered list of the group, so a new item shows
	 * at the top even when it does not match the active filter; an unknown list value does
	 * nothing.
	 */
	public void addObject(int list, Location bean) {
		switch (list) {
			case FAVORITE_LIST:
				favLocList.add(0, bean);
				favFilteredLocList.add(0, bean);
				break;
			case LINKED_LIST:
				linkedLocList.add(0, bean);
				linkedFilteredLocList.add(0, bean);
				break;
			case DEFAULT_LIST:
				defaultLocList.add(0, bean);
				defaultFilteredLocList.add(0, bean);
				break;
		}
	}

	public void setReloadLinkedLocations(boolean bln) {
		this.needReloadLinkedLocations = bln;
	}

}
