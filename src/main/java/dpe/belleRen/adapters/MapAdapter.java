/*
 * Shows the values of a Long-keyed map as single-line text rows in a list or spinner, with a
 * case-insensitive substring filter. Rows are addressed through key arrays: allKeys is built from
 * the whole map, while mKeys is built from whichever map is shown and maps each position to a key.
 * filterData rebuilds the filtered map and mKeys, then notifies observers. getCount, getItem and
 * indexOfID all read that state, and showObject draws IMapAdapterName and String values.
 */
package dpe.belleRen.adapters;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import belleRen.base.interfaces.IMapAdapterName;

import dpe.belleRen.R;
import dpe.belleRen.bean.SortMap;

import java.util.Iterator;
import java.util.Map;

/**
 * Basic Adapter working with SortMap
 * allow search filtering
 */
public class MapAdapter extends BaseAdapter {
    /**
     * The map given to the constructor is kept rather than copied, so put and putFirst write into
     * the caller's map.
     */
    private Map<Long, Object> allData;
    /**
     * allKeys is what filterData scans; mKeys turns a row position into a key of the shown map.
     */
    private Long[] allKeys, mKeys;
    private float textSize = 20;
    /**
     * Null while no filter is active; getCount and getItem check it to choose between the filtered
     * and the full map.
     */
    private Map<Long, Object> mFilteredData;

    public MapAdapter(Map data) {
        this.allData = data;
        allKeys = setMKeys(allData);
        mKeys = setMKeys(data);
    }

    /**
     * A SortMap supplies its own sorted key order; any other map gives the order its keySet
     * iterates in.
     */
    private Long[] setMKeys(Map<Long, Object> data) {
        if (data instanceof SortMap) {
            return ((SortMap<?, ?>) data).getSortedKeysLongArray();
        } else {
            return data.keySet().toArray(new Long[data.size()]);
        }
    }

    /**
     * Changes mKeys array of all objects (allData) for elements containing
     * @param filter
     */
    public void filterData(String filter) {
        // A null or empty filter drops the filtered map and restores every key of allData.
        if (filter == null || filter.isEmpty()) {
            mFilteredData = null;
            mKeys = setMKeys(allData);
        } else {
            if (mFilteredData == null) {
                // Created on the first real filter and reused by later calls, so it is cleared
                // before being refilled.
                mFilteredData = new SortMap<>();
            }
            mFilteredData.clear();
            // Every key of the full map is tested; for example, with values Anna and Bernd and
            // filter an, only Anna matches, so getCount becomes 1.
            for (Long key : allKeys) {
                Object o = allData.get(key);
                if (addObjectToFilteredMap(o, filter)) {
                    mFilteredData.put(key, o);
                }
            }
            mKeys = setMKeys(mFilteredData);
        }
        // Observers are notified here; the put methods do not notify.
        notifyDataSetChanged();
    }

    /**
     * Method to filter ValueObjects.
     * @param o
     * @param filter
     * @return true to display o
     */
    public boolean addObjectToFilteredMap(Object o, String filter) {
        // Uses a case-insensitive substring test on the display name or the string. Override this
        // to filter other value types, which are otherwise logged and never match.
        if (o instanceof IMapAdapterName) {
            String name = ((IMapAdapterName) o).getAdapterDisplayName();
            return name.toLowerCase().contains(filter.toLowerCase());
        } else if (o instanceof String) {
            String s = (String) o;
            return s.toLowerCase().contains(filter.toLowerCase());
        } else {
            Log.e("MapAdapter", "Unknown object for filtering - maybe overwrite this method for filtering");
        }
        return false;
    }

    /**
     * Rebuilds both key arrays from allData so the new key gets a position.
     */
    public void put(long val, Object user) {
        allData.put(val, user);
        mKeys = setMKeys(allData);
        allKeys = setMKeys(allData);
    }

    /**
     * A SortMap receives the entry through its own putFirst and supplies the key order; any other
     * map just gets a normal put.
     */
    public void putFirst(long val, Object user) {
        if (allData instanceof SortMap) {
            ((SortMap<Long, Object>) allData).putFirst(val, user);
            mKeys = ((SortMap<?, ?>) allData).getSortedKeysLongArray();
            allKeys = ((SortMap<?, ?>) allData).getSortedKeysLongArray();
        } else {
            allData.put(val, user);
            mKeys = allData.keySet().toArray(new Long[allData.size()]);
            allKeys = allData.keySet().toArray(new Long[allData.size()]);
        }
    }

    public Iterator getValueIterator() {
        return allData.values().iterator();
    }

    @Override
    public int getCount() {
        if (mFilteredData != null) {
            return mFilteredData.size();
        } else {
            return allData.size();
        }
    }

    @Override
    public Object getItem(int pos) {
        // A position past the key array gives null, for which showObject sets no text.
        if (mKeys.length > pos) {
            if (mFilteredData != null) {
                return mFilteredData.get(mKeys[pos]);
            } else {
                return allData.get(mKeys[pos]);
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int postion) {
        // Ids are positions, so they change whenever filtering changes the rows.
        return postion;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public final float getTextSize() {
        return textSize;
    }

    public void attachSpinner(Spinner spinner) {
        spinner.setAdapter(this);
    }

    /**
     * Attach adapter to spinner and set selection at index of id.
     *
     * @param spinner
     * @param id
     */
    public void attachSpinner(Spinner spinner, Long id) {
        attachSpinner(spinner);
        // indexOfID searches mKeys, so while a filter is active the index refers to the filtered
        // rows; a missing id falls back to the first row.
        int index = indexOfID(id);
        if (index == -1) {
            Log.w("ADAPTER", "element not in list " + id);
            index = 0;
        }
        spinner.setSelection(index);
    }

    public int indexOfID(Long ID) {
        // Null and non-positive ids give -1 without searching; otherwise the first position whose
        // key has the same long value is returned.
        if (ID != null && ID > 0) {
            for (int i = 0; i < mKeys.length; i++) {
                if (mKeys[i].longValue() == ID.longValue()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // General VIEW creation. Overwrite this for own view.
        return showObject(getItem(position), convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showObject(getItem(position), convertView, parent);
    }

    /**
     * Use IMapAdapterName to show objects.
     * @param object from 'getItem(position)'
     * @param convertView
     * @param parent
     * @return
     */
    public View showObject(Object object, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled TextView is reused as it is; color and text size are set only on new views,
        // so setTextSize affects only rows created after the call.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            textView.setTextColor(parent.getContext().getResources().getColor(R.color.primary_color));
            textView.setTextSize(getTextSize());
        }
        if (object instanceof IMapAdapterName) {
            final IMapAdapterName parcours = (IMapAdapterName) object;
            textView.setText(parcours.getAdapterDisplayName());
            // A positive icon resource is loaded, tinted with the primary color and placed at the
            // right end; otherwise any icon left on a recycled view is removed.
            if (parcours.getAdapterRightIcon() > 0) {
                Drawable d = ResourcesCompat.getDrawable(parent.getContext().getResources(), parcours.getAdapterRightIcon(), parent.getContext().getTheme());
                d.setTint(parent.getContext().getResources().getColor(R.color.primary_color));
                textView.setCompoundDrawablesWithIntrinsicBounds(null,null,d,null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if (object instanceof String) {
            textView.setText((String) object);
        }
        textView.setPadding(5, 0, 0, 0);
        return textView;
    }

    static class ViewHolder {
        public TextView textName;
    }
}
