/*
 * Wraps element_icon_spinner, a RelativeLayout root holding an ImageView and a Spinner. inflate
 * builds the tree and calls bind, which finds both children by id. bind returns a binding holding
 * them with the root, or throws naming the first id it could not find.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementIconSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewSpinnerIcon;

  @NonNull
  public final Spinner spinnerSpinner;

  private ElementIconSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewSpinnerIcon, @NonNull Spinner spinnerSpinner) {
    this.rootView = rootView;
    this.imageViewSpinnerIcon = imageViewSpinnerIcon;
    this.spinnerSpinner = spinnerSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementIconSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementIconSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attaching happens in the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.element_icon_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementIconSpinnerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break can leave the labeled block and the throw can
    // name that id. The image is checked before the spinner.
    int id;
    missingId: {
      id = R.id.imageView_spinner_icon;
      ImageView imageViewSpinnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSpinnerIcon == null) {
        break missingId;
      }

      id = R.id.spinner_spinner;
      Spinner spinnerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSpinner == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both lookups succeed; another root type
      // throws ClassCastException here.
      return new ElementIconSpinnerBinding((RelativeLayout) rootView, imageViewSpinnerIcon,
          spinnerSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
