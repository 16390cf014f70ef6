/*
 * Binds the target_list_activity layout, a RelativeLayout root holding three LinearLayouts, two
 * tab Buttons, a search EditText, two ListViews, a Spinner and a SwipeRefreshLayout. inflate
 * builds the tree from the layout resource and passes it to bind. bind looks up all ten views by
 * id and stores them in public final fields for the caller to use directly. Any absent view stops
 * bind with an exception naming its resource id, so a binding that exists always has every field
 * set. The class keeps no state beyond these references.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class TargetListActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutPrepareTabButtons;

  @NonNull
  public final LinearLayout LinearLayoutTargetListContentParcours;

  @NonNull
  public final LinearLayout LinearLayoutTargetListContentTargets;

  @NonNull
  public final Button buttonTargetListTabLocations;

  @NonNull
  public final Button buttonTargetListTabTargets;

  @NonNull
  public final EditText editTextTargetSearchTarget;

  @NonNull
  public final ListView listViewTargetList;

  @NonNull
  public final ListView listViewTargetListLocationTargets;

  @NonNull
  public final Spinner spinnerTargetListLocations;

  @NonNull
  public final SwipeRefreshLayout swiperefreshTargetList;

  private TargetListActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayoutPrepareTabButtons,
      @NonNull LinearLayout LinearLayoutTargetListContentParcours,
      @NonNull LinearLayout LinearLayoutTargetListContentTargets,
      @NonNull Button buttonTargetListTabLocations, @NonNull Button buttonTargetListTabTargets,
      @NonNull EditText editTextTargetSearchTarget, @NonNull ListView listViewTargetList,
      @NonNull ListView listViewTargetListLocationTargets,
      @NonNull Spinner spinnerTargetListLocations,
      @NonNull SwipeRefreshLayout swiperefreshTargetList) {
    this.rootView = rootView;
    this.LinearLayoutPrepareTabButtons = LinearLayoutPrepareTabButtons;
    this.LinearLayoutTargetListContentParcours = LinearLayoutTargetListContentParcours;
    this.LinearLayoutTargetListContentTargets = LinearLayoutTargetListContentTargets;
    this.buttonTargetListTabLocations = buttonTargetListTabLocations;
    this.buttonTargetListTabTargets = buttonTargetListTabTargets;
    this.editTextTargetSearchTarget = editTextTargetSearchTarget;
    this.listViewTargetList = listViewTargetList;
    this.listViewTargetListLocationTargets = listViewTargetListLocationTargets;
    this.spinnerTargetListLocations = spinnerTargetListLocations;
    this.swiperefreshTargetList = swiperefreshTargetList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no parent layout params until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the explicit addView below performs the attach, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.target_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetListActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // The ten lookups run in field order, the three LinearLayouts first and the SwipeRefreshLayout
    // last, and the first null jumps to the throw. For example, a layout lacking both the Spinner
    // and the search EditText reports the EditText, since its lookup comes earlier.
    missingId: {
      id = R.id.LinearLayout_prepare_tab_buttons;
      LinearLayout LinearLayoutPrepareTabButtons = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutPrepareTabButtons == null) {
        break missingId;
      }

      id = R.id.LinearLayout_target_list_content_parcours;
      LinearLayout LinearLayoutTargetListContentParcours = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutTargetListContentParcours == null) {
        break missingId;
      }

      id = R.id.LinearLayout_target_list_content_targets;
      LinearLayout LinearLayoutTargetListContentTargets = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutTargetListContentTargets == null) {
        break missingId;
      }

      id = R.id.button_target_list_tab_locations;
      Button buttonTargetListTabLocations = ViewBindings.findChildViewById(rootView, id);
      if (buttonTargetListTabLocations == null) {
        break missingId;
      }

      id = R.id.button_target_list_tab_targets;
      Button buttonTargetListTabTargets = ViewBindings.findChildViewById(rootView, id);
      if (buttonTargetListTabTargets == null) {
        break missingId;
      }

      id = R.id.editText_target_search_target;
      EditText editTextTargetSearchTarget = ViewBindings.findChildViewById(rootView, id);
      if (editTextTargetSearchTarget == null) {
        break missingId;
      }

      id = R.id.listView_target_list;
      ListView listViewTargetList = ViewBindings.findChildViewById(rootView, id);
      if (listViewTargetList == null) {
        break missingId;
      }

      id = R.id.listView_target_list_location_targets;
      ListView listViewTargetListLocationTargets = ViewBindings.findChildViewById(rootView, id);
      if (listViewTargetListLocationTargets == null) {
        break missingId;
      }

      id = R.id.spinner_target_list_locations;
      Spinner spinnerTargetListLocations = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTargetListLocations == null) {
        break missingId;
      }

      id = R.id.swiperefresh_target_list;
      // findChildViewById returns the view under the declared type; if the view with this id is of
      // another class, the assignment throws ClassCastException rather than reporting a missing
      // view.
      SwipeRefreshLayout swiperefreshTargetList = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshTargetList == null) {
        break missingId;
      }

      // Reached only after all ten checks pass, so none of the arguments is null; the root cast
      // still throws ClassCastException if the layout's root is not a RelativeLayout.
      return new TargetListActivityBinding((RelativeLayout) rootView,
          LinearLayoutPrepareTabButtons, LinearLayoutTargetListContentParcours,
          LinearLayoutTargetListContentTargets, buttonTargetListTabLocations,
          buttonTargetListTabTargets, editTextTargetSearchTarget, listViewTargetList,
          listViewTargetListLocationTargets, spinnerTargetListLocations, swiperefreshTargetList);
    }
    // id holds the last id tried, which is the one whose lookup returned null, and getResourceName
    // renders it as its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
