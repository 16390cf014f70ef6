/*
 * Binds the element_event_history_list layout, a LinearLayout with a name and a body text view, to
 * typed fields. The inflate overloads inflate the layout, attach it to a parent if asked and pass
 * it to bind. bind finds the two text views by id and builds the instance, or throws
 * NullPointerException naming the first one not found.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementEventHistoryListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textViewElementBody;

    @NonNull
    public final TextView textViewElementName;

    /**
     * Private; bind is the only caller, and it passes non-null views.
     */
    private ElementEventHistoryListBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewElementBody,
            @NonNull TextView textViewElementName) {
        this.rootView = rootView;
        this.textViewElementBody = textViewElementBody;
        this.textViewElementName = textViewElementName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementEventHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementEventHistoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout's root, which is what bind must
        // receive.
        View root = inflater.inflate(R.layout.element_event_history_list, parent, false);
        // A true attachToParent with a null parent fails in addView, so callers must pass a parent
        // whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementEventHistoryListBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out and is reported by its id.
        int id;
        missingId: {
            // The body view is checked before the name view, so if both are missing,
            // textView_element_body is the one reported.
            id = R.id.textView_element_body;
            TextView textViewElementBody = ViewBindings.findChildViewById(rootView, id);
            if (textViewElementBody == null) {
                break missingId;
            }

            id = R.id.textView_element_name;
            TextView textViewElementName = ViewBindings.findChildViewById(rootView, id);
            if (textViewElementName == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ElementEventHistoryListBinding((LinearLayout) rootView, textViewElementBody, textViewElementName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
