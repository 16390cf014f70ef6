/*
 * List adapter over the targets of one location, loaded from the database as a map at
 * construction. Each row shows "index - name" plus the target image when a URL exists, and carries
 * the Target under TAG_OBJECT for click handlers. verifyOnlineTargets reports whether every loaded
 * target is editable.
 */
package dpe.belleRen.activity.target;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import dpe.belleRen.R;
import dpe.belleRen.adapters.MapAdapter;
import dpe.belleRen.bean.Target;
import dpe.belleRen.db.Database;
import dpe.belleRen.viewHelper.UserInteractionHelper;

import java.util.Iterator;

public class TargetAdapter extends MapAdapter {

    // member
    private UserInteractionHelper userInteraction;
    /**
     * Placeholder and error drawables applied as Glide defaults to every row image.
     */
    private RequestOptions sharedOptions= new RequestOptions()
                                            .placeholder(R.drawable.ic_action_download)
                                            .error(android.R.drawable.ic_dialog_alert);

    // constructor
    public TargetAdapter(Database instance,UserInteractionHelper userInteraction, long location_id) {
        super(instance.loadMapTargetOfLocation(location_id));
        this.userInteraction=userInteraction;
    }

    /**
     * Stops at the first non-editable target; a location with no targets yields true.
     */
    public boolean verifyOnlineTargets(){
        Iterator<Target> it = (Iterator<Target>) this.getValueIterator();
        while(it.hasNext()){
            if (!(it.next().isEditable()))return  false;
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row and caches its views only when nothing is recycled; recycled rows reuse
        // the cached ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(userInteraction.getBaseContext(), R.layout.element_target_in_location, null);
            TargetAdapter.ViewHolder vHolder = new TargetAdapter.ViewHolder();
            vHolder.textName = (TextView) convertView.findViewById(R.id.textView_element_explist_header);
            vHolder.image = (ImageView) convertView.findViewById(R.id.image_element_explist_headername);
            convertView.setTag(vHolder);
        }
        Target target = (Target) getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Example: index 3 and name "Fox" give "3 - Fox".
        String label =  target.getIndex() + " - " + target.getTargetName();
        holder.textName.setText(label);
        // Null or empty URLs hide the image view, so a recycled row shows no image slot.
        if (target.getImageUrl() != null && !target.getImageUrl().isEmpty()){
            holder.image.setVisibility(View.VISIBLE);
            this.withGlide(target.getImageUrl(), holder.image);
        }else{
            holder.image.setVisibility(View.GONE);
         }
        convertView.setTag(R.id.TAG_OBJECT,target);
        return convertView;
    }

    /**
     * Glide requests use the helper's base context rather than the parent view's.
     */
    private void withGlide(String url, ImageView target){
        try {
            Glide
                .with(userInteraction.getBaseContext())
                .applyDefaultRequestOptions(sharedOptions)
                .load(url)
                .thumbnail(0.10f)
                .into(target);
        } catch (Exception e) {
            Log.e("TargetAdapter ",e.getMessage());
        }
    }


    static class ViewHolder {
        public TextView textName;
        public ImageView image;
    }
}
