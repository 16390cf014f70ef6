/*
 * Lists notification objects in a row layout and fills four text fields per row with the title,
 * date, message and link. Each new row is inflated once, and its text views are found and stored
 * in a ViewHolder tag, so recycled rows skip the lookups.
 */
package dpe.belleRen.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dpe.belleRen.R;
import dpe.belleRen.bean.PTNotification;

import java.util.List;

/**
 * Adapter to show Pushes
 */
public class NotificationAdapter extends BaseAdapter {
    private Context context;
    private List<PTNotification> pushes;

    public NotificationAdapter(Context context, List<PTNotification> pushes) {
        // The caller's list is kept, not copied, so clear empties that same list.
        this.pushes = pushes;
        this.context = context;
    }

    public void clear() {
        pushes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pushes.size();
    }

    @Override
    public PTNotification getItem(int pos) {
        return pushes.get(pos);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(R.layout.notification_element_detail, parent, false);
            // Configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.editor = (TextView) rowView.findViewById(R.id.textView_notification_ele_editor);
            viewHolder.date = (TextView) rowView.findViewById(R.id.textView_notification_ele_date);
            viewHolder.comment = (TextView) rowView.findViewById(R.id.textView_notification_ele_comment);
            viewHolder.link = (TextView) rowView.findViewById(R.id.textView_notification_ele_link);
            rowView.setTag(viewHolder);
        }

        // Fill data
        PTNotification not = getItem(position);
        // The holder stored when the row was inflated is read back for both new and recycled rows.
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.editor.setText(not.getTitle());
        holder.date.setText(not.getDate());
        holder.comment.setText(not.getMessage());
        holder.link.setText(not.getLink());
        return rowView;
    }

    static class ViewHolder {
        public TextView editor;
        public TextView date;
        public TextView comment;
        public TextView link;
    }
}
