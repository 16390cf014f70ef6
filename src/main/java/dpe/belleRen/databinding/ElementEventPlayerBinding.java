/*
 * Binds the element_event_player layout, a RelativeLayout with a drag handle image, a
 * LinearLayout, four text views and a plain View named line3, to typed fields. Both inflate
 * overloads produce the root and pass it to bind. bind finds the seven children by id in a set
 * order and constructs the instance only when every lookup succeeds. Otherwise it throws
 * NullPointerException naming the first missing id.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementEventPlayerBinding implements ViewBinding {
    /**
     * The RelativeLayout root; getRoot returns it with that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView elementDragHandle;

    @NonNull
    public final LinearLayout elementLeft;

    @NonNull
    public final TextView elementNewPoints;

    @NonNull
    public final TextView elementPlayer;

    @NonNull
    public final TextView elementPoints;

    @NonNull
    public final TextView elementSpacer;

    /**
     * Declared as a plain View, so any view class with this id satisfies the lookup in bind.
     */
    @NonNull
    public final View line3;

    /**
     * Private, reached only from bind, where each argument has passed a null check.
     */
    private ElementEventPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView elementDragHandle,
            @NonNull LinearLayout elementLeft, @NonNull TextView elementNewPoints, @NonNull TextView elementPlayer,
            @NonNull TextView elementPoints, @NonNull TextView elementSpacer, @NonNull View line3) {
        this.rootView = rootView;
        this.elementDragHandle = elementDragHandle;
        this.elementLeft = elementLeft;
        this.elementNewPoints = elementNewPoints;
        this.elementPlayer = elementPlayer;
        this.elementPoints = elementPoints;
        this.elementSpacer = elementSpacer;
        this.line3 = line3;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementEventPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root lacks container layout params until added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementEventPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater returns the layout's own root because attachToRoot is false; parent, if
        // any, only shapes its layout params.
        View root = inflater.inflate(R.layout.element_event_player, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementEventPlayerBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out and is reported by its id.
        int id;
        missingId: {
            // Lookups run from the drag handle to line3. If element_points and line3 are both
            // missing, the first four lookups succeed and element_points is reported.
            id = R.id.element_drag_handle;
            ImageView elementDragHandle = ViewBindings.findChildViewById(rootView, id);
            if (elementDragHandle == null) {
                break missingId;
            }

            id = R.id.element_left;
            LinearLayout elementLeft = ViewBindings.findChildViewById(rootView, id);
            if (elementLeft == null) {
                break missingId;
            }

            id = R.id.element_newPoints;
            TextView elementNewPoints = ViewBindings.findChildViewById(rootView, id);
            if (elementNewPoints == null) {
                break missingId;
            }

            id = R.id.element_player;
            TextView elementPlayer = ViewBindings.findChildViewById(rootView, id);
            if (elementPlayer == null) {
                break missingId;
            }

            id = R.id.element_points;
            TextView elementPoints = ViewBindings.findChildViewById(rootView, id);
            if (elementPoints == null) {
                break missingId;
            }

            id = R.id.element_spacer;
            TextView elementSpacer = ViewBindings.findChildViewById(rootView, id);
            if (elementSpacer == null) {
                break missingId;
            }

            id = R.id.line3;
            // Unlike the typed lookups above, this one cannot fail by type mismatch, only by
            // absence.
            View line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException at this cast.
            return new ElementEventPlayerBinding((RelativeLayout) rootView, elementDragHandle, elementLeft,
                                                 elementNewPoints, elementPlayer, elementPoints, elementSpacer, line3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
