/*
 * Binds notification_element_detail, a LinearLayout holding four TextViews. inflate builds the
 * tree and gives the root to bind, which looks the TextViews up by id in the order comment, date,
 * editor, link. Each lookup first records its id, so when one comes back null the block is left,
 * later lookups are skipped, and the exception names exactly that view. Only a root that holds all
 * four yields a holder, and its fields are final.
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

public final class NotificationElementDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot and set from rootView cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewNotificationEleComment;

  @NonNull
  public final TextView textViewNotificationEleDate;

  @NonNull
  public final TextView textViewNotificationEleEditor;

  @NonNull
  public final TextView textViewNotificationEleLink;

  private NotificationElementDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewNotificationEleComment,
      @NonNull TextView textViewNotificationEleDate,
      @NonNull TextView textViewNotificationEleEditor,
      @NonNull TextView textViewNotificationEleLink) {
    this.rootView = rootView;
    this.textViewNotificationEleComment = textViewNotificationEleComment;
    this.textViewNotificationEleDate = textViewNotificationEleDate;
    this.textViewNotificationEleEditor = textViewNotificationEleEditor;
    this.textViewNotificationEleLink = textViewNotificationEleLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationElementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form with no parent, so the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationElementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps build layout params, but the view is added to it only through the explicit
    // addView.
    View root = inflater.inflate(R.layout.notification_element_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationElementDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All four lookups share this one block, and any null breaks to the code that reports id.
    missingId: {
      id = R.id.textView_notification_ele_comment;
      TextView textViewNotificationEleComment = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotificationEleComment == null) {
        break missingId;
      }

      id = R.id.textView_notification_ele_date;
      TextView textViewNotificationEleDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotificationEleDate == null) {
        break missingId;
      }

      id = R.id.textView_notification_ele_editor;
      TextView textViewNotificationEleEditor = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotificationEleEditor == null) {
        break missingId;
      }

      // This is the last of the four checks. If only the link view is missing, the first three
      // lookups succeed and the message names textView_notification_ele_link.
      id = R.id.textView_notification_ele_link;
      TextView textViewNotificationEleLink = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotificationEleLink == null) {
        break missingId;
      }

      // The root is cast here, after every child is found, so a root that is not a LinearLayout
      // throws ClassCastException only once all four TextViews exist.
      return new NotificationElementDetailBinding((LinearLayout) rootView,
          textViewNotificationEleComment, textViewNotificationEleDate, textViewNotificationEleEditor,
          textViewNotificationEleLink);
    }
    // id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
