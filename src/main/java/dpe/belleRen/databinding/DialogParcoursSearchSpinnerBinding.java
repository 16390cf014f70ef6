/*
 * Wraps the view tree of the R.layout.dialog_parcours_search_spinner layout, whose root is a
 * LinearLayout, giving typed access to three spinners. The inflate overloads create the tree and
 * pass it to bind, which checks the spinners in declaration order and builds the object only when
 * all three are present, so none of the fields is null.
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

public final class DialogParcoursSearchSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerPrimFilter;

  @NonNull
  public final Spinner spinnerSecFilter;

  @NonNull
  public final Spinner spinnerThirdFilter;

  private DialogParcoursSearchSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinnerPrimFilter, @NonNull Spinner spinnerSecFilter,
      @NonNull Spinner spinnerThirdFilter) {
    this.rootView = rootView;
    this.spinnerPrimFilter = spinnerPrimFilter;
    this.spinnerSecFilter = spinnerSecFilter;
    this.spinnerThirdFilter = spinnerThirdFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParcoursSearchSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root whose layout attributes are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParcoursSearchSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by addView below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_parcours_search_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParcoursSearchSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.spinner_primFilter;
      Spinner spinnerPrimFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPrimFilter == null) {
        break missingId;
      }

      id = R.id.spinner_secFilter;
      Spinner spinnerSecFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSecFilter == null) {
        break missingId;
      }

      id = R.id.spinner_thirdFilter;
      Spinner spinnerThirdFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerThirdFilter == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new DialogParcoursSearchSpinnerBinding((LinearLayout) rootView, spinnerPrimFilter,
          spinnerSecFilter, spinnerThirdFilter);
    }
    // If the second and third spinners are both missing, the message names spinner_secFilter,
    // since the checks stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
