/*
 * Wraps the startup location layout, a LinearLayout root with three buttons, three text views and
 * a progress bar, in an immutable object whose public fields give typed access to each child. Both
 * inflate methods build the view tree and pass it to bind, which looks up every child by id. bind
 * can also be called on its own, on a tree that already exists.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementStartupLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button elementButtonPayment;

  @NonNull
  public final Button elementButtonRanking;

  @NonNull
  public final Button elementButtonTargets;

  @NonNull
  public final TextView elementDetail;

  @NonNull
  public final TextView elementError;

  @NonNull
  public final TextView elementTitle;

  @NonNull
  public final ProgressBar progressLocation;

  private ElementStartupLocationBinding(@NonNull LinearLayout rootView,
      @NonNull Button elementButtonPayment, @NonNull Button elementButtonRanking,
      @NonNull Button elementButtonTargets, @NonNull TextView elementDetail,
      @NonNull TextView elementError, @NonNull TextView elementTitle,
      @NonNull ProgressBar progressLocation) {
    this.rootView = rootView;
    this.elementButtonPayment = elementButtonPayment;
    this.elementButtonRanking = elementButtonRanking;
    this.elementButtonTargets = elementButtonTargets;
    this.elementDetail = elementDetail;
    this.elementError = elementError;
    this.elementTitle = elementTitle;
    this.progressLocation = progressLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementStartupLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementStartupLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the returned View is the layout root and not the
    // parent, which is what bind needs. The parent is used only for layout params, and any
    // attaching happens below through addView.
    View root = inflater.inflate(R.layout.element_startup_location, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementStartupLocationBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id of the first child that was not
    // found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, and reaching the
    // return means all seven views were found.
    missingId: {
      id = R.id.element_button_payment;
      // findChildViewById returns null when no view below the root has the id. A view that has the
      // id but is of another class fails the implicit cast with ClassCastException instead.
      Button elementButtonPayment = ViewBindings.findChildViewById(rootView, id);
      if (elementButtonPayment == null) {
        break missingId;
      }

      id = R.id.element_button_ranking;
      Button elementButtonRanking = ViewBindings.findChildViewById(rootView, id);
      if (elementButtonRanking == null) {
        break missingId;
      }

      id = R.id.element_button_targets;
      Button elementButtonTargets = ViewBindings.findChildViewById(rootView, id);
      if (elementButtonTargets == null) {
        break missingId;
      }

      id = R.id.element_detail;
      TextView elementDetail = ViewBindings.findChildViewById(rootView, id);
      if (elementDetail == null) {
        break missingId;
      }

      id = R.id.element_error;
      TextView elementError = ViewBindings.findChildViewById(rootView, id);
      if (elementError == null) {
        break missingId;
      }

      id = R.id.element_title;
      TextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      id = R.id.progress_location;
      ProgressBar progressLocation = ViewBindings.findChildViewById(rootView, id);
      if (progressLocation == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout, so any other root type throws
      // ClassCastException here.
      return new ElementStartupLocationBinding((LinearLayout) rootView, elementButtonPayment,
          elementButtonRanking, elementButtonTargets, elementDetail, elementError, elementTitle,
          progressLocation);
    }
    // Turns the numeric id into its resource name, in the form package:type/entry. Because the
    // block stops at the first null, only the first missing view is reported even if several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
