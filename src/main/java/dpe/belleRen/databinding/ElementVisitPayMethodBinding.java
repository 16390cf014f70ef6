/*
 * Holds typed references to the visit payment layout: a LinearLayout root with decrement and
 * increment buttons, a seek bar, a text view and a comment field. The inflate methods create the
 * view tree and hand it to bind. bind finds the five children by id in a fixed order and throws
 * for the first one that is missing. The fields are final and set once, so a holder always
 * describes a single inflated tree.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementVisitPayMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonVisitDecr;

  @NonNull
  public final Button buttonVisitIncr;

  /**
   * The implicit cast accepts any subclass of EditText under this id.
   */
  @NonNull
  public final EditText editTextVisitPayComment;

  /**
   * Only the reference is stored; range, progress and listeners are left to whoever uses the
   * holder.
   */
  @NonNull
  public final SeekBar seekBarVisitPay;

  @NonNull
  public final TextView textViewVisitPay;

  /**
   * Private, because bind is the single entry point and has already rejected any missing view.
   */
  private ElementVisitPayMethodBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonVisitDecr, @NonNull Button buttonVisitIncr,
      @NonNull EditText editTextVisitPayComment, @NonNull SeekBar seekBarVisitPay,
      @NonNull TextView textViewVisitPay) {
    this.rootView = rootView;
    this.buttonVisitDecr = buttonVisitDecr;
    this.buttonVisitIncr = buttonVisitIncr;
    this.editTextVisitPayComment = editTextVisitPayComment;
    this.seekBarVisitPay = seekBarVisitPay;
    this.textViewVisitPay = textViewVisitPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementVisitPayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementVisitPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so its return value is the LinearLayout root rather than the
    // parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.element_visit_pay_method, parent, false);
    // The parent must be non-null when this flag is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementVisitPayMethodBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups inside a labeled block. Each one writes id first, so a break leaves the failing
    // id behind for the message.
    missingId: {
      id = R.id.button_visit_decr;
      Button buttonVisitDecr = ViewBindings.findChildViewById(rootView, id);
      if (buttonVisitDecr == null) {
        break missingId;
      }

      id = R.id.button_visit_incr;
      Button buttonVisitIncr = ViewBindings.findChildViewById(rootView, id);
      if (buttonVisitIncr == null) {
        break missingId;
      }

      id = R.id.editText_visit_pay_comment;
      EditText editTextVisitPayComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextVisitPayComment == null) {
        break missingId;
      }

      id = R.id.seekBar_visit_pay;
      SeekBar seekBarVisitPay = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVisitPay == null) {
        break missingId;
      }

      id = R.id.textView_visit_pay;
      TextView textViewVisitPay = ViewBindings.findChildViewById(rootView, id);
      if (textViewVisitPay == null) {
        break missingId;
      }

      // All five children are non-null at this point, and the remaining requirement is that the
      // root casts to LinearLayout.
      return new ElementVisitPayMethodBinding((LinearLayout) rootView, buttonVisitDecr,
          buttonVisitIncr, editTextVisitPayComment, seekBarVisitPay, textViewVisitPay);
    }
    // Example: if only the seek bar is missing, the two buttons and the comment field pass, the
    // block breaks with id equal to R.id.seekBar_visit_pay, and that entry is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
