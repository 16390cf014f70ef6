/*
 * Holds the label text, drawable resource id and optional click listener for one list row as a
 * mutable value; text and drawable can be replaced later, while the listener can only be given at
 * construction.
 */
package dpe.belleRen.bean;

import android.view.View;

public class ListStringIconItem {
    private String text;
    private int drawableId;
    private View.OnClickListener onClick;

    public ListStringIconItem(String text, int drawableId, View.OnClickListener onClick) {
        this.text = text;
        this.drawableId = drawableId;
        this.onClick = onClick;
    }

    /**
     * Leaves onClick null, so getOnClick returns null for items built with this constructor.
     */
    public ListStringIconItem(String text, int drawableId) {
        this.text = text;
        this.drawableId = drawableId;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getDrawableId() {
        return drawableId;
    }

    public final void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public final View.OnClickListener getOnClick() {
        return onClick;
    }
}
