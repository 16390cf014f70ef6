/*
 * Supplies the list of training event types to a list or spinner and shows each entry as a
 * translated label. Both the collapsed view and the drop-down view come from getSingleView. That
 * method reuses a passed-in TextView, or else creates one styled in the primary colour at size 16.
 * It then sets the item's text through the shared TranslationContext, using the item's translation
 * key.
 */
package dpe.belleRen.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belleRen.base.constants.EEventTypes;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;

import java.util.List;

public class TrainingModeAdapter extends ArrayAdapter<EEventTypes> {

    /**
     * Static, so the list of training modes is fetched once when the class loads, and every
     * adapter instance shares it.
     */
    private static List<EEventTypes> items = EEventTypes.Companion.getTrainingModes();

    public TrainingModeAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSingleView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getSingleView(position, convertView, parent);
    }

    private View getSingleView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // A recycled view is reused only if it is a TextView. Colour and size are set only on
        // newly created views, so a recycled view keeps whatever styling it already has.
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(parent.getContext());
            text.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.primary_color));
            text.setTextSize(16);
        }
        EEventTypes item = getItem(position);
        text.setText(TranslationContext.getInstance().getTranslated(item.getTranslationKey()));
        return text;
    }
}
