/*
 * Wraps the view tree of the R.layout.dialog_parcours_rating layout, whose root is a LinearLayout,
 * giving typed access to its one list view. inflate creates the tree and passes it to bind, which
 * requires that list view to exist below the root before constructing the object.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class DialogParcoursRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewRating;

  private DialogParcoursRatingBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewRating) {
    this.rootView = rootView;
    this.listViewRating = listViewRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParcoursRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParcoursRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout parameters; attaching is done by addView
    // below.
    View root = inflater.inflate(R.layout.dialog_parcours_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParcoursRatingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the block can name it when the lookup fails.
    int id;
    missingId: {
      id = R.id.listView_rating;
      ListView listViewRating = ViewBindings.findChildViewById(rootView, id);
      if (listViewRating == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogParcoursRatingBinding((LinearLayout) rootView, listViewRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
