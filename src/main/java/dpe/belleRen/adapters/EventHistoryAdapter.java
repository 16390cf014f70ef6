/*
 * Lists the stored events of one location and sublocation as rows. The events are loaded once from
 * the activity's database at construction. Each row shows a date-and-name title and, when a player
 * id is given, a footer with that player's results for the event. Every row binding queries the
 * database again: once to learn whether the event has a track and once for the player's data.
 * These results choose the icons shown on the title and the footer.
 */
package dpe.belleRen.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dpe.belleRen.ArchDBActivity;
import dpe.belleRen.R;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Player;

import java.util.Map;

public class EventHistoryAdapter extends MapAdapter {
    private ArchDBActivity activity;
    private long playerID;

    /**
     * A playerID below 0 means no player footer; getView then hides the body of every row.
     */
    public EventHistoryAdapter(ArchDBActivity activity, long locationId, long sublocation, long playerID) {
        super(activity.getDatabaseInstance().loadAllEventsOfLocation(locationId, sublocation, playerID));
        this.activity = activity;
        this.playerID = playerID;
    }

    static class ViewHolder {
        public TextView textName, textBody;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and keeps its two TextViews in a tag, so recycled rows skip
        // findViewById.
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.element_event_history_list, null);
            holder = new ViewHolder();

            holder.textName = convertView.findViewById(R.id.textView_element_name);
            holder.textBody = convertView.findViewById(R.id.textView_element_body);
            convertView.setTag(holder);
        }
        EventBean eventBean = (EventBean) getItem(position);
        holder = (ViewHolder) convertView.getTag();
        int rightIcon = eventBean.getAdapterRightIcon();
        boolean isTrack = activity.getDatabaseInstance().hasEventTrack(eventBean.getEventId());
        // A cloud-done icon is swapped for the waypoints icon only when the event has a stored
        // track; other icons stay as the bean provides them.
        if (rightIcon == R.drawable.ic_action_file_cloud_done_bl) {
            if (isTrack)
                rightIcon = R.drawable.ic_action_waypoints_bl;
        }

        StringBuilder eventFooterString = new StringBuilder();
        StringBuilder eventName = new StringBuilder();

        eventName.append(eventBean.getDate());
        eventName.append(" - ");
        eventName.append(eventBean.getEventName());
        holder.textName.setText(eventName.toString());
        // The title takes its icon here, before rightIcon is reused below for the footer, so the
        // later changes to rightIcon don't affect the title.
        holder.textName.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        if (playerID >= 0) {
            Player player;
            // The player id is passed wrapped in semicolons, so 7 becomes ";7;".
            Map<Long, Player> players = activity.getDatabaseInstance().loadAllPlayerOfEvent(eventBean.getEventId(), ";" + playerID + ";", false);
            if ((player = players.get(playerID)) != null) {
                eventFooterString.append(activity.getString(R.string.ResultStatBean_points) + " " + player.getCurrentPointsPercent());
                eventFooterString.append(" DPS/BHS: " + player.getPlayerAverageScores());
                // The footer shows the target icon and the XY count only when the player has
                // coordinates; otherwise its icon is cleared with 0.
                if (player.hasCoordXY()) {
                    rightIcon = R.drawable.ic_action_dots_target_tint_bl;
                    eventFooterString.append(" - XY(" + player.getCoordXYAmount() + ")");
                } else
                    rightIcon = 0;
                holder.textBody.setText(eventFooterString.toString());
                holder.textBody.setVisibility(View.VISIBLE);
            } else {
                holder.textBody.setText("");
                holder.textBody.setVisibility(View.GONE);
                rightIcon = 0;
            }
        } else {
            holder.textBody.setText("");
            holder.textBody.setVisibility(View.GONE);
            rightIcon = 0;
        }
        holder.textBody.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);

        return convertView;
    }
}
