/*
 * RecyclerView adapter that lists tournament user groups in the element_prepare_tournament row
 * layout and reports a tapped group to the given selection callback. onCreateViewHolder inflates a
 * row, and the holder looks up its four text views once. onBindViewHolder hands the group at that
 * position to the holder's bind, which fills the name, users, start position and status and
 * installs the click listener.
 */
package dpe.belleRen.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import dpe.belleRen.R;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;

import java.util.List;

/**
 * Adapter to show tournament user groups
 */
public class PrepareTUserGroupAdapter extends RecyclerView.Adapter<PrepareTUserGroupAdapter.VH_PTTournamentGroup> {
    private Context context;
    /**
     * The caller's list is kept without copying, and getItemCount follows its current size, so
     * changes to the list appear in the RecyclerView once the adapter is notified.
     */
    private List<PTTournamentGroup> groups;
    private ISelectionClick<PTTournamentGroup> onSelectionClick;

    public PrepareTUserGroupAdapter(Context context, List<PTTournamentGroup> groups, ISelectionClick<PTTournamentGroup> onSelectionClick) {
        this.context = context;
        this.onSelectionClick = onSelectionClick;
        this.groups = groups;
    }

    private PTTournamentGroup getItem(int pos) {
        // A position at or past the list size gives null instead of throwing.
        if (pos < groups.size()) {
            return groups.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public PrepareTUserGroupAdapter.VH_PTTournamentGroup onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.element_prepare_tournament, parent, false);
        return new PrepareTUserGroupAdapter.VH_PTTournamentGroup(view);
    }

    @Override
    public void onBindViewHolder(VH_PTTournamentGroup holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class VH_PTTournamentGroup extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView textName, textDesc, textDate, textStatus;
        private final Drawable defaultStatusBackground;

        public VH_PTTournamentGroup(View v) {
            super(v);
            itemView = v;
            textName = (TextView) v.findViewById(R.id.textView_element_explist_header);
            textDesc = (TextView) v.findViewById(R.id.textView_element_explist_desc);
            textDate = (TextView) v.findViewById(R.id.textView_element_explist_date);
            textStatus = (TextView) v.findViewById(R.id.textView_element_explist_status);
            // The layout's own status background is captured once per holder, so bind can restore
            // it when a reused row moves to a group that is neither started nor present.
            defaultStatusBackground = textStatus.getBackground();
        }

        public void bind(final PTTournamentGroup tugroup) {
            textName.setText(tugroup.getName());
            textDesc.setText(tugroup.getTournamentUserString());

            // For example, start position 4 shows the startposition label followed by ": 4".
            textDate.setText(context.getString(R.string.Frag_Prep_startposition) + ": " + tugroup.getStartPosition());

            // Started takes precedence over present. Any other status shows its raw value, with the
            // status view's original background.
            if(tugroup.isStatusStarted()){
                textStatus.setText(context.getString(R.string.tournamentUser_status_S));
                textStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_rect_rounded_grey,null));
            } else if(tugroup.isStatusPresent()) {
                textStatus.setText(context.getString(R.string.tournamentUser_status_A));
                textStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_rect_rounded_green,null));

            } else {
                textStatus.setText(tugroup.getStatus());
                textStatus.setBackground(defaultStatusBackground);
            }
            // The listener is set on each bind, so a reused row reports the group it now shows,
            // not the one it showed before.
            itemView.setOnClickListener(v -> onSelectionClick.onClick(tugroup));
        }
    }
}
