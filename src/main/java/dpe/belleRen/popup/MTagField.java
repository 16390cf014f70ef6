/*
 * Text field for comma separated tags that suggests entries from a comment history kept in
 * ArchSettings. initCommentHistory loads the history, builds the suggestion list and sets the
 * comma tokenizer. It has to run before getCSVText or addSearchInput, which use the loaded set.
 * getCSVText splits the text into tags and adds each new one to the history, saving it back to the
 * settings.
 */
package dpe.belleRen.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import belleRen.base.utils.StringUtils;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.R;

import java.util.List;
import java.util.Set;

/**
 * Comma separated tag input with suggestions from the comment history.
 */
public class MTagField extends AppCompatMultiAutoCompleteTextView {
    private Set<String> commentHistory;


    public MTagField(Context context) {
        super(context);
        init(context);
    }

    public MTagField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MTagField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
        this.setHintTextColor(ContextCompat.getColor(context, R.color.hint_color));
    }

    public void initCommentHistory(ArchSettings settings) {
        commentHistory = settings.getCommentHistory();
        // The adapter gets an array copy of the set as it is now, so tags added later are only
        // suggested after this method runs again.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, commentHistory.toArray(new String[commentHistory.size()]));
        this.setAdapter(adapter);
        this.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
    }

    /**
     * Returns the tags as csv2List splits them, or null when csv2List returns null. Every tag is
     * also offered to the history.
     */
    public List<String> getCSVText(ArchSettings settings) {
        StringUtils strUtil = new StringUtils();
        List<String> retVal = strUtil.csv2List(getText().toString());

        if (retVal != null) {
            for (String tag : retVal) {
                addSearchInput(tag, settings);
            }

        }

        return retVal;
    }

    /**
     * Skips null and empty input and tags already stored in trimmed form. A new tag is stored
     * trimmed, and the whole set is then written back to the settings.
     */
    public void addSearchInput(String commentStg, ArchSettings settings) {
        if (commentStg != null && !commentStg.isEmpty() && !commentHistory.contains(commentStg.trim())) {
            commentHistory.add(commentStg.trim());
            settings.setCommentHistory(commentHistory);
        }
    }
}
