/*
 * Feeds a list or spinner with every arrow type constant, shown as translated text. The constants
 * are read once into a list shared by all instances. Both the closed view and the drop-down rows
 * come from one builder, which reuses a given TextView or makes a styled one and then sets the
 * translation of the item's key.
 */
package dpe.belleRen.activity.baprofile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import belleRen.base.constants.EArrowTypes;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;

import java.util.Arrays;
import java.util.List;

public class ArrowTypeAdapter extends ArrayAdapter<EArrowTypes> {

    private static List<EArrowTypes> items;

    static
    {
        // Built once when the class loads, in declaration order. Arrays.asList gives a fixed-size
        // list, so the adapter's add, remove and clear would throw UnsupportedOperationException.
        items = Arrays.asList(EArrowTypes.values());
    }

    public ArrowTypeAdapter(@NonNull Context context) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return this.getSingleView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return this.getSingleView(position, convertView, parent);
    }

    private View getSingleView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        TextView returnValue;

        // A null convertView also fails instanceof and gets a new view. Color and size are set
        // only here, and recycled views keep them.
        if (convertView instanceof TextView)
            returnValue = (TextView) convertView;
        else
        {
            returnValue = new TextView(parent.getContext());
            returnValue.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.primary_color));
            returnValue.setTextSize(16f);
        }

        EArrowTypes type = this.getItem(position);
        TranslationContext tc = TranslationContext.getInstance();
        returnValue.setText(tc.getTranslated(type.getTranslationKey()));

        return returnValue;
    }
}
