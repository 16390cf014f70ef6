/*
 * Binds the location_add_activity layout. inflate creates the views and passes the root to bind,
 * which checks the two EditText children by id in a fixed order and wraps them, with the root, in
 * a holder whose fields never change. LinearLayout1 is the root itself rather than a child, so the
 * layout must have a LinearLayout root. A missing EditText makes bind throw a NullPointerException
 * that names its resource.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class LocationAddActivityBinding implements ViewBinding {
  /**
   * Backs getRoot and holds the same object as LinearLayout1.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final EditText editTextLocationName;

  @NonNull
  public final EditText editTextLocationPlace;

  private LocationAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull EditText editTextLocationName,
      @NonNull EditText editTextLocationPlace) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.editTextLocationName = editTextLocationName;
    this.editTextLocationPlace = editTextLocationPlace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent but is told not to attach, so layout params come from the
    // parent while adding to it stays under the attachToParent check.
    View root = inflater.inflate(R.layout.location_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationAddActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken straight from the root by a cast, before any lookup. A root of another type fails
      // here with ClassCastException rather than with the missing-view error.
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      // If both EditTexts are absent, only editText_Location_Name is named, because the block
      // exits at the first null.
      id = R.id.editText_Location_Name;
      EditText editTextLocationName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLocationName == null) {
        break missingId;
      }

      id = R.id.editText_Location_Place;
      EditText editTextLocationPlace = ViewBindings.findChildViewById(rootView, id);
      if (editTextLocationPlace == null) {
        break missingId;
      }

      return new LocationAddActivityBinding((LinearLayout) rootView, LinearLayout1,
          editTextLocationName, editTextLocationPlace);
    }
    // id still holds the last id tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
