/*
 * Wraps a view tree inflated from R.layout.parcours_pay_picker, a RelativeLayout root holding two
 * buttons and one text view. inflate creates the tree, and bind resolves the three children by id
 * and passes them to the private constructor. Callers reach the widgets through the final fields.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursPayPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPayAmountDecr;

  @NonNull
  public final Button btnPayAmountIncr;

  @NonNull
  public final TextView textViewPayAmount;

  private ParcoursPayPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPayAmountDecr, @NonNull Button btnPayAmountIncr,
      @NonNull TextView textViewPayAmount) {
    this.rootView = rootView;
    this.btnPayAmountDecr = btnPayAmountDecr;
    this.btnPayAmountIncr = btnPayAmountIncr;
    this.textViewPayAmount = textViewPayAmount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursPayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with false the root is returned detached
   * and is only sized by parent's layout params.
   */
  @NonNull
  public static ParcoursPayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.parcours_pay_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursPayPickerBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Lookups go in the order decrement button, increment button, text view. A break leaves id on
    // the first one that was not found, so a missing increment button is reported even if the text
    // view is also absent.
    missingId: {
      id = R.id.btn_pay_amount_decr;
      Button btnPayAmountDecr = ViewBindings.findChildViewById(rootView, id);
      if (btnPayAmountDecr == null) {
        break missingId;
      }

      id = R.id.btn_pay_amount_incr;
      Button btnPayAmountIncr = ViewBindings.findChildViewById(rootView, id);
      if (btnPayAmountIncr == null) {
        break missingId;
      }

      id = R.id.textView_pay_amount;
      TextView textViewPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayAmount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; this happens only
      // after all three lookups have succeeded.
      return new ParcoursPayPickerBinding((RelativeLayout) rootView, btnPayAmountDecr,
          btnPayAmountIncr, textViewPayAmount);
    }
    // Turns the failed id into a resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
