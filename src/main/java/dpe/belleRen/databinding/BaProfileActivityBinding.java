/*
 * Binds the profile list layout, rooted at a RelativeLayout, to its list, speed-dial button and
 * swipe-refresh container. inflate builds the tree and passes its root to bind, which looks up the
 * three children by id and either builds the holder or throws naming the first id it did not find.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leinardi.android.speeddial.SpeedDialView;

import dpe.belleRen.R;

public final class BaProfileActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewBaProfile;

  @NonNull
  public final SpeedDialView speedDialBaProfile;

  @NonNull
  public final SwipeRefreshLayout swiperefreshBaProfile;

  private BaProfileActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewBaProfile, @NonNull SpeedDialView speedDialBaProfile,
      @NonNull SwipeRefreshLayout swiperefreshBaProfile) {
    this.rootView = rootView;
    this.listViewBaProfile = listViewBaProfile;
    this.speedDialBaProfile = speedDialBaProfile;
    this.swiperefreshBaProfile = swiperefreshBaProfile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is returned; parent must be non-null
    // when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.ba_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaProfileActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it naming the missing view; with a layout
    // lacking only the swipe-refresh view, the first two steps pass and the third breaks.
    missingId: {
      id = R.id.listView_ba_profile;
      ListView listViewBaProfile = ViewBindings.findChildViewById(rootView, id);
      if (listViewBaProfile == null) {
        break missingId;
      }

      id = R.id.speedDial_ba_profile;
      SpeedDialView speedDialBaProfile = ViewBindings.findChildViewById(rootView, id);
      if (speedDialBaProfile == null) {
        break missingId;
      }

      id = R.id.swiperefresh_ba_profile;
      SwipeRefreshLayout swiperefreshBaProfile = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshBaProfile == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a differently typed root throws
      // ClassCastException even when all three children exist.
      return new BaProfileActivityBinding((RelativeLayout) rootView, listViewBaProfile,
          speedDialBaProfile, swiperefreshBaProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
