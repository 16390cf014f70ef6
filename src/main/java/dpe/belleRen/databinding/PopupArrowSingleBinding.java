/*
 * Gives typed access to the popup_arrow_single layout: the root LinearLayout and its two inner
 * LinearLayouts, llhEventArrowNr and llvEventPoints. inflate builds the layout and passes its root
 * to bind, which checks both ids in order and throws a NullPointerException naming the first one
 * that is absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class PopupArrowSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llhEventArrowNr;

  @NonNull
  public final LinearLayout llvEventPoints;

  private PopupArrowSingleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llhEventArrowNr, @NonNull LinearLayout llvEventPoints) {
    this.rootView = rootView;
    this.llhEventArrowNr = llhEventArrowNr;
    this.llvEventPoints = llvEventPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupArrowSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null for the addView call. The view is inflated
   * unattached so that the layout root, not parent, is bound.
   */
  @NonNull
  public static PopupArrowSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_arrow_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupArrowSingleBinding bind(@NonNull View rootView) {
    int id;
    // If llh_event_arrowNr is absent, the walk stops there and llv_event_points is never looked
    // up, so only the first gap is reported.
    missingId: {
      id = R.id.llh_event_arrowNr;
      LinearLayout llhEventArrowNr = ViewBindings.findChildViewById(rootView, id);
      if (llhEventArrowNr == null) {
        break missingId;
      }

      id = R.id.llv_event_points;
      LinearLayout llvEventPoints = ViewBindings.findChildViewById(rootView, id);
      if (llvEventPoints == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout. This happens only
      // after both lookups succeeded.
      return new PopupArrowSingleBinding((LinearLayout) rootView, llhEventArrowNr, llvEventPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
