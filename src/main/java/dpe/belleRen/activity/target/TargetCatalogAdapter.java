/*
 * Array adapter over catalog targets that also provides type-ahead filtering. tempItems holds a
 * copy of the full list taken at construction, so each filter pass searches all entries, while
 * publishResults clears and refills the list ArrayAdapter was built on, which getCount and getItem
 * read. Rows show name, description and image and carry the TargetCatalog under TAG_OBJECT for the
 * item click handler.
 */
package dpe.belleRen.activity.target;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import belleRen.base.bean.event.TargetCatalog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import dpe.belleRen.R;
import dpe.belleRen.viewHelper.UserInteractionHelper;

import java.util.ArrayList;
import java.util.List;

public class TargetCatalogAdapter extends ArrayAdapter<TargetCatalog> {
    private UserInteractionHelper userInteraction;
    private List<TargetCatalog> targetCatalogList;
    private List<TargetCatalog> suggestions;
    /**
     * Snapshot of all entries taken in the constructor; later add and clear calls do not change
     * it.
     */
    private List<TargetCatalog> tempItems;
    private RequestOptions sharedOptions= new RequestOptions()
                                                .placeholder(R.drawable.ic_action_download)
                                                .error(android.R.drawable.ic_dialog_alert);

    public TargetCatalogAdapter(Context context, List<TargetCatalog> imgList, UserInteractionHelper userInteraction) {
        super(context, R.layout.element_target_catalog, imgList);
        this.targetCatalogList = imgList;
        this.suggestions = new ArrayList<>();
        this.tempItems = new ArrayList<>(targetCatalogList);
        this.userInteraction=userInteraction;
    }

    /**
     * targetCatalogList is the list ArrayAdapter was constructed with, so clear and add in
     * publishResults change what this and getItem return.
     */
    @Override
    public int getCount() {
        return targetCatalogList.size();
    }

    @Override
    public TargetCatalog getItem(int position) {
        return targetCatalogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as ID, so IDs shift whenever the filtered list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(userInteraction.getBaseContext(), R.layout.element_target_catalog, null);
            ViewHolder vHolder = new ViewHolder();
            vHolder.textName = (TextView) convertView.findViewById(R.id.textView_element_explist_header);
            vHolder.textDesc = (TextView) convertView.findViewById(R.id.textView_element_explist_desc);
            vHolder.image = (ImageView) convertView.findViewById(R.id.image_element_explist_headername);
            convertView.setTag(vHolder);
        }
        TargetCatalog target = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.textName.setText(target.getTargetName());
        holder.textDesc.setText(target.getTargetDesc());
        this.withGlide(target.getImageUrl(), holder.image);

        convertView.setTag(R.id.TAG_OBJECT,target);
        return convertView;
    }

    private void withGlide(String url, ImageView target){
        try {
            Glide
                .with(getContext())
                .applyDefaultRequestOptions(sharedOptions)
                .load(url)
                .thumbnail(0.10f)
                .into(target);
        } catch (Exception e) {
            Log.e("TargetCatalogAdapter ",e.getMessage());
        }
    }

    @Override
    public Filter getFilter() {
        return targetFilter;
    }


    static class ViewHolder {
        public TextView textName;
        public TextView textDesc;
        public ImageView image;
    }

    private Filter targetFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object targetCatalog) {
            return ((TargetCatalog) targetCatalog).getTargetName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                suggestions = new ArrayList<>();
                for (TargetCatalog target : tempItems) {
                    if (target.getSearchString().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(target);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<TargetCatalog> filterList = (ArrayList<TargetCatalog>) results.values;
            if (results != null && results.count > 0) {
                clear();
                for (TargetCatalog targetCatalog : filterList) {
                    add(targetCatalog);
                    notifyDataSetChanged();
                }
            } else {
                clear();
                notifyDataSetChanged();
            }
        }
    };
}
