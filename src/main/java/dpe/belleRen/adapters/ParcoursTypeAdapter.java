/*
 * Spinner adapter over a fixed set of four parcours types, with a way to preselect one by its type
 * constant.
 */
package dpe.belleRen.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import dpe.belleRen.R;
import dpe.belleRenCloud.dialog.EParcoursType;

public class ParcoursTypeAdapter extends ArrayAdapter<EParcoursType> {
    public ParcoursTypeAdapter(Context context, int resource) {
        super(context, resource);
        // Both constructors add the same four types in the same order, so positions 0 to 3 are
        // Parcours, Field, Target and Cinema.
        init();
    }

    public ParcoursTypeAdapter(Context context) {
        super(context, R.layout.spinner_item);
        init();
    }

    private void init(){
        add(EParcoursType.Parcours);
        add(EParcoursType.Field);
        add(EParcoursType.Target);
        add(EParcoursType.Cinema);
    }

    public void attachSpinner(Spinner parcoursTypSpinner, EParcoursType ist) {
        parcoursTypSpinner.setAdapter(this);
        int index = getIndex(parcoursTypSpinner, ist);
        if (index == -1) {
            index = 0;
        }
        parcoursTypSpinner.setSelection(index);
    }

    /**
     * Compares type constants ignoring case. A null type or no match gives -1, which attachSpinner
     * turns into position 0.
     */
    public int getIndex(Spinner s, EParcoursType ist){
        if(ist != null) {
            for (int i = 0; i < s.getCount(); i++) {
                EParcoursType p = (EParcoursType) s.getItemAtPosition(i);
                if (ist.getTypeConst().equalsIgnoreCase(p.getTypeConst())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
