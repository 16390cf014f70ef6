/*
 * Gives typed access to the popup_comment_body layout: the comment input field, the emoji
 * RecyclerView and the body container. The container is not looked up by id; it is the root
 * itself, so layoutPopupBody and getRoot() return the same object. inflate creates the layout and
 * passes it to bind, which requires the two ids and throws when either is absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class PopupCommentBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView editTextComment;

  /**
   * Same object as rootView; bind sets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout layoutPopupBody;

  @NonNull
  public final RecyclerView recViewCommentEmoji;

  private PopupCommentBodyBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView editTextComment, @NonNull LinearLayout layoutPopupBody,
      @NonNull RecyclerView recViewCommentEmoji) {
    this.rootView = rootView;
    this.editTextComment = editTextComment;
    this.layoutPopupBody = layoutPopupBody;
    this.recViewCommentEmoji = recViewCommentEmoji;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommentBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added to it by hand after
   * being inflated unattached.
   */
  @NonNull
  public static PopupCommentBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_comment_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommentBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editText_comment;
      AutoCompleteTextView editTextComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextComment == null) {
        break missingId;
      }

      // The cast comes only after editText_comment was found. So for a root that is not a
      // LinearLayout, a missing editText_comment still gives the missing-view error, and otherwise
      // a ClassCastException is thrown here.
      LinearLayout layoutPopupBody = (LinearLayout) rootView;

      id = R.id.recView_comment_emoji;
      RecyclerView recViewCommentEmoji = ViewBindings.findChildViewById(rootView, id);
      if (recViewCommentEmoji == null) {
        break missingId;
      }

      return new PopupCommentBodyBinding((LinearLayout) rootView, editTextComment, layoutPopupBody,
          recViewCommentEmoji);
    }
    // id still holds whichever of the two ids failed; for example, it holds recView_comment_emoji
    // when the input field exists but the emoji list does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
