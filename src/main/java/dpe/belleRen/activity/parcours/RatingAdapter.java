/*
 * Binds a list of ParcoursRating entries to rows showing editor name, date, optional title,
 * optional comment and a star rating. Rows are inflated once and recycled through a ViewHolder
 * stored in the view tag, and getView fills them from the item at the requested position.
 */
package dpe.belleRen.activity.parcours;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import dpe.belleRen.R;
import dpe.belleRenCloud.bean.parcours.ParcoursRating;

import java.util.List;

public class RatingAdapter extends BaseAdapter {
    private List<ParcoursRating> ratingList;
    private Context context;
    /**
     * The context must be an Activity, since getView casts it to get a layout inflater.
     */
    public RatingAdapter(Context context, List<ParcoursRating> ratingList) {
        this.ratingList = ratingList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ratingList.size();
    }

    @Override
    public ParcoursRating getItem(int i) {

        return ratingList.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    static class ViewHolder{
        public TextView comment;
        public RatingBar rating;
        public TextView editor;
        public TextView date;
        public TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;

        if (gridView == null) {
            // Throws ClassCastException if the adapter was built with a non-Activity context.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            // Passing the parent with attachToRoot false applies the parent's layout parameters
            // without adding the row to it; the list does that itself.
            gridView = inflater.inflate(R.layout.parcours_rating_element_detail, parent,false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.editor = (TextView)gridView.findViewById(R.id.textView_rating_ele_editor);
            viewHolder.date = (TextView)gridView.findViewById(R.id.textView_rating_ele_date);
            viewHolder.title = (TextView)gridView.findViewById(R.id.textView_rating_ele_title);
            viewHolder.comment = (TextView)gridView.findViewById(R.id.textView_rating_ele_comment);
            viewHolder.rating = (RatingBar)gridView.findViewById(R.id.ratingBar_rating_ele_detail);

            gridView.setTag(viewHolder);
        }


        final ParcoursRating rating = getItem(position);
        final ViewHolder holder = (ViewHolder) gridView.getTag();

        // A rating with no editor shows "---" so a recycled row never keeps a previous editor's
        // name.
        if(rating.getEditor() != null){
            holder.editor.setText(rating.getEditor().getUsername());
        }
        else{
            holder.editor.setText("---");
        }
        holder.date.setText(rating.getRatingDate(true));

        String title = rating.getTitle();
        // Visibility is set in both branches because recycled rows may have hidden the title for
        // an earlier item; null and empty titles are both hidden.
        if(title!=null && !title.isEmpty()){
            holder.title.setText(title);
            holder.title.setVisibility(View.VISIBLE);
        }
        else
            holder.title.setVisibility(View.GONE);

        String comment = rating.getComment();
        // Same rule as the title: a null or empty comment hides the view rather than showing blank
        // space.
        if(comment!=null && !comment.isEmpty()){
            holder.comment.setText(comment);
            holder.comment.setVisibility(View.VISIBLE);
        }
        else
            holder.comment.setVisibility(View.GONE);

        // The rating value is narrowed to float because RatingBar only takes a float.
        holder.rating.setRating((float)rating.getRating());

        return gridView;

    }
}
