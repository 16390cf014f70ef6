/*
 * RecyclerView adapter that lists tournaments with name, union and place, date and a status badge,
 * and passes a tapped tournament to the selection callback. Each holder finds its text views once
 * and remembers the layout's status background. bind then fills a row and stores the tournament on
 * the row view under the TAG_OBJECT id, where getTag can read it back.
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
import dpe.belleRenCloud.bean.transfer.PTTournament;

import java.util.List;

/**
 * Adapter to show PTTournament
 */
public class PrepareTournamentAdapter extends RecyclerView.Adapter<PrepareTournamentAdapter.VH_PTTournament> {
    private Context context;
    /**
     * Kept without copying; the item count follows this list.
     */
    private List<PTTournament> tournaments;
    private ISelectionClick<PTTournament> onSelectionClick;

    public PrepareTournamentAdapter(Context context, List<PTTournament> tournaments, ISelectionClick<PTTournament> onSelectionClick) {
        this.context = context;
        this.onSelectionClick = onSelectionClick;
        this.tournaments = tournaments;
    }

    private PTTournament getItem(int pos) {
        // A position past the end gives null.
        if (pos < tournaments.size()) {
            return tournaments.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public PrepareTournamentAdapter.VH_PTTournament onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the tournament user group list.
        View view = LayoutInflater.from(context).inflate(R.layout.element_prepare_tournament, parent, false);
        return new PrepareTournamentAdapter.VH_PTTournament(view);
    }

    @Override
    public void onBindViewHolder(VH_PTTournament holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return tournaments.size();
    }

    public class VH_PTTournament extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView textName, textDesc, textDate, textStatus;
        /**
         * Captured from the freshly inflated layout, before any bind changes it.
         */
        private Drawable defaultStatusBackground;

        public VH_PTTournament(View v) {
            super(v);
            itemView = v;
            textName = (TextView) v.findViewById(R.id.textView_element_explist_header);
            textDesc = (TextView) v.findViewById(R.id.textView_element_explist_desc);
            textDate = (TextView) v.findViewById(R.id.textView_element_explist_date);
            textStatus = (TextView) v.findViewById(R.id.textView_element_explist_status);
            defaultStatusBackground = textStatus.getBackground();
        }

        public void bind(final PTTournament tournament) {
            itemView.setTag(R.id.TAG_OBJECT, tournament);
            textName.setText(tournament.getName());
            // The description is the union, a dash and the zip place; for example, union Riverside
            // with place 12345 Town gives "Riverside - 12345 Town".
            textDesc.setText(tournament.getUnion() + " - " + tournament.getZipPlace());
            textDate.setText(tournament.getTournamentDate());

            // The first matching check wins: started, closed, then the registration states. Only
            // started and closed set their own background; the others use the layout's background.
            textStatus.setBackground(defaultStatusBackground);
            if(tournament.isStatusStarted()){
                textStatus.setText(context.getString(R.string.tournament_status_running));
                textStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_rect_rounded_green,null));
            } else if(tournament.isStatusClosed()){
                textStatus.setText(context.getString(R.string.tournament_status_closed));
                textStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_rect_rounded_primary_blue,null));
            } else if(tournament.isRegistrationOpened()){
                textStatus.setText(context.getString(R.string.tournament_status_register_open));

            } else  if(tournament.isRegistrationClosed()){
                textStatus.setText(context.getString(R.string.tournament_status_register_closed));
            } else if(tournament.isRegistrationFull()) {
                textStatus.setText(context.getString(R.string.tournament_status_register_full));
            } else {
                // When none of the checks hold, the raw status and registration status are joined
                // with a slash.
                textStatus.setText(tournament.getStatus() + "/" + tournament.getRegistrationStatus());
            }
            // Set on every bind, so a reused row reports the tournament it now shows.
            itemView.setOnClickListener(v -> onSelectionClick.onClick(tournament));
        }
    }
}
