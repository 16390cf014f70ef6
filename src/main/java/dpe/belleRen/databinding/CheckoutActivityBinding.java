/*
 * Wraps the checkout_activity layout, a LinearLayout root holding a single FrameLayout. inflate
 * inflates the layout and passes it to bind. bind resolves the frame by id and returns a binding,
 * or throws a NullPointerException naming frame_checkout when that view is absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class CheckoutActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameCheckout;

  private CheckoutActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameCheckout) {
    this.rootView = rootView;
    this.frameCheckout = frameCheckout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the caller receives a detached root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means the returned root is the layout
    // itself. A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.checkout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.frame_checkout;
      // The lookup is by id under rootView. A missing frame leaves id set for the error message
      // after the block.
      FrameLayout frameCheckout = ViewBindings.findChildViewById(rootView, id);
      if (frameCheckout == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout.
      return new CheckoutActivityBinding((LinearLayout) rootView, frameCheckout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
