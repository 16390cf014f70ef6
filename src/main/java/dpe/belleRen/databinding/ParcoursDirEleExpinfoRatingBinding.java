/*
 * Wraps a view tree inflated from R.layout.parcours_dir_ele_expinfo_rating and keeps typed
 * references to ten of its children: two buttons, two text inputs, two rating bars and four text
 * views. Both inflate overloads end in bind. bind looks up each child by id once and passes them
 * all to the private constructor, so callers use these fields instead of searching again. The root
 * must be a LinearLayout, and bind throws if any of the ten ids is absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

/**
 * Instances come only from bind, since the constructor is private; each field is set once there
 * and never reassigned.
 */
public final class ParcoursDirEleExpinfoRatingBinding implements ViewBinding {
  /**
   * Holds the same view that was passed to bind, typed as LinearLayout so getRoot can return it
   * without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonElementExpinfoRateIt;

  @NonNull
  public final Button buttonElementExpinfoRatingShowAll;

  @NonNull
  public final EditText editTextElementExpinfoRateComment;

  @NonNull
  public final EditText editTextElementExpinfoRateTitle;

  @NonNull
  public final RatingBar ratingBarElementExpinfoAddRating;

  @NonNull
  public final RatingBar ratingBarElementExpinfoRating;

  @NonNull
  public final TextView textViewElementExpinfoEditor;

  @NonNull
  public final TextView textViewElementExpinfoRate;

  @NonNull
  public final TextView textViewElementExpinfoRatingAverage;

  @NonNull
  public final TextView textViewElementExpinfoRatingCount;

  private ParcoursDirEleExpinfoRatingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonElementExpinfoRateIt,
      @NonNull Button buttonElementExpinfoRatingShowAll,
      @NonNull EditText editTextElementExpinfoRateComment,
      @NonNull EditText editTextElementExpinfoRateTitle,
      @NonNull RatingBar ratingBarElementExpinfoAddRating,
      @NonNull RatingBar ratingBarElementExpinfoRating,
      @NonNull TextView textViewElementExpinfoEditor, @NonNull TextView textViewElementExpinfoRate,
      @NonNull TextView textViewElementExpinfoRatingAverage,
      @NonNull TextView textViewElementExpinfoRatingCount) {
    this.rootView = rootView;
    this.buttonElementExpinfoRateIt = buttonElementExpinfoRateIt;
    this.buttonElementExpinfoRatingShowAll = buttonElementExpinfoRatingShowAll;
    this.editTextElementExpinfoRateComment = editTextElementExpinfoRateComment;
    this.editTextElementExpinfoRateTitle = editTextElementExpinfoRateTitle;
    this.ratingBarElementExpinfoAddRating = ratingBarElementExpinfoAddRating;
    this.ratingBarElementExpinfoRating = ratingBarElementExpinfoRating;
    this.textViewElementExpinfoEditor = textViewElementExpinfoEditor;
    this.textViewElementExpinfoRate = textViewElementExpinfoRate;
    this.textViewElementExpinfoRatingAverage = textViewElementExpinfoRatingAverage;
    this.textViewElementExpinfoRatingCount = textViewElementExpinfoRatingCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static ParcoursDirEleExpinfoRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; if attachToParent is true and parent is
   * null, the addView call throws a NullPointerException.
   */
  @NonNull
  public static ParcoursDirEleExpinfoRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater uses parent only to build layout params and returns the
    // layout's own root; with true it would return parent, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.parcours_dir_ele_expinfo_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a view that already holds this layout's children; it does not inflate anything itself.
   */
  @NonNull
  public static ParcoursDirEleExpinfoRatingBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Each step assigns id before searching, so on a break id still names the failed child. For
    // example, if the third search, for editText_element_expinfo_rate_comment, returns null, the
    // last seven lookups are skipped and the message names that id.
    missingId: {
      id = R.id.button_element_expinfo_rateIt;
      Button buttonElementExpinfoRateIt = ViewBindings.findChildViewById(rootView, id);
      if (buttonElementExpinfoRateIt == null) {
        break missingId;
      }

      id = R.id.button_element_expinfo_rating_showAll;
      Button buttonElementExpinfoRatingShowAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonElementExpinfoRatingShowAll == null) {
        break missingId;
      }

      id = R.id.editText_element_expinfo_rate_comment;
      EditText editTextElementExpinfoRateComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextElementExpinfoRateComment == null) {
        break missingId;
      }

      id = R.id.editText_element_expinfo_rate_title;
      EditText editTextElementExpinfoRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTextElementExpinfoRateTitle == null) {
        break missingId;
      }

      id = R.id.ratingBar_element_expinfo_add_rating;
      RatingBar ratingBarElementExpinfoAddRating = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarElementExpinfoAddRating == null) {
        break missingId;
      }

      id = R.id.ratingBar_element_expinfo_rating;
      RatingBar ratingBarElementExpinfoRating = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarElementExpinfoRating == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_editor;
      TextView textViewElementExpinfoEditor = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoEditor == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_rate;
      TextView textViewElementExpinfoRate = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoRate == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_rating_average;
      TextView textViewElementExpinfoRatingAverage = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoRatingAverage == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_rating_count;
      TextView textViewElementExpinfoRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoRatingCount == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; if the root is not a LinearLayout, this
      // cast throws ClassCastException instead of the NullPointerException below.
      return new ParcoursDirEleExpinfoRatingBinding((LinearLayout) rootView,
          buttonElementExpinfoRateIt, buttonElementExpinfoRatingShowAll,
          editTextElementExpinfoRateComment, editTextElementExpinfoRateTitle,
          ratingBarElementExpinfoAddRating, ratingBarElementExpinfoRating,
          textViewElementExpinfoEditor, textViewElementExpinfoRate,
          textViewElementExpinfoRatingAverage, textViewElementExpinfoRatingCount);
    }
    // getResourceName turns the numeric id into its resource name for the message, using the
    // resources of the root's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
