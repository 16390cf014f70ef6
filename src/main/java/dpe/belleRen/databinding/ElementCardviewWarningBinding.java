/*
 * Binds the element_cardview_warning layout, a CardView holding an action button plus header and
 * message text views, to typed fields. Both inflate overloads route through bind. bind resolves
 * the three children by id in a fixed order and throws NullPointerException naming the first one
 * absent. Otherwise it wraps the root and the children in a new instance, which callers read
 * through getRoot and the public fields.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementCardviewWarningBinding implements ViewBinding {
    /**
     * The root is the CardView itself, so getRoot returns it with that type rather than as a plain
     * View.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button buttonWarningAction;

    @NonNull
    public final TextView textViewWarningHeader;

    @NonNull
    public final TextView textViewWarningMessage;

    private ElementCardviewWarningBinding(@NonNull CardView rootView, @NonNull Button buttonWarningAction,
            @NonNull TextView textViewWarningHeader, @NonNull TextView textViewWarningMessage) {
        this.rootView = rootView;
        this.buttonWarningAction = buttonWarningAction;
        this.textViewWarningHeader = textViewWarningHeader;
        this.textViewWarningMessage = textViewWarningMessage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementCardviewWarningBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching; the caller adds the
        // returned card to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementCardviewWarningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view as the card, which
        // bind needs. Attaching happens afterwards through addView, so parent must not be null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.element_cardview_warning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementCardviewWarningBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out and is reported by its id.
        int id;
        missingId: {
            // Lookup order decides the error: with the button present and both text views missing,
            // the exception names textView_warning_header and not the message view.
            id = R.id.button_warning_action;
            Button buttonWarningAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonWarningAction == null) {
                break missingId;
            }

            id = R.id.textView_warning_header;
            TextView textViewWarningHeader = ViewBindings.findChildViewById(rootView, id);
            if (textViewWarningHeader == null) {
                break missingId;
            }

            id = R.id.textView_warning_message;
            TextView textViewWarningMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewWarningMessage == null) {
                break missingId;
            }

            // A root that is not a CardView fails this cast with ClassCastException instead of the
            // missing-view exception.
            return new ElementCardviewWarningBinding((CardView) rootView, buttonWarningAction, textViewWarningHeader,
                                                     textViewWarningMessage);
        }
        // getResourceName turns the int id kept from the last attempted lookup into a readable
        // name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
