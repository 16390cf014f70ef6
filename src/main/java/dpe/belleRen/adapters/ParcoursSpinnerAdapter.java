/*
 * Spinner adapter for Parcours items. It renders each item as one text row of its name and target
 * amount, and it can preselect an item by its object id. attachSpinner sets the adapter first,
 * because getIndex reads the items back through the spinner.
 */
package dpe.belleRen.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dpe.belleRen.R;
import dpe.belleRenCloud.bean.parcours.Parcours;

import java.util.List;

public class ParcoursSpinnerAdapter extends ArrayAdapter<Parcours> {

    /**
     * This constructor starts with no items, unlike the list constructor.
     */
    public ParcoursSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ParcoursSpinnerAdapter(Context context, List<Parcours> objects) {
        super(context, R.layout.spinner_item, objects);
    }

    public void attachSpinner(Spinner parcoursSpinner, Parcours ist) {
        parcoursSpinner.setAdapter(this);
        int index = getIndex(parcoursSpinner, ist);
        if (index == -1) {
            index = 0;
        }
        parcoursSpinner.setSelection(index);
    }

    /**
     * Matches on object id, ignoring case. A null target or no match gives -1, and attachSpinner
     * then selects the first row.
     */
    public int getIndex(Spinner s, Parcours ist){
        if(ist != null) {
            for (int i = 0; i < s.getCount(); i++) {
                Parcours p = (Parcours) s.getItemAtPosition(i);
                if (ist.getObjectId().equalsIgnoreCase(p.getObjectId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showObject(getItem(position), convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showObject(getItem(position), convertView, parent);
    }

    private View showObject(Parcours item, View convertView, ViewGroup parent) {
        TextView textView;
        // Recycled TextViews keep their color and size; only new views have them set.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.primary_color));
            textView.setTextSize(20);
        }
        String name = item.getName();
        // A missing or empty name is replaced by the location_act string, so a nameless item with
        // target amount 3 shows that string, then ", 3 ", then the Frag_Prep_target string.
        if(name == null || name.length() == 0) name = getContext().getString(R.string.location_act);
        textView.setText(name + ", " + item.getTargetAmount() + " " + getContext().getString(R.string.Frag_Prep_target));
        textView.setPadding(5, 0, 0, 0);
        return textView;
    }
}
