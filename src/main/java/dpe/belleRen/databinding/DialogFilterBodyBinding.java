/*
 * Wraps the view tree of the R.layout.dialog_filter_body layout, whose root is a RelativeLayout,
 * giving typed access to an image button, an inner linear layout and two text views. An object
 * comes from inflate, which always ends in bind, or from bind on a tree inflated elsewhere; bind
 * verifies each child before the private constructor runs, so every public field is non-null.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class DialogFilterBodyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButtonDialogDelete;

  @NonNull
  public final LinearLayout linearlayoutDialogBody;

  @NonNull
  public final TextView textViewDialogName;

  @NonNull
  public final TextView textViewDialogValue;

  private DialogFilterBodyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageButtonDialogDelete, @NonNull LinearLayout linearlayoutDialogBody,
      @NonNull TextView textViewDialogName, @NonNull TextView textViewDialogValue) {
    this.rootView = rootView;
    this.imageButtonDialogDelete = imageButtonDialogDelete;
    this.linearlayoutDialogBody = linearlayoutDialogBody;
    this.textViewDialogName = textViewDialogName;
    this.textViewDialogValue = textViewDialogValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, then attaches by addView only on request; a
    // parent, when present, lets the root's layout attributes be resolved for that container type.
    View root = inflater.inflate(R.layout.dialog_filter_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterBodyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageButton_dialog_delete;
      // findChildViewById searches the descendants of rootView, not rootView itself, so an id set
      // on the root does not satisfy this lookup.
      ImageButton imageButtonDialogDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDialogDelete == null) {
        break missingId;
      }

      id = R.id.linearlayout_dialog_body;
      LinearLayout linearlayoutDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutDialogBody == null) {
        break missingId;
      }

      id = R.id.textView_dialog_name;
      TextView textViewDialogName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogName == null) {
        break missingId;
      }

      id = R.id.textView_dialog_value;
      TextView textViewDialogValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogValue == null) {
        break missingId;
      }

      // Only reached after all four lookups found a view; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new DialogFilterBodyBinding((RelativeLayout) rootView, imageButtonDialogDelete,
          linearlayoutDialogBody, textViewDialogName, textViewDialogValue);
    }
    // id still holds the value of the lookup that failed, because each step assigns id before
    // searching, so the message names the first missing view, e.g.
    // dpe.belleRen:id/textView_dialog_name when only that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
