/*
 * Binds the element_event_target layout, a LinearLayout with two image buttons and a text view, to
 * typed fields. Each inflate overload inflates the layout, optionally adds it to a parent and
 * returns bind's result. bind finds the three children by id and builds the instance only when all
 * are present. Otherwise it throws NullPointerException naming the first one missing.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementEventTargetBinding implements ViewBinding {
    /**
     * Private root, reached through getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton imageButtonEventFinish;

    @NonNull
    public final ImageButton imageButtonEventLocationBack;

    @NonNull
    public final TextView textViewEventLocationNextIdx;

    /**
     * Only bind constructs instances, after all three lookups have returned non-null views.
     */
    private ElementEventTargetBinding(@NonNull LinearLayout rootView, @NonNull ImageButton imageButtonEventFinish,
            @NonNull ImageButton imageButtonEventLocationBack, @NonNull TextView textViewEventLocationNextIdx) {
        this.rootView = rootView;
        this.imageButtonEventFinish = imageButtonEventFinish;
        this.imageButtonEventLocationBack = imageButtonEventLocationBack;
        this.textViewEventLocationNextIdx = textViewEventLocationNextIdx;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementEventTargetBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, so no addView happens.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementEventTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false the inflater returns the LinearLayout root rather than parent.
        View root = inflater.inflate(R.layout.element_event_target, parent, false);
        // parent must be non-null on this branch, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementEventTargetBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out and is reported by its id.
        int id;
        missingId: {
            // The finish button is looked up first. If it and the location back button are both
            // absent, imageButton_event_finish is the id in the message.
            id = R.id.imageButton_event_finish;
            ImageButton imageButtonEventFinish = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonEventFinish == null) {
                break missingId;
            }

            id = R.id.imageButton_event_location_back;
            ImageButton imageButtonEventLocationBack = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonEventLocationBack == null) {
                break missingId;
            }

            id = R.id.textView_event_location_next_idx;
            // A view with this id that is not a TextView fails with ClassCastException on
            // assignment rather than taking the missing-view path.
            TextView textViewEventLocationNextIdx = ViewBindings.findChildViewById(rootView, id);
            if (textViewEventLocationNextIdx == null) {
                break missingId;
            }

            // The cast to LinearLayout throws ClassCastException for any other root type.
            return new ElementEventTargetBinding((LinearLayout) rootView, imageButtonEventFinish,
                                                 imageButtonEventLocationBack, textViewEventLocationNextIdx);
        }
        // id still holds the id of the lookup that broke out, so the message names that child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
