/*
 * Holds typed references to the title and detail text views of the startup tournament layout,
 * whose root is a LinearLayout. Views enter only through bind, either called directly or through
 * inflate, and the fields never change afterwards.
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

public final class ElementStartupTournamentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView elementDetail;

  @NonNull
  public final TextView elementTitle;

  private ElementStartupTournamentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView elementDetail, @NonNull TextView elementTitle) {
    this.rootView = rootView;
    this.elementDetail = elementDetail;
    this.elementTitle = elementTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementStartupTournamentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, for a tree the caller places somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementStartupTournamentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root that bind expects. Attaching, if
    // requested, is done by hand just below.
    View root = inflater.inflate(R.layout.element_startup_tournament, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementStartupTournamentBinding bind(@NonNull View rootView) {
    int id;
    // Break-out block for the two required lookups. Leaving it early skips the return and falls
    // through to the exception.
    missingId: {
      id = R.id.element_detail;
      TextView elementDetail = ViewBindings.findChildViewById(rootView, id);
      if (elementDetail == null) {
        break missingId;
      }

      id = R.id.element_title;
      TextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException even though both
      // children were found.
      return new ElementStartupTournamentBinding((LinearLayout) rootView, elementDetail,
          elementTitle);
    }
    // id holds the first missing id, since the block stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
