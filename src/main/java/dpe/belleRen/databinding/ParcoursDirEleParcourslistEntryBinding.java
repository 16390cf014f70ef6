/*
 * Wraps a view tree inflated from R.layout.parcours_dir_ele_parcourslist_entry, whose root is a
 * CardView, and keeps typed references to that root and eight descendants. The inflate overloads
 * create the tree and hand it to bind. bind resolves the children by id in a fixed order and
 * builds the instance through the private constructor. Unlike the other lookups,
 * cardViewParcoursHeader is not searched for; it is the root view itself.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursDirEleParcourslistEntryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as cardViewParcoursHeader.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Set from the root cast in bind rather than from an id lookup, so it can never be missing on
   * its own.
   */
  @NonNull
  public final CardView cardViewParcoursHeader;

  @NonNull
  public final GridLayout gridLayoutParcoursHeader;

  /**
   * Typed as ImageView, so only ImageView methods are available on this reference even though the
   * name says button.
   */
  @NonNull
  public final ImageView imageButtonElementParcoursHeaderAddFavorites;

  @NonNull
  public final ImageView imageViewElementPoi;

  @NonNull
  public final LinearLayout linearLayoutParcoursHeader;

  @NonNull
  public final RatingBar ratingBarElementParcoursHeader;

  @NonNull
  public final TextView textViewElementParcoursHeaderBody;

  @NonNull
  public final TextView textViewElementParcoursHeaderName;

  @NonNull
  public final TextView textViewElementParcoursRatingCount;

  /**
   * The first two arguments receive the same object when called from bind.
   */
  private ParcoursDirEleParcourslistEntryBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewParcoursHeader,
      @NonNull GridLayout gridLayoutParcoursHeader,
      @NonNull ImageView imageButtonElementParcoursHeaderAddFavorites,
      @NonNull ImageView imageViewElementPoi,
      @NonNull LinearLayout linearLayoutParcoursHeader,
      @NonNull RatingBar ratingBarElementParcoursHeader,
      @NonNull TextView textViewElementParcoursHeaderBody,
      @NonNull TextView textViewElementParcoursHeaderName,
      @NonNull TextView textViewElementParcoursRatingCount) {
    this.rootView = rootView;
    this.cardViewParcoursHeader = cardViewParcoursHeader;
    this.gridLayoutParcoursHeader = gridLayoutParcoursHeader;
    this.imageButtonElementParcoursHeaderAddFavorites = imageButtonElementParcoursHeaderAddFavorites;
    this.imageViewElementPoi = imageViewElementPoi;
    this.linearLayoutParcoursHeader = linearLayoutParcoursHeader;
    this.ratingBarElementParcoursHeader = ratingBarElementParcoursHeader;
    this.textViewElementParcoursHeaderBody = textViewElementParcoursHeaderBody;
    this.textViewElementParcoursHeaderName = textViewElementParcoursHeaderName;
    this.textViewElementParcoursRatingCount = textViewElementParcoursRatingCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirEleParcourslistEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToRoot false so it returns the CardView root; if attachToParent is
   * true, that root is then added to parent, which must be non-null.
   */
  @NonNull
  public static ParcoursDirEleParcourslistEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parcours_dir_ele_parcourslist_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirEleParcourslistEntryBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // The root is cast to CardView before any lookup, so a root of another type throws
    // ClassCastException at once, and id is never read on that path. No break can happen before id
    // is first assigned below.
    missingId: {
      CardView cardViewParcoursHeader = (CardView) rootView;

      // From here each lookup sets id first. On the first null the block ends, and id names the
      // child that was not found; for example, a missing ratingBar_element_parcours_header stops
      // the lookups there, and the three text views are not searched.
      id = R.id.gridLayout_parcours_header;
      GridLayout gridLayoutParcoursHeader = ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutParcoursHeader == null) {
        break missingId;
      }

      id = R.id.imageButton_element_parcours_header_addFavorites;
      ImageView imageButtonElementParcoursHeaderAddFavorites = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonElementParcoursHeaderAddFavorites == null) {
        break missingId;
      }

      id = R.id.imageView_element_poi;
      ImageView imageViewElementPoi = ViewBindings.findChildViewById(rootView, id);
      if (imageViewElementPoi == null) {
        break missingId;
      }

      id = R.id.linearLayout_parcours_header;
      LinearLayout linearLayoutParcoursHeader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutParcoursHeader == null) {
        break missingId;
      }

      id = R.id.ratingBar_element_parcours_header;
      RatingBar ratingBarElementParcoursHeader = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarElementParcoursHeader == null) {
        break missingId;
      }

      id = R.id.textView_element_parcours_header_body;
      TextView textViewElementParcoursHeaderBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementParcoursHeaderBody == null) {
        break missingId;
      }

      id = R.id.textView_element_parcours_header_name;
      TextView textViewElementParcoursHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementParcoursHeaderName == null) {
        break missingId;
      }

      id = R.id.textView_element_parcours_rating_count;
      TextView textViewElementParcoursRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementParcoursRatingCount == null) {
        break missingId;
      }

      // Casts rootView again for the root field; it cannot fail here, because the same cast
      // already succeeded at the start of the block.
      return new ParcoursDirEleParcourslistEntryBinding((CardView) rootView,
          cardViewParcoursHeader, gridLayoutParcoursHeader,
          imageButtonElementParcoursHeaderAddFavorites, imageViewElementPoi,
          linearLayoutParcoursHeader, ratingBarElementParcoursHeader,
          textViewElementParcoursHeaderBody, textViewElementParcoursHeaderName,
          textViewElementParcoursRatingCount);
    }
    // Converts the last attempted id into its resource name, using the root's resources, to build
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
