/*
 * Shows count types in an expandable list, grouped under translated headers, with a text filter
 * and a favorite checkbox for each entry. Each group's children are found by its group ID in a
 * map. The adapter keeps the full map and a filtered copy. Child counts and lookups read only the
 * copy, which filterData rebuilds from the full map before refreshing the list. Ticking a checkbox
 * writes the new visibility to the bean and to the activity's database straight away.
 */
package dpe.belleRen.activity.counttype;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import dpe.belleRen.ArchActivity;
import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.CountTypeGroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountTypeExpAdapter extends BaseExpandableListAdapter {

    /**
     * The activity supplies the inflater, the user interaction used for the detail text and the
     * database used for visibility writes.
     */
    private ArchActivity context;
    private LayoutInflater inflater;
    private List<CountTypeGroupBean> countTypeGroups;
    /**
     * The full data, only read here. Its beans are shared with the filtered copy, so visibility
     * set through a checkbox shows in both.
     */
    private Map<Integer, List<CountTypeBean>> countTypes;
    private Map<Integer, List<CountTypeBean>> filteredCountTypes;

    public CountTypeExpAdapter(ArchActivity activity, List<CountTypeGroupBean> groups, Map<Integer, List<CountTypeBean>> types) {
        super();
        this.context = activity;
        this.inflater = activity.getLayoutInflater();

        this.countTypes = types;
        this.filteredCountTypes = this.createMapCopy(types);
        this.countTypeGroups = groups;
    }

    /**
     * Copies each list into a new ArrayList so filtered lists can be swapped without touching the
     * originals; the beans themselves are not copied.
     */
    private Map createMapCopy(Map<Integer, List<CountTypeBean>> old)
    {
        Map result = new HashMap<Integer, List<CountTypeBean>>();

        for (int key : old.keySet())
            result.put(key, new ArrayList<CountTypeBean>(old.get(key)));

        return result;
    }

    @Override
    public int getGroupCount() {
        return this.countTypeGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CountTypeGroupBean group = (CountTypeGroupBean) this.getGroup(groupPosition);

        // A group ID with no entry in the map counts as zero children.
        List<CountTypeBean> list = this.filteredCountTypes.get(group.getGroupID());

        if (list != null)
            return  list.size();
        else
            return 0;
    }

    /**
     * A null or empty query restores the full copy. Otherwise every key gets only its
     * case-insensitive substring matches. Example: the query "TAR" keeps a bean with search string
     * "Target 40cm", because "target 40cm" contains "tar".
     */
    public void filterData(String query)
    {
        if (query == null || query.isEmpty())
            this.filteredCountTypes = this.createMapCopy(this.countTypes);
        else
        {
            // always filter from the full data so a shortened query brings entries back
            for (int key : this.countTypes.keySet())
            {
                // A new list for each key replaces the earlier result instead of adding to it.
                List<CountTypeBean> list = new ArrayList<>();
                this.filterList(this.countTypes.get(key), list, query);

                this.filteredCountTypes.put(key, list);
            }
        }

        this.notifyDataSetChanged();
    }

    private void filterList(List<CountTypeBean> source, List<CountTypeBean> result, String query)
    {
        for (CountTypeBean bean : source)
            if (bean.getSearchString().toLowerCase().contains(query.toLowerCase()))
                result.add(bean);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.countTypeGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CountTypeGroupBean group = (CountTypeGroupBean) this.getGroup(groupPosition);

        List<CountTypeBean> list = this.filteredCountTypes.get(group.getGroupID());

        // Expects childPosition to be below getChildrenCount for this group, which is zero when
        // the group has no list.
        return list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds is false, so the list does not use ids to track rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CountTypeGroupBean typeGroup = (CountTypeGroupBean) this.getGroup(groupPosition);

        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.element_explist_txt_hdr, null);

        CheckedTextView text = (CheckedTextView) convertView.findViewById(R.id.textView_element_explist_header);

        if (text != null)
        {
            String groupName = TranslationContext.getInstance().getTranslation(typeGroup.getName());
            text.setText(groupName);
            // The checked state follows expansion, so the header can show whether the group is
            // open.
            text.setChecked(isExpanded);
        }

        return  convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.count_type_ele_body, null);

            ViewHolder holder = new ViewHolder();
            holder.textName = (TextView) convertView.findViewById(R.id.textView_element_count_type_name);
            holder.textBody = (TextView) convertView.findViewById(R.id.textView_element_count_type_arrowdtl);
            holder.button = (CheckBox) convertView.findViewById(R.id.checkBox_element_count_type_favorite);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_element_count_type_icon);

            // The holder is made only with a new row and kept under TAG_VIEW; recycled rows reuse
            // it.
            convertView.setTag(R.id.TAG_VIEW, holder);
        }

        final CountTypeBean bean = (CountTypeBean) this.getChild(groupPosition, childPosition);
        // Stores the bound bean on the row, replacing the bean from the row's earlier use.
        convertView.setTag(R.id.TAG_OBJECT, bean);
        ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEW);

        holder.textName.setText(bean.getDisplayName());
        holder.textBody.setText(bean.getCountDetailsDisplay(this.context.getUserInteraction(), true));
        // The old listener must be removed before setChecked. Otherwise, setting a recycled
        // checkbox to this bean's state would fire the previous bean's listener and write its
        // visibility to the database.
        holder.button.setOnCheckedChangeListener(null);
        holder.button.setChecked(bean.isVisible());
        holder.button.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        bean.setVisible(isChecked);
                        context.getDatabaseInstance().updateCountTypeVisibility(bean.getId(), isChecked);
                    }
                });

        if (bean.getScorePicture() != null)
        {
            holder.icon.setVisibility(View.VISIBLE);
            // The picture bytes are decoded again on every bind; a failed decode yields null and
            // the icon then shows nothing.
            Bitmap bMap = BitmapFactory.decodeByteArray(bean.getScorePicture(), 0, bean.getScorePicture().length);

            holder.icon.setImageBitmap(bMap);
        }
        else
            holder.icon.setVisibility(View.INVISIBLE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder {
        public TextView textName;
        public TextView textBody;
        public CheckBox button;
        public ImageView icon;
    }
}
