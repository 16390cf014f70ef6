/*
 * Binds the target-in-location item layout, a RelativeLayout with one image and one header text
 * view, to an immutable holder. The two inflate overloads build the tree and pass it to bind. bind
 * also works on a tree inflated elsewhere, as long as both ids are present below its root.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementTargetInLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageElementExplistHeadername;

  @NonNull
  public final TextView textViewElementExplistHeader;

  private ElementTargetInLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageElementExplistHeadername,
      @NonNull TextView textViewElementExplistHeader) {
    this.rootView = rootView;
    this.imageElementExplistHeadername = imageElementExplistHeadername;
    this.textViewElementExplistHeader = textViewElementExplistHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTargetInLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached and without
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTargetInLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, and the value passed to bind
    // is the root in both cases.
    View root = inflater.inflate(R.layout.element_target_in_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTargetInLocationBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up before the header, so when both are missing only the image id reaches
    // the exception.
    missingId: {
      id = R.id.image_element_explist_headername;
      ImageView imageElementExplistHeadername = ViewBindings.findChildViewById(rootView, id);
      if (imageElementExplistHeadername == null) {
        break missingId;
      }

      id = R.id.textView_element_explist_header;
      TextView textViewElementExplistHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExplistHeader == null) {
        break missingId;
      }

      // The view passed in must itself be a RelativeLayout, since it is cast here and stored as
      // rootView.
      return new ElementTargetInLocationBinding((RelativeLayout) rootView,
          imageElementExplistHeadername, textViewElementExplistHeader);
    }
    // Resolves the failing id to its resource name for the message. The exception type is
    // NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
