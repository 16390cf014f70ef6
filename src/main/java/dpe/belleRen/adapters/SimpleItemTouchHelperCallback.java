/*
 * Connects RecyclerView touch gestures to an ItemTouchHelperAdapter. Vertical drags are forwarded
 * as moves and sideways swipes as dismissals, and swiping is allowed only while the adapter
 * reports edit mode.
 */
package dpe.belleRen.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag starts only when ItemTouchHelper.startDrag is
        // called.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mAdapter.editModeEnabled();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition(), true);
        // Returning true tells ItemTouchHelper that the move was accepted.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder dismissed, int direction) {
        mAdapter.onItemDismiss(dismissed.getAdapterPosition());
    }


}
