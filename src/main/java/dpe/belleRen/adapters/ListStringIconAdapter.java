/*
 * A BaseAdapter that shows ListStringIconItem entries as TextViews, each with the item's text, a
 * left icon and the item's own click listener. The text can first be looked up through
 * TranslationContext. Items can be prepended or cleared, and a spinner position can be searched by
 * value.
 */
package dpe.belleRen.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;
import dpe.belleRen.bean.ListStringIconItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Liste Adapter, verwaltet eine Liste von Einträgen mit Text und Icon
 */
public class ListStringIconAdapter extends BaseAdapter {
    private List<ListStringIconItem> items;
    private float textSize = 20; // default
    private boolean tryToTranslate = false;

    public ListStringIconAdapter(List<ListStringIconItem> items, boolean tryToTranslate) {
        // The given list is kept, so addItem and clear change the caller's list.
        this.items = items;
        this.tryToTranslate = tryToTranslate;
    }

    public ListStringIconAdapter(ListStringIconItem[] lsa, boolean tryToTranslate) {
        // The array is copied into an ArrayList because a bare Arrays.asList list is fixed-size
        // and would reject addItem and clear.
        this.items = new ArrayList<ListStringIconItem>(Arrays.asList(lsa));
        this.tryToTranslate = tryToTranslate;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItem(ListStringIconItem lsi) {
        // New items go to the front, at index 0.
        this.items.add(0, lsi);
    }

    public void clear() {
        this.items.clear();
    }

    @Override
    public ListStringIconItem getItem(int position) {
        return items.get(position);
    }

    public int getIndex(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(value))
                return i;
        }
        // When nothing matches, position 0 is returned, the same value as a match on the first
        // entry.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView tv = null;
        // Color and text size are applied only to newly created views; recycled TextViews keep
        // theirs.
        if (convertView instanceof TextView)
            tv = (TextView) convertView;
        else {
            tv = new TextView(parent.getContext());
            tv.setTextColor(parent.getContext().getResources().getColor(R.color.dialog_text_color));
            tv.setTextSize(this.textSize);
        }
        ListStringIconItem item = getItem(position);
        // When enabled, the item text is used as the key for the translation lookup.
        if (tryToTranslate)
            tv.setText(TranslationContext.getInstance().getTranslation(item.getText()));
        else
            tv.setText(item.getText());
        tv.setCompoundDrawablesWithIntrinsicBounds(item.getDrawableId(), 0, 0, 0);
        // The click listener is set on every binding, so a recycled view takes over the current
        // item's handler.
        tv.setOnClickListener(item.getOnClick());
        return tv;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
