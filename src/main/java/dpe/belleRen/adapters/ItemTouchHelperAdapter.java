package dpe.belleRen.adapters;

/**
 * Schnittstelle zum Verschieben und Entfernen von Listeneinträgen
 */
public interface ItemTouchHelperAdapter {

    /**
     * switchObjects also swaps the two items in the underlying sort order.
     */
    boolean onItemMove(int fromPosition, int toPosition, boolean switchObjects);

    void onItemDismiss(int position);

    /**
     * Tells the touch helper whether moving and dismissing are allowed.
     */
    boolean editModeEnabled();

}
