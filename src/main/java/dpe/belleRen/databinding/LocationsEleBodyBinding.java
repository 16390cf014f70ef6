/*
 * Binds locations_ele_body, a LinearLayout row carrying an ImageButton and a RadioButton. inflate
 * produces the views, and bind finds the two children by id, stopping with a NullPointerException
 * at the first one missing. When both exist they are stored, with the root, in final fields. Every
 * lookup runs under the given root, so binding several separately inflated rows gives each holder
 * its own pair of widgets.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class LocationsEleBodyBinding implements ViewBinding {
  /**
   * The row root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonElementLocationName;

  @NonNull
  public final RadioButton radioButtonElementLocationName;

  private LocationsEleBodyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonElementLocationName,
      @NonNull RadioButton radioButtonElementLocationName) {
    this.rootView = rootView;
    this.imageButtonElementLocationName = imageButtonElementLocationName;
    this.radioButtonElementLocationName = radioButtonElementLocationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationsEleBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationsEleBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent shape the layout params, and
    // attaching stays conditional.
    View root = inflater.inflate(R.layout.locations_ele_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationsEleBodyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block early skips the constructor and falls through to the exception built from
    // id.
    missingId: {
      id = R.id.imageButton_element_location_name;
      ImageButton imageButtonElementLocationName = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonElementLocationName == null) {
        break missingId;
      }

      // Reached only if the ImageButton was found. A missing ImageButton means this lookup never
      // runs.
      id = R.id.radioButton_element_location_name;
      RadioButton radioButtonElementLocationName = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonElementLocationName == null) {
        break missingId;
      }

      // The root cast here throws ClassCastException if the row root is not a LinearLayout.
      return new LocationsEleBodyBinding((LinearLayout) rootView, imageButtonElementLocationName,
          radioButtonElementLocationName);
    }
    // id names the last lookup attempted, which is the failed one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
