/*
 * A BaseAdapter over a caller-supplied list that renders each item as a plain TextView through
 * showObject, both in the list and in a spinner drop-down. BowArrowProfile items show their name
 * with a right icon; String items show as they are.
 */
package dpe.belleRen.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import belleRen.base.bean.BowArrowProfile;
import belleRen.base.interfaces.IMapAdapterName;

import dpe.belleRen.R;

import java.util.List;

/**
 * Allgemeine ListAdapter Klasse, zeigt verschiedene Listen an
 *
 * @param <K> - Typ der Liste
 */
public class ListAdapter<K> extends BaseAdapter {

    private List<K> mData;
    private float textSize = 18;

    public ListAdapter(List<K> data) {
        // The list is kept, not copied, so put adds to the caller's list.
        this.mData = data;
    }

    public void put(K object) {
        this.mData.add(object);
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only affects TextViews created after the call; reused views keep their size.
     */
    public void setTextSize(float f) {
        this.textSize = f;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public void attachSpinner(Spinner spinner) {
        spinner.setAdapter(this);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return showObject(getItem(i), view, viewGroup);
    }

    @Override
    public android.view.View getDropDownView(int i, @Nullable View view, ViewGroup viewGroup) {
        return showObject(getItem(i), view, viewGroup);
    }

    public View showObject(Object obj, View view, ViewGroup viewGroup) {
        TextView tv = null;
        // A recycled TextView is reused as is; color and size are set only on new ones.
        if (view instanceof TextView)
            tv = (TextView) view;
        else {
            tv = new TextView(viewGroup.getContext());
            tv.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.primary_color));
            tv.setTextSize(getTextSize());
        }
        if (obj instanceof BowArrowProfile) {
            tv.setText(((BowArrowProfile)obj).getName());
            // The profile is cast to IMapAdapterName to get its icon resource.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, ((IMapAdapterName)obj).getAdapterRightIcon(), 0);
        }
        else if(obj instanceof String)
            tv.setText((String)obj);

        // Items of any other type get no new text, so a reused view keeps its previous text.
        tv.setPadding(5, 0, 0, 0);
        return tv;
    }

}
