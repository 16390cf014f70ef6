/*
 * Binds the element_event_target_name layout, a LinearLayout with one image button and four text
 * views, to typed fields. The two inflate overloads inflate the layout, attach it when asked and
 * pass the root to bind. bind resolves the five children by id in a fixed order. It returns a new
 * instance when all are found and throws NullPointerException naming the first one that is not.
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

public final class ElementEventTargetNameBinding implements ViewBinding {
    /**
     * The LinearLayout root returned by getRoot; the five public fields are children found beneath
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton imageButtonEventTargetImg;

    @NonNull
    public final TextView textViewEventTargetComment;

    @NonNull
    public final TextView textViewEventTargetIdx;

    @NonNull
    public final TextView textViewEventTargetName;

    @NonNull
    public final TextView textViewEventTrainingTarget;

    /**
     * Private; bind calls it only after each of the five views has been found.
     */
    private ElementEventTargetNameBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton imageButtonEventTargetImg, @NonNull TextView textViewEventTargetComment,
            @NonNull TextView textViewEventTargetIdx, @NonNull TextView textViewEventTargetName,
            @NonNull TextView textViewEventTrainingTarget) {
        this.rootView = rootView;
        this.imageButtonEventTargetImg = imageButtonEventTargetImg;
        this.textViewEventTargetComment = textViewEventTargetComment;
        this.textViewEventTargetIdx = textViewEventTargetIdx;
        this.textViewEventTargetName = textViewEventTargetName;
        this.textViewEventTrainingTarget = textViewEventTrainingTarget;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementEventTargetNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the returned root has no container layout params until the caller
        // places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementEventTargetNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the return value as this layout's root, which bind requires.
        // parent, when given, only supplies layout params.
        View root = inflater.inflate(R.layout.element_event_target_name, parent, false);
        // Attaching is done by hand here, so a null parent combined with attachToParent true
        // throws NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementEventTargetNameBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out and is reported by its id.
        int id;
        missingId: {
            // The image button is checked first and the training target text view last. With only
            // textView_event_training_target missing, the first four lookups succeed and that id
            // is reported.
            id = R.id.imageButton_event_target_img;
            ImageButton imageButtonEventTargetImg = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonEventTargetImg == null) {
                break missingId;
            }

            id = R.id.textView_event_target_comment;
            TextView textViewEventTargetComment = ViewBindings.findChildViewById(rootView, id);
            if (textViewEventTargetComment == null) {
                break missingId;
            }

            // The views are typed by the declared field type, so a view with this id of another
            // class throws ClassCastException instead of being reported as missing.
            id = R.id.textView_event_target_idx;
            TextView textViewEventTargetIdx = ViewBindings.findChildViewById(rootView, id);
            if (textViewEventTargetIdx == null) {
                break missingId;
            }

            id = R.id.textView_event_target_name;
            TextView textViewEventTargetName = ViewBindings.findChildViewById(rootView, id);
            if (textViewEventTargetName == null) {
                break missingId;
            }

            id = R.id.textView_event_training_target;
            TextView textViewEventTrainingTarget = ViewBindings.findChildViewById(rootView, id);
            if (textViewEventTrainingTarget == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type fails this cast with
            // ClassCastException.
            return new ElementEventTargetNameBinding((LinearLayout) rootView, imageButtonEventTargetImg,
                                                     textViewEventTargetComment, textViewEventTargetIdx,
                                                     textViewEventTargetName, textViewEventTrainingTarget);
        }
        // getResourceName converts the stored int id into its resource name so the message
        // identifies the absent child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
