/*
 * Shows a list of strings as single-line text rows and can optionally pass each one through
 * TranslationContext before display. It can also preselect a spinner entry by its text.
 */
package dpe.belleRen.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;
import dpe.belleRen.viewHelper.SpinnerIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringAdapter extends BaseAdapter {
    private List<String> strings;
    private float textSize = 20;
    /**
     * Holds a color resource id, which is resolved with ContextCompat only when a new row view is
     * created.
     */
    private int textColor = R.color.primary_color;
    private boolean tryToTranslate = false;

    public StringAdapter(List<String> list, boolean tryToTranslate){
        // The list is kept without copying, while the array constructor copies into a new
        // ArrayList, so only that adapter is independent of the caller's data.
        this.strings = list;
        this.tryToTranslate = tryToTranslate;
    }

    public StringAdapter (String[] arr, boolean tryToTranslate){
        strings = new ArrayList<>(Arrays.asList(arr));
        this.tryToTranslate = tryToTranslate;
    }

    @Override
    public int getCount() {
        // With a null list the adapter reports zero rows and null items.
        return (strings != null) ? strings.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return (strings != null) ? strings.get(pos) : null;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    public void attachSpinner(SpinnerIcon spinner, String selected){
        attachSpinner(spinner.getSpinner(), selected);
    }

    public void attachSpinner(Spinner spinner, String selected) {
        spinner.setAdapter(this);
        // Matching uses equals on the raw, untranslated strings; an unknown value is logged and
        // the first entry is selected.
        int index = strings.indexOf(selected);
        if (index == -1) {
            Log.w("ADAPTER", "element not in list " + selected);
            index = 0;
        }
        spinner.setSelection(index);
    }

    public int getIndex(Spinner spinner, String search){
        for (int i=0; i<spinner.getCount(); i++){
            if (spinner.getItemAtPosition(i).equals(search)){
                return i;
            }
        }

        // No match also gives 0, so a result of 0 cannot tell a match at the first position from
        // no match.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            textView.setTextColor(ContextCompat.getColor(parent.getContext(), textColor));
            textView.setTextSize(textSize);
        }

        String item = (String) getItem(position);
        // Only the shown text is translated; getItem and the spinner selection still use the
        // original string.
        if(tryToTranslate){
            textView.setText(TranslationContext.getInstance().getTranslation(item));
        } else {
            textView.setText(item);
        }
        textView.setPadding(5, 0, 0, 0);

        return textView;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
