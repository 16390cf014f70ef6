/*
 * Binds the startup player layout, a LinearLayout with title, detail and error text views, to an
 * immutable holder with one public field per view. Either inflate method creates the tree and
 * hands it to bind, which finds the three children and stops at the first one that is absent.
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

public final class ElementStartupPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView elementDetail;

  @NonNull
  public final TextView elementError;

  @NonNull
  public final TextView elementTitle;

  private ElementStartupPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView elementDetail, @NonNull TextView elementError,
      @NonNull TextView elementTitle) {
    this.rootView = rootView;
    this.elementDetail = elementDetail;
    this.elementError = elementError;
    this.elementTitle = elementTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementStartupPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementStartupPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned View is the inflated root and not the parent. A
    // given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.element_startup_player, parent, false);
    if (attachToParent) {
      // attachToParent may be true only with a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementStartupPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order detail, error, title, and id always names the one being tried, so
    // the break path reports the first absent view.
    missingId: {
      id = R.id.element_detail;
      TextView elementDetail = ViewBindings.findChildViewById(rootView, id);
      if (elementDetail == null) {
        break missingId;
      }

      id = R.id.element_error;
      TextView elementError = ViewBindings.findChildViewById(rootView, id);
      if (elementError == null) {
        break missingId;
      }

      id = R.id.element_title;
      TextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so no @NonNull constructor argument is
      // null.
      return new ElementStartupPlayerBinding((LinearLayout) rootView, elementDetail, elementError,
          elementTitle);
    }
    // Example: if only the error text view is missing, id still equals R.id.element_error after
    // the break, and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
