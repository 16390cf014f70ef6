/*
 * Binds notification_activity, a LinearLayout root containing a TextView and a ListView. inflate
 * builds the tree and bind fills the holder. LinearLayoutSettingMain is just the root cast, so it
 * and getRoot return the same object. The two children are found by id in order, and the first
 * absent one stops bind with a NullPointerException naming its resource.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class NotificationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An alias of the root, not a separate child.
   */
  @NonNull
  public final LinearLayout LinearLayoutSettingMain;

  @NonNull
  public final TextView emptyNotifications;

  @NonNull
  public final ListView listViewNotification;

  private NotificationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutSettingMain, @NonNull TextView emptyNotifications,
      @NonNull ListView listViewNotification) {
    this.rootView = rootView;
    this.LinearLayoutSettingMain = LinearLayoutSettingMain;
    this.emptyNotifications = emptyNotifications;
    this.listViewNotification = listViewNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation. Adding it to the parent is decided
    // by attachToParent.
    View root = inflater.inflate(R.layout.notification_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // before any missing child is reported.
      LinearLayout LinearLayoutSettingMain = (LinearLayout) rootView;

      // Example: if emptyNotifications is found but listViewNotification is not, id has moved on
      // to R.id.listView_notification, which is what the message names.
      id = R.id.empty_notifications;
      TextView emptyNotifications = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotifications == null) {
        break missingId;
      }

      id = R.id.listView_notification;
      ListView listViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (listViewNotification == null) {
        break missingId;
      }

      // Reached only when both children are non-null.
      return new NotificationActivityBinding((LinearLayout) rootView, LinearLayoutSettingMain,
          emptyNotifications, listViewNotification);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
