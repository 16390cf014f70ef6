/*
 * Binds the element_emoji_item layout, whose root is a single TextView, so both the root and
 * textViewEmoji refer to the same view. bind needs no child lookups, and both inflate overloads
 * hand it the inflated view.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dpe.belleRen.R;

public final class ElementEmojiItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textViewEmoji;

    /**
     * Both arguments are the same TextView when created by bind.
     */
    private ElementEmojiItemBinding(@NonNull TextView rootView, @NonNull TextView textViewEmoji) {
        this.rootView = rootView;
        this.textViewEmoji = textViewEmoji;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementEmojiItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Returns the TextView itself because attachToRoot is false; parent only supplies layout
        // params.
        View root = inflater.inflate(R.layout.element_emoji_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementEmojiItemBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missing-id path, so a null root is rejected explicitly
        // with its own NullPointerException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The text view is the root itself; a root that is not a TextView throws
        // ClassCastException here.
        TextView textViewEmoji = (TextView) rootView;

        return new ElementEmojiItemBinding((TextView) rootView, textViewEmoji);
    }
}
