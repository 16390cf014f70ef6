/*
 * Supplies a two-section expandable sidebar list: group 0 holds local entries and any other group
 * position holds online entries. Each child is a string resource id taken from parallel arrays of
 * string and drawable ids. getChildView shows the matching icon and text and stores the string id
 * as the row's tag, so a click handler can tell which entry was chosen. Group headers are expanded
 * every time they are drawn.
 */
package dpe.belleRen;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

public class StartUpAdapter extends BaseExpandableListAdapter {

	private Activity context;
	/**
	 * Keys 0 and 1 are the group positions, filled in initContent, and getGroup looks headers up
	 * by position.
	 */
	private SparseArray<String> groups = new SparseArray<>();
	private LayoutInflater inflater;

	/**
	 * Index i of the string array and of the drawable array describe the same child, so each pair
	 * must keep equal length and order.
	 */
	private Integer[] groupLocalStringIDs = {R.string.global_parcour_act, R.string.countType_act, R.string.ba_profile_act, R.string.target_list_act, R.string.menu_settings,
			R.string.event_sync, R.string.help};
	private Integer[] groupLocalDrawableIDs = {R.drawable.ic_action_world_map, R.drawable.ic_action_image_adjust, R.drawable.ic_action_bow, R.drawable.ic_action_wild_animals,
			R.drawable.ic_action_settings, R.drawable.ic_action_refresh, R.drawable.ic_action_help};

	private Integer[] groupOnlineStringIDs = {R.string.Frag_Prep_tournaments, R.string.header_nav_clubs, R.string.news_act};
	private Integer[] groupOnlineDrawableIDs = {R.drawable.ic_action_tournament, R.drawable.ic_action_club, R.drawable.ic_action_news};

	public StartUpAdapter(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
		initContent();
	}

	private void initContent() {
		groups.append(0, context.getString(R.string.Startup_sidebar_hdr_local));
		groups.append(1, context.getString(R.string.Startup_sidebar_hdr_online));
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any position other than 0 counts as the online group; here group 0 has 7 children and
		// group 1 has 3.
		if (groupPosition == 0) {
			return groupLocalStringIDs.length;
		} else {
			return groupOnlineStringIDs.length;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition == 0) {
			// Returns the Integer string resource id, not the text; getChildView resolves it.
			return groupLocalStringIDs[childPosition];
		} else {
			return groupOnlineStringIDs[childPosition];
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they repeat across sections.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isLastChild, View view, ViewGroup parent) {
		// Each call also expands this group in the parent, so sections stay open; parent must be
		// an ExpandableListView for that cast.
		String group = (String) getGroup(groupPosition);
		View gView = view;
		// Possible recycling
		if (gView == null) {
			gView = inflater.inflate(R.layout.startup_ele_sidebar_hdr, null);
		}
		((ExpandableListView) parent).expandGroup(groupPosition);
		((TextView) gView.findViewById(R.id.textView_element_startup_sidebar_header)).setText(group);
		return gView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		Integer child = (Integer) getChild(groupPosition, childPosition);
		View cView = view;
		// Possible recycling
		if (cView == null) {
			cView = inflater.inflate(R.layout.startup_ele_sidebar_body, null);
		}
		ImageView img=cView.findViewById(R.id.imgView_element_startup_sidebar_body);
		// The icon follows the same group rule as getChildrenCount and getChild.
		if (groupPosition == 0) {
			img.setBackgroundResource(groupLocalDrawableIDs[childPosition]);
		} else {
			img.setBackgroundResource(groupOnlineDrawableIDs[childPosition]);
		}
		TextView tV = cView.findViewById(R.id.textView_element_startup_sidebar_body);
		if (tV != null) {
			// The label and its content description use the same resolved text, so screen readers
			// announce the visible label.
			tV.setText(context.getString(child));
			tV.setContentDescription(context.getString(child));
		}
		// The tag is the string resource id, for example R.string.help for the last local entry,
		// identifying the entry independently of its position.
		cView.setTag(child);
		return cView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
