/*
 * Wraps a view tree inflated from R.layout.parcours_rating_element_average, a LinearLayout holding
 * a rating bar and two text views. The inflate overloads create the tree and pass it to bind. bind
 * resolves each child by id and hands them to the private constructor. Callers reach the widgets
 * through the final fields instead of searching by id.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursRatingElementAverageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar ratingBarRating;

  @NonNull
  public final TextView textViewRatingAverage;

  @NonNull
  public final TextView textViewRatingCount;

  private ParcoursRatingElementAverageBinding(@NonNull LinearLayout rootView,
      @NonNull RatingBar ratingBarRating, @NonNull TextView textViewRatingAverage,
      @NonNull TextView textViewRatingCount) {
    this.rootView = rootView;
    this.ratingBarRating = ratingBarRating;
    this.textViewRatingAverage = textViewRatingAverage;
    this.textViewRatingCount = textViewRatingCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursRatingElementAverageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is added to directly; when
   * false, the root is returned unattached.
   */
  @NonNull
  public static ParcoursRatingElementAverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the layout root, which bind needs in order to
    // search it and cast it.
    View root = inflater.inflate(R.layout.parcours_rating_element_average, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursRatingElementAverageBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // The lookups run as rating bar, average text, count text. The first one that returns null
    // breaks out with id still holding its id, so only that one child is named in the message.
    missingId: {
      id = R.id.ratingBar_rating;
      RatingBar ratingBarRating = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarRating == null) {
        break missingId;
      }

      id = R.id.textView_rating_average;
      TextView textViewRatingAverage = ViewBindings.findChildViewById(rootView, id);
      if (textViewRatingAverage == null) {
        break missingId;
      }

      id = R.id.textView_rating_count;
      TextView textViewRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewRatingCount == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the cast throws ClassCastException instead of the
      // missing-view error.
      return new ParcoursRatingElementAverageBinding((LinearLayout) rootView, ratingBarRating,
          textViewRatingAverage, textViewRatingCount);
    }
    // getResourceName resolves the failed id through the root's resources to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
