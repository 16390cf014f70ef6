/*
 * Spinner adapter for tournaments that preselects the one whose object id matches, ignoring case.
 * Items are drawn by ArrayAdapter's default view from the spinner_item layout, which shows each
 * tournament's toString text.
 */
package dpe.belleRen.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import dpe.belleRen.R;
import dpe.belleRenCloud.bean.transfer.PTTournament;

import java.util.List;

public class TournamentAdapter extends ArrayAdapter<PTTournament> {

    public TournamentAdapter(Context context, int resource) {
        super(context, resource);
    }

    public TournamentAdapter(Context context, List<PTTournament> objects) {
        super(context, R.layout.spinner_item, objects);
    }

    public void attachSpinner(Spinner tournamentSpinner, PTTournament ist) {
        tournamentSpinner.setAdapter(this);
        int index = getIndex(tournamentSpinner, ist);
        if (index == -1) {
            index = 0;
        }
        tournamentSpinner.setSelection(index);
    }

    /**
     * Reads the items back through the spinner, so it must run after setAdapter. A null target or
     * no match gives -1, which attachSpinner turns into position 0.
     */
    public int getIndex(Spinner s, PTTournament ist){
        if(ist != null) {
            for (int i = 0; i < s.getCount(); i++) {
                PTTournament p = (PTTournament) s.getItemAtPosition(i);
                if (ist.getObjectId().equalsIgnoreCase(p.getObjectId())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
