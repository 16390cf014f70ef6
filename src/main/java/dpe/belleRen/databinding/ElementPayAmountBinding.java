/*
 * Wraps element_pay_amount, a LinearLayout root with two Buttons and a TextView. inflate builds
 * the tree and hands it to bind, which finds the three children by id. bind returns a binding
 * holding them, or throws naming the first id it could not find. No click handling or amount logic
 * lives here; the binding only exposes the views.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementPayAmountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDecr;

  @NonNull
  public final Button buttonIncr;

  @NonNull
  public final TextView textViewAmount;

  private ElementPayAmountBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDecr,
      @NonNull Button buttonIncr, @NonNull TextView textViewAmount) {
    this.rootView = rootView;
    this.buttonDecr = buttonDecr;
    this.buttonIncr = buttonIncr;
    this.textViewAmount = textViewAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPayAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPayAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the explicit addView below attaches when asked and throws
    // NullPointerException if parent is null then.
    View root = inflater.inflate(R.layout.element_pay_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPayAmountBinding bind(@NonNull View rootView) {
    // Checks run decrement button, increment button, then the amount text. If, say, button_incr is
    // absent, id still holds it at the break and the message names it.
    int id;
    missingId: {
      id = R.id.button_decr;
      Button buttonDecr = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecr == null) {
        break missingId;
      }

      id = R.id.button_incr;
      Button buttonIncr = ViewBindings.findChildViewById(rootView, id);
      if (buttonIncr == null) {
        break missingId;
      }

      id = R.id.textView_amount;
      TextView textViewAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewAmount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups succeed; another root type
      // throws ClassCastException.
      return new ElementPayAmountBinding((LinearLayout) rootView, buttonDecr, buttonIncr,
          textViewAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
