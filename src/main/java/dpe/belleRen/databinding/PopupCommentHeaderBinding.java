/*
 * Gives typed access to the popup_comment_header layout: the root LinearLayout, also exposed as
 * layoutPopupHeader, and the header TextView. bind casts the root before any lookup, then requires
 * textView_popup_header and throws a NullPointerException naming it when it is absent.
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

public final class PopupCommentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, not a child, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final LinearLayout layoutPopupHeader;

  @NonNull
  public final TextView textViewPopupHeader;

  private PopupCommentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutPopupHeader, @NonNull TextView textViewPopupHeader) {
    this.rootView = rootView;
    this.layoutPopupHeader = layoutPopupHeader;
    this.textViewPopupHeader = textViewPopupHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added by hand. A true attachToParent therefore needs a
   * non-null parent.
   */
  @NonNull
  public static PopupCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_comment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommentHeaderBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a LinearLayout throws ClassCastException before
    // the header text view is searched.
    LinearLayout layoutPopupHeader = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.textView_popup_header;
      TextView textViewPopupHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopupHeader == null) {
        break missingId;
      }

      // The same root view is passed for both rootView and layoutPopupHeader.
      return new PopupCommentHeaderBinding((LinearLayout) rootView, layoutPopupHeader,
          textViewPopupHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
