/*
 * Wraps the popup_arrow_header layout, whose LinearLayout root holds four image buttons, an image
 * view and a text view. inflate builds the tree and passes it to bind, which finds each child by
 * id in the order written and builds the binding only if all six are present; the first absent one
 * is named in the thrown exception. layoutPopupHeader and getRoot both return the root.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

/**
 * Details Header: Header
 */

public final class PopupArrowHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonPopupOverrideScore;

  @NonNull
  public final ImageButton imageButtonPopupRemoveArrow;

  @NonNull
  public final ImageButton imageButtonPopupShowArrowXY;

  @NonNull
  public final ImageButton imageButtonPopupShowScorePic;

  @NonNull
  public final ImageView imageViewArrowPopupScoreImg;

  @NonNull
  public final LinearLayout layoutPopupHeader;

  @NonNull
  public final TextView textViewPopupHeader;

  private PopupArrowHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonPopupOverrideScore,
      @NonNull ImageButton imageButtonPopupRemoveArrow,
      @NonNull ImageButton imageButtonPopupShowArrowXY,
      @NonNull ImageButton imageButtonPopupShowScorePic,
      @NonNull ImageView imageViewArrowPopupScoreImg, @NonNull LinearLayout layoutPopupHeader,
      @NonNull TextView textViewPopupHeader) {
    this.rootView = rootView;
    this.imageButtonPopupOverrideScore = imageButtonPopupOverrideScore;
    this.imageButtonPopupRemoveArrow = imageButtonPopupRemoveArrow;
    this.imageButtonPopupShowArrowXY = imageButtonPopupShowArrowXY;
    this.imageButtonPopupShowScorePic = imageButtonPopupShowScorePic;
    this.imageViewArrowPopupScoreImg = imageViewArrowPopupScoreImg;
    this.layoutPopupHeader = layoutPopupHeader;
    this.textViewPopupHeader = textViewPopupHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupArrowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupArrowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached; addView attaches
    // it only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_arrow_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupArrowHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves this block with id naming the lookup that returned null; the return at the
    // end is reached only when no break fired.
    missingId: {
      id = R.id.imageButton_popup_overrideScore;
      // Lookups cover only the root's descendants, so an id carried by the root itself would read
      // as missing; a view found under this id but of another type throws ClassCastException at
      // assignment.
      ImageButton imageButtonPopupOverrideScore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPopupOverrideScore == null) {
        break missingId;
      }

      id = R.id.imageButton_popup_removeArrow;
      ImageButton imageButtonPopupRemoveArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPopupRemoveArrow == null) {
        break missingId;
      }

      id = R.id.imageButton_popup_showArrowXY;
      ImageButton imageButtonPopupShowArrowXY = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPopupShowArrowXY == null) {
        break missingId;
      }

      id = R.id.imageButton_popup_showScorePic;
      ImageButton imageButtonPopupShowScorePic = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPopupShowScorePic == null) {
        break missingId;
      }

      id = R.id.imageView_arrow_popup_scoreImg;
      ImageView imageViewArrowPopupScoreImg = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrowPopupScoreImg == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookup sequence, so a root that is not a
      // LinearLayout throws ClassCastException only after the five image lookups above have
      // succeeded, and before the header text view is checked.
      LinearLayout layoutPopupHeader = (LinearLayout) rootView;

      id = R.id.textView_popup_header;
      TextView textViewPopupHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopupHeader == null) {
        break missingId;
      }

      return new PopupArrowHeaderBinding((LinearLayout) rootView, imageButtonPopupOverrideScore,
          imageButtonPopupRemoveArrow, imageButtonPopupShowArrowXY, imageButtonPopupShowScorePic,
          imageViewArrowPopupScoreImg, layoutPopupHeader, textViewPopupHeader);
    }
    // For example, if only textView_popup_header is missing, all earlier lookups pass, the cast
    // succeeds, and that id's full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
