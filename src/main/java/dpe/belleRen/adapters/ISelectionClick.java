package dpe.belleRen.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Anklickbare Liste, für allgemeine verwendung
 * @param <T> - Generischer Typ
 */
public interface ISelectionClick<T> {

    /**
     * Called when an item is selected.
     */
    void onClick(T t);

    /**
     * Asks the listener to remove the given item.
     */
    void onClickRemove(T t);

    /**
     * Asks the listener to start dragging this row.
     */
    void requestDrag(RecyclerView.ViewHolder holder);

}
