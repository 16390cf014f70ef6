/*
 * Shows the players of the current event as a reorderable RecyclerView list while shooting. The
 * players come from the EventModel's PlayerSortMap. displayKeys holds their ids in display order:
 * the sorted keys rotated so that the list starts at the player matching the model's rotation
 * target index. Each row shows the pending score for the current target, the running points and
 * DPS with a preview that includes that score, and a drag handle in edit mode. Moves and swipes
 * arrive through ItemTouchHelperAdapter: moves reorder displayKeys and can swap the sort order in
 * the map, while swipes and clicks are passed on to the ISelectionClick callback.
 */
package dpe.belleRen.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.R;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.model.EventModel;

import java.util.Collections;
import java.util.Vector;

/**
 * Spielerliste Adapter, verwaltung der Liste der Spieler während des Schiessens
 */
public class EventPlayerAdapter extends RecyclerView.Adapter<EventPlayerAdapter.PlayerHolder> implements ItemTouchHelperAdapter {

    private Context context;
    /**
     * Players by id as returned by the model, together with their sort order.
     */
    private PlayerSortMap players;
    /**
     * Player ids in display order; adapter positions index this vector, and setPlayerSortedRota
     * rebuilds it.
     */
    private Vector<Long> displayKeys;
    private EventModel actEventModel;
    private ISelectionClick<Player> onSelectionClick;
    private boolean editMode = false;
    private ArchSettings settings;

    public EventPlayerAdapter(Context context, EventModel actEventModel, ArchSettings settings, ISelectionClick<Player> onSelectionClick) throws HandlingException {
        this.actEventModel = actEventModel;
        this.players = actEventModel.getPlayersList();
        this.context = context;
        this.onSelectionClick = onSelectionClick;
        this.settings = settings;
        // Builds displayKeys at once, so an empty player list throws out of the constructor.
        this.setPlayerSortedRota();
    }

    /**
     * Counts the results that are neither a miss-XY nor a null score. These are the shots the
     * pending result adds to the player's shot counter in the DPS preview.
     */
    private int tmpShootCounter(TargetResult[] results) {
        int counter = 0;
        for (TargetResult tR : results)
            if (!tR.isMissXYScore() && !tR.isNullScore())
                counter = counter + 1;
        return counter;
    }

    @NonNull
    @Override
    public PlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_event_player, null, false);
        return new PlayerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerHolder holder, int position) {
        holder.setDetails(getItem(position), position, holder);
    }

    @Override
    public int getItemCount() {
        return displayKeys.size();
    }

    public void removePlayer(long id) {
        // The position is looked up before the model drops the player, because the rebuilt
        // displayKeys no longer contains the id.
        int position = getPosition(id);
        actEventModel.removePlayer(id);
        try {
            setPlayerSortedRota();
            notifyItemRemoved(position);
            // Rows from the removed position on are rebound, because their alternating backgrounds
            // depend on their position.
            notifyItemRangeChanged(position, getItemCount());
        } catch (HandlingException e) {
            // The rebuild throws once no players remain. displayKeys is already empty by then, so
            // getItemCount returns 0, but the notify calls above are skipped.
            Log.e("EventPlayerAdapter", "sorting Player", e);
        }
    }

    /**
     * setzt rotierende Spieler, bei mehreren Scheibe, wird entsprechend der Scheibe rotiert
     * @throws HandlingException wenn die Spielerliste leer ist
     */
    public void setPlayerSortedRota() throws HandlingException {
        displayKeys = new Vector<Long>();
        int size = players.getSortedKeys().size();
        if (size == 0)
            throw new HandlingException("Playerlist empty");
        // With four players and rotation target index 6, start is (6 − 1) % 4 = 1, so the loop
        // adds keys 1, 2 and 3 and then wraps to key 0.
        int start = (actEventModel.getPlayerRotationTargetIdx() - 1) % size;
        for (int i = start; i < size + start; i++) {
            // Indices past the end wrap to the front, so each sorted key is added once.
            if (i >= size) displayKeys.add(players.getSortedKeys().get(i - size));
            else displayKeys.add(players.getSortedKeys().get(i));
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition, boolean switchObjects) {
        // Adjacent swaps shift the moved key one step at a time, which matches notifyItemMoved:
        // moving 0 to 2 on A, B, C gives B, C, A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(displayKeys, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(displayKeys, i, i - 1);
            }
        }
        if (switchObjects) {
            // Both players are read after the swaps, so p1 is the one now at fromPosition and p2
            // is the one that was moved.
            Player p1 = this.getItem(fromPosition);
            Player p2 = this.getItem(toPosition);
            this.players.switchSortObject(p1.getId(), p2.getId());
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        Player player = getItem(position);
        // The row isn't removed here; the swipe is only reported to the callback.
        if (player != null)
            onSelectionClick.onClickRemove(player);
    }

    @Override
    public boolean editModeEnabled() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private int getPosition(Long key) {
        return displayKeys.indexOf(key);
    }

    public void move2End(Long key) {
        // Moves the key to the last display position without changing the sort map.
        onItemMove(getPosition(key), getItemCount() - 1, false);
    }

    public Player getItem(int p) {
        Long key = displayKeys.get(p);
        // Returns null when the map has no player for the key, which onItemDismiss checks.
        return players.get(key);
    }

    /**
     * zeigt Spielerelement zum schiessen an, nimmt Änderungen vor, Punktzahl, Edit Modus
     */
    public class PlayerHolder extends RecyclerView.ViewHolder {

        public View itemView;
        private TextView playerTV, actualPointsTV, newPoints;
        private ImageView dragHandle;

        public PlayerHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            playerTV = itemView.findViewById(R.id.element_player);
            newPoints = itemView.findViewById(R.id.element_newPoints);
            actualPointsTV = itemView.findViewById(R.id.element_points);
            dragHandle = itemView.findViewById(R.id.element_drag_handle);
        }


        public void setDetails(final Player player, int position, final PlayerHolder holder) {
            itemView.setTag(R.id.TAG_PLAYER, player);
            // Even and odd positions get alternating backgrounds.
            if (position % 2 == 0)
                itemView.setBackgroundResource(R.drawable.selector_player_grey);
            else
                itemView.setBackgroundResource(R.drawable.selector_player_white);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectionClick.onClick(player);
                }
            });

            playerTV.setText(player.getName());
            // A non-null result means points for the current target are pending; otherwise
            // pointsAdded stays 0.
            TargetResult[] playerResult = actEventModel.getCurrentPlayerResult(player.getId());
            int pointsAdded = 0;
            if (playerResult != null) {
                pointsAdded = player.getPointsOfTargetResult(playerResult);
                newPoints.setText(player.getSingleTarget(playerResult, false));
                newPoints.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
            } else {
                newPoints.setText(context.getString(R.string.Frag_event_enterPoints));
                newPoints.setTextColor(ContextCompat.getColor(context, R.color.missing_color));
            }
            if (editMode) {
                dragHandle.setVisibility(View.VISIBLE);
                dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // A drag is requested only on the initial press, and returning false
                        // leaves the touch unconsumed.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                            onSelectionClick.requestDrag(holder);
                        return false;
                    }
                });
            } else {
                dragHandle.setVisibility(View.GONE);
                // The listener is removed as well, since a recycled holder may come from a row
                // bound in edit mode.
                dragHandle.setOnTouchListener(null);
            }
            String pText, dpsText;
            // With the hide setting, both values are masked and no preview is shown.
            if (settings.isSettingHidePoints()) {
                pText = context.getString(R.string.ResultStatBean_points) + ": *** ";
                dpsText = "DPS: *.*";
            } else {
                pText = context.getString(R.string.ResultStatBean_points) + ": " + player.getCurrentPoints();
                dpsText = " DPS: " + player.getPlayerDPS();
                // The bracketed preview adds the pending points: 20 current points and 8 pending
                // show "(28)". DPS is recomputed over the old shot count plus tmpShootCounter and
                // formatted with one decimal.
                if (playerResult != null && playerResult.length > 0 && !playerResult[0].isNullScore()) {
                    pText += " (" + (pointsAdded + player.getCurrentPoints()) + ")";
                    dpsText += " (" + player.getKillCounts().getPlayerDPS(pointsAdded +
                            player.getCurrentPoints(), player.getShootCounter() + tmpShootCounter(playerResult), "%.1f") + ")";
                }
            }
            actualPointsTV.setText(pText + dpsText);
        }
    }
}
