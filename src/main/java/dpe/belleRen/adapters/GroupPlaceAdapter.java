/*
 * An array adapter of GroupPlace items that can bind itself to a Spinner. It preselects the entry
 * whose object id matches a given GroupPlace, ignoring case.
 */
package dpe.belleRen.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import dpe.belleRenCloud.bean.parcours.GroupPlace;

import java.util.List;

public class GroupPlaceAdapter extends ArrayAdapter<GroupPlace> {


    public GroupPlaceAdapter(@NonNull Context context, int resource, @NonNull List<GroupPlace> objects) {
        super(context, resource, objects);
    }


    public void attachSpinner(Spinner spinner, GroupPlace actGP) {
        spinner.setAdapter(this);
        int index = getIndex(spinner, actGP);
        // A null or unmatched GroupPlace selects the first entry.
        index = index == -1 ? 0 : index;
        spinner.setSelection(index);
    }

    /**
     * Walks the spinner's items rather than this adapter's list, and returns -1 for null or no
     * match.
     */
    public int getIndex(Spinner spinner, GroupPlace actGP) {
        if (actGP != null) {
            for (int i = 0; i < spinner.getCount(); i++) {
                GroupPlace current = (GroupPlace) spinner.getItemAtPosition(i);
                if (actGP.getObjectId().equalsIgnoreCase(current.getObjectId()))
                    return i;
            }
        }
        return -1;
    }

}
