/*
 * Wraps element_filter_spinners, a LinearLayout root that holds two Spinners. inflate builds the
 * tree and calls bind, which finds both spinners by id and builds the binding. The public
 * linearLayoutElementFilterSpinner field is the root view itself, so it and getRoot return the
 * same object.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementFilterSpinnersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutElementFilterSpinner;

  @NonNull
  public final Spinner spinnerFilterEvents;

  @NonNull
  public final Spinner spinnerFilterLocations;

  private ElementFilterSpinnersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutElementFilterSpinner,
      @NonNull Spinner spinnerFilterEvents, @NonNull Spinner spinnerFilterLocations) {
    this.rootView = rootView;
    this.linearLayoutElementFilterSpinner = linearLayoutElementFilterSpinner;
    this.spinnerFilterEvents = spinnerFilterEvents;
    this.spinnerFilterLocations = spinnerFilterLocations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFilterSpinnersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFilterSpinnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only supplies layout parameters. The addView below attaches,
    // throwing NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.element_filter_spinners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFilterSpinnersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when spinners are also missing.
      LinearLayout linearLayoutElementFilterSpinner = (LinearLayout) rootView;

      id = R.id.spinner_filter_events;
      Spinner spinnerFilterEvents = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFilterEvents == null) {
        break missingId;
      }

      id = R.id.spinner_filter_locations;
      Spinner spinnerFilterLocations = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFilterLocations == null) {
        break missingId;
      }

      return new ElementFilterSpinnersBinding((LinearLayout) rootView,
          linearLayoutElementFilterSpinner, spinnerFilterEvents, spinnerFilterLocations);
    }
    // Reached only through a break, with id holding the spinner id tried last. For example, if
    // events is found and locations is not, the message names spinner_filter_locations.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
