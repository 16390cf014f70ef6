/*
 * Renders each entry of a player map as a single TextView: either the player's plain name, or the
 * item's display name with its right icon, depending on a flag fixed at construction.
 */
package dpe.belleRen.activity.scatter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belleRen.base.interfaces.IMapAdapterName;

import dpe.belleRen.R;
import dpe.belleRen.adapters.MapAdapter;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.SortMap;

public class PlayerMapAdapter extends MapAdapter {

    private boolean nameOnly;

    public PlayerMapAdapter(SortMap<Long, Player> map) {
        super(map);
        nameOnly = false;
    }

    public PlayerMapAdapter(SortMap<Long, Player> map, boolean nameOnly) {
        super(map);
        this.nameOnly = nameOnly;
    }

    @Override
    public View showObject(Object item, View convertView, ViewGroup parent) {

        TextView txtView;
        // A recycled TextView is reused as is; colour and text size are set only on newly created
        // views.
        if (convertView instanceof TextView) {
            txtView = (TextView) convertView;
        } else {
            txtView = new TextView(parent.getContext());
            txtView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.primary_color));
            txtView.setTextSize(this.getTextSize());
        }
        // In name-only mode the items must be Player; otherwise they must implement
        // IMapAdapterName, or the cast throws.
        if (nameOnly) {
            final Player p = (Player) item;
            txtView.setText(p.getName());
        } else {
            final IMapAdapterName itemObject = (IMapAdapterName) item;
            txtView.setText(itemObject.getAdapterDisplayName());
            txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemObject.getAdapterRightIcon(), 0);
        }
        // The padding values are in pixels.
        txtView.setPadding(5, 0, 0, 0);
        return txtView;
    }
}
