/*
 * Wraps a view tree inflated from R.layout.parcours_dir_ele_expinfo_time and keeps typed
 * references to one nested LinearLayout and three text views inside it. The inflate overloads
 * create the tree and pass it to bind. bind resolves each child by id in a fixed order, then
 * builds the instance through the private constructor. The root must itself be a LinearLayout.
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

public final class ParcoursDirEleExpinfoTimeBinding implements ViewBinding {
  /**
   * The view given to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container found by id below the root; it is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout linearlayoutElementExpinfoOpenDays;

  @NonNull
  public final TextView textViewElementExpinfoOpenDays;

  @NonNull
  public final TextView textViewElementExpinfoOpentime;

  @NonNull
  public final TextView textViewElementExpinfoSupporttime;

  private ParcoursDirEleExpinfoTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearlayoutElementExpinfoOpenDays,
      @NonNull TextView textViewElementExpinfoOpenDays,
      @NonNull TextView textViewElementExpinfoOpentime,
      @NonNull TextView textViewElementExpinfoSupporttime) {
    this.rootView = rootView;
    this.linearlayoutElementExpinfoOpenDays = linearlayoutElementExpinfoOpenDays;
    this.textViewElementExpinfoOpenDays = textViewElementExpinfoOpenDays;
    this.textViewElementExpinfoOpentime = textViewElementExpinfoOpentime;
    this.textViewElementExpinfoSupporttime = textViewElementExpinfoSupporttime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirEleExpinfoTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done here with addView rather than by the inflater, so that bind receives the
   * layout's root and not parent; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ParcoursDirEleExpinfoTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parcours_dir_ele_expinfo_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirEleExpinfoTimeBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // The four lookups run in field order; the first null leaves the block with id still set to
    // that child's id, and the later lookups never run.
    missingId: {
      id = R.id.linearlayout_element_expinfo_openDays;
      LinearLayout linearlayoutElementExpinfoOpenDays = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutElementExpinfoOpenDays == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_openDays;
      TextView textViewElementExpinfoOpenDays = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoOpenDays == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_opentime;
      TextView textViewElementExpinfoOpentime = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoOpentime == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_supporttime;
      TextView textViewElementExpinfoSupporttime = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoSupporttime == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, so a root that is not a LinearLayout
      // fails with ClassCastException, not the missing-view message.
      return new ParcoursDirEleExpinfoTimeBinding((LinearLayout) rootView,
          linearlayoutElementExpinfoOpenDays, textViewElementExpinfoOpenDays,
          textViewElementExpinfoOpentime, textViewElementExpinfoSupporttime);
    }
    // The message holds the resource name of the failed id, resolved through the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
