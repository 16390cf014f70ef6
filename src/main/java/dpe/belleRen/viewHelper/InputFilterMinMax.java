package dpe.belleRen.viewHelper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for number fields: an edit is accepted only when the resulting text is an integer
 * between min and max (both included).
 */
public class InputFilterMinMax implements InputFilter {

    private final int min;
    private final int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            // not a number, the edit is rejected
        }
        return "";
    }
}
