/*
 * Binds the locations_activity layout, whose RelativeLayout root holds a TextView, an
 * ExpandableListView, a SearchView and a SpeedDialView from the leinardi speed-dial library.
 * inflate builds the tree and hands the root to bind. bind looks each child up by id in the order
 * declared, and the first one absent ends the search with a NullPointerException naming its id.
 * The holder is built only when all four are found, and its fields stay fixed for its life.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leinardi.android.speeddial.SpeedDialView;

import dpe.belleRen.R;

public final class LocationsActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind ties it to a RelativeLayout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyLocations;

  @NonNull
  public final ExpandableListView expListViewLocations;

  @NonNull
  public final SearchView searchViewLocations;

  @NonNull
  public final SpeedDialView speedDialLocations;

  private LocationsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyLocations, @NonNull ExpandableListView expListViewLocations,
      @NonNull SearchView searchViewLocations, @NonNull SpeedDialView speedDialLocations) {
    this.rootView = rootView;
    this.emptyLocations = emptyLocations;
    this.expListViewLocations = expListViewLocations;
    this.searchViewLocations = searchViewLocations;
    this.speedDialLocations = speedDialLocations;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and no container supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asked. Attaching happens only in the addView
    // below.
    View root = inflater.inflate(R.layout.locations_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationsActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup so that, after a break, it names the child that was
    // missing.
    missingId: {
      id = R.id.empty_locations;
      TextView emptyLocations = ViewBindings.findChildViewById(rootView, id);
      if (emptyLocations == null) {
        break missingId;
      }

      id = R.id.expListView_locations;
      ExpandableListView expListViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (expListViewLocations == null) {
        break missingId;
      }

      id = R.id.searchView_locations;
      SearchView searchViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (searchViewLocations == null) {
        break missingId;
      }

      // Example: with the first three children found and speedDial_locations absent, id ends as
      // R.id.speedDial_locations and the message names that resource.
      id = R.id.speedDial_locations;
      SpeedDialView speedDialLocations = ViewBindings.findChildViewById(rootView, id);
      if (speedDialLocations == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root of the wrong type fails with
      // ClassCastException only once every child has been found.
      return new LocationsActivityBinding((RelativeLayout) rootView, emptyLocations,
          expListViewLocations, searchViewLocations, speedDialLocations);
    }
    // Turns the failing id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
