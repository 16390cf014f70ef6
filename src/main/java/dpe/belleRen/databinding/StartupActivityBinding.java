/*
 * Gives typed access to the startup_activity layout, whose root is a DrawerLayout also exposed as
 * drawerLayout. It binds the left drawer container, an expandable list, a ViewPager with its
 * PagerTabStrip, a TextView, and one nested layout bound through StartupActivityUserBinding. bind
 * casts the root first, then looks up the other ids in a fixed order, passing the nested layout's
 * view to StartupActivityUserBinding.bind as soon as it is found. The first absent id stops the
 * walk and is named in a NullPointerException.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import dpe.belleRen.R;

public final class StartupActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView; set from the root cast, not from an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout leftDrawer;

  /**
   * A binding object rather than a view; its inner views are reached through its own fields.
   */
  @NonNull
  public final StartupActivityUserBinding startupElementUser;

  @NonNull
  public final ExpandableListView startupLeftDrawer;

  @NonNull
  public final ViewPager startupPager;

  @NonNull
  public final PagerTabStrip startupPagerStrip;

  @NonNull
  public final TextView textViewSidebarVerions;

  private StartupActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout leftDrawer,
      @NonNull StartupActivityUserBinding startupElementUser,
      @NonNull ExpandableListView startupLeftDrawer, @NonNull ViewPager startupPager,
      @NonNull PagerTabStrip startupPagerStrip, @NonNull TextView textViewSidebarVerions) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.startupElementUser = startupElementUser;
    this.startupLeftDrawer = startupLeftDrawer;
    this.startupPager = startupPager;
    this.startupPagerStrip = startupPagerStrip;
    this.textViewSidebarVerions = textViewSidebarVerions;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is inflated unattached and
   * then added to parent by hand.
   */
  @NonNull
  public static StartupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.startup_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupActivityBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup. A root that is not a DrawerLayout throws
    // ClassCastException even if every id is present.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    missingId: {
      id = R.id.left_drawer;
      RelativeLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.startup_element_user;
      // Fetched as a plain View; only the nested binding's bind needs its concrete type.
      View startupElementUser = ViewBindings.findChildViewById(rootView, id);
      if (startupElementUser == null) {
        break missingId;
      }
      // An exception from the nested bind passes out before startup_left_drawer and the later ids
      // are checked.
      StartupActivityUserBinding binding_startupElementUser = StartupActivityUserBinding.bind(startupElementUser);

      id = R.id.startup_left_drawer;
      ExpandableListView startupLeftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (startupLeftDrawer == null) {
        break missingId;
      }

      id = R.id.startup_pager;
      ViewPager startupPager = ViewBindings.findChildViewById(rootView, id);
      if (startupPager == null) {
        break missingId;
      }

      id = R.id.startup_pager_strip;
      PagerTabStrip startupPagerStrip = ViewBindings.findChildViewById(rootView, id);
      if (startupPagerStrip == null) {
        break missingId;
      }

      id = R.id.textView_sidebar_verions;
      TextView textViewSidebarVerions = ViewBindings.findChildViewById(rootView, id);
      if (textViewSidebarVerions == null) {
        break missingId;
      }

      // The root is passed twice: as rootView, which getRoot returns, and as drawerLayout.
      return new StartupActivityBinding((DrawerLayout) rootView, drawerLayout, leftDrawer,
          binding_startupElementUser, startupLeftDrawer, startupPager, startupPagerStrip,
          textViewSidebarVerions);
    }
    // id holds the first id found absent; for example, it holds startup_pager when the drawer
    // views and the nested layout exist but the pager does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
