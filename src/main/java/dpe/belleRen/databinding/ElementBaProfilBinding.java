/*
 * Binds the element_ba_profil layout, a LinearLayout root with a check box, an icon and three text
 * views, to typed final fields. Both inflate overloads end in bind, and callers holding an already
 * inflated view can call bind directly. bind looks up each child by id and builds an instance only
 * when all five are found. Callers then reach the root through getRoot and the children through
 * the public fields.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementBaProfilBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, which narrows the ViewBinding return type to
     * LinearLayout so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBoxElementActive;

    @NonNull
    public final ImageView imageViewElementBowIcon;

    @NonNull
    public final TextView textViewElementArrowDesc;

    @NonNull
    public final TextView textViewElementBowDesc;

    @NonNull
    public final TextView textViewElementName;

    /**
     * Private, so the only way to get an instance is through bind, after each child has been
     * checked for null.
     */
    private ElementBaProfilBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBoxElementActive,
            @NonNull ImageView imageViewElementBowIcon, @NonNull TextView textViewElementArrowDesc,
            @NonNull TextView textViewElementBowDesc, @NonNull TextView textViewElementName) {
        this.rootView = rootView;
        this.checkBoxElementActive = checkBoxElementActive;
        this.imageViewElementBowIcon = imageViewElementBowIcon;
        this.textViewElementArrowDesc = textViewElementArrowDesc;
        this.textViewElementBowDesc = textViewElementBowDesc;
        this.textViewElementName = textViewElementName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementBaProfilBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so the root gets no layout params from a parent until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementBaProfilBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // but still return the layout's own root; passing true would return parent instead, and
        // bind would search the wrong view.
        View root = inflater.inflate(R.layout.element_ba_profil, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementBaProfilBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out and is reported by its id.
        int id;
        missingId: {
            id = R.id.checkBox_element_active;
            CheckBox checkBoxElementActive = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxElementActive == null) {
                break missingId;
            }

            id = R.id.imageView_element_bow_icon;
            ImageView imageViewElementBowIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageViewElementBowIcon == null) {
                break missingId;
            }

            id = R.id.textView_element_arrow_desc;
            TextView textViewElementArrowDesc = ViewBindings.findChildViewById(rootView, id);
            if (textViewElementArrowDesc == null) {
                break missingId;
            }

            id = R.id.textView_element_bow_desc;
            TextView textViewElementBowDesc = ViewBindings.findChildViewById(rootView, id);
            if (textViewElementBowDesc == null) {
                break missingId;
            }

            id = R.id.textView_element_name;
            TextView textViewElementName = ViewBindings.findChildViewById(rootView, id);
            if (textViewElementName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, so a root of
            // any other type fails here rather than with the missing-view message.
            return new ElementBaProfilBinding((LinearLayout) rootView, checkBoxElementActive,
                                              imageViewElementBowIcon, textViewElementArrowDesc, textViewElementBowDesc,
                                              textViewElementName);
        }
        // The numeric id of the first absent child becomes its resource name for the message; if
        // both the check box and the name view are absent, only checkBox_element_active is named,
        // since it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
