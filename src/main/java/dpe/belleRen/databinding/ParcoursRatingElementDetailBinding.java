/*
 * Wraps a view tree inflated from R.layout.parcours_rating_element_detail, a LinearLayout holding
 * one rating bar and four text views. The inflate overloads produce the tree, and bind looks up
 * the five children by id. It then passes them, with the root, to the private constructor. Once
 * built, an instance only hands out those references; it never searches the tree again.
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

public final class ParcoursRatingElementDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar ratingBarRatingEleDetail;

  @NonNull
  public final TextView textViewRatingEleComment;

  @NonNull
  public final TextView textViewRatingEleDate;

  @NonNull
  public final TextView textViewRatingEleEditor;

  @NonNull
  public final TextView textViewRatingEleTitle;

  /**
   * Only stores the references; bind has already checked that none of them is null.
   */
  private ParcoursRatingElementDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RatingBar ratingBarRatingEleDetail, @NonNull TextView textViewRatingEleComment,
      @NonNull TextView textViewRatingEleDate, @NonNull TextView textViewRatingEleEditor,
      @NonNull TextView textViewRatingEleTitle) {
    this.rootView = rootView;
    this.ratingBarRatingEleDetail = ratingBarRatingEleDetail;
    this.textViewRatingEleComment = textViewRatingEleComment;
    this.textViewRatingEleDate = textViewRatingEleDate;
    this.textViewRatingEleEditor = textViewRatingEleEditor;
    this.textViewRatingEleTitle = textViewRatingEleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursRatingElementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent itself after inflating, so parent must be non-null when attachToParent
   * is true.
   */
  @NonNull
  public static ParcoursRatingElementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than parent, so bind
    // searches and casts the right view.
    View root = inflater.inflate(R.layout.parcours_rating_element_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursRatingElementDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Children are checked in the order rating bar, comment, date, editor, title. If, say, the
    // date view is missing, id is left at textView_rating_ele_date, the editor and title lookups
    // are skipped, and the message names the date view.
    missingId: {
      id = R.id.ratingBar_rating_ele_detail;
      RatingBar ratingBarRatingEleDetail = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarRatingEleDetail == null) {
        break missingId;
      }

      id = R.id.textView_rating_ele_comment;
      TextView textViewRatingEleComment = ViewBindings.findChildViewById(rootView, id);
      if (textViewRatingEleComment == null) {
        break missingId;
      }

      id = R.id.textView_rating_ele_date;
      TextView textViewRatingEleDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewRatingEleDate == null) {
        break missingId;
      }

      id = R.id.textView_rating_ele_editor;
      TextView textViewRatingEleEditor = ViewBindings.findChildViewById(rootView, id);
      if (textViewRatingEleEditor == null) {
        break missingId;
      }

      id = R.id.textView_rating_ele_title;
      TextView textViewRatingEleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRatingEleTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ParcoursRatingElementDetailBinding((LinearLayout) rootView,
          ratingBarRatingEleDetail, textViewRatingEleComment, textViewRatingEleDate,
          textViewRatingEleEditor, textViewRatingEleTitle);
    }
    // Resolves the failed id to its resource name through the root's resources, to build the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
