/*
 * Wraps the prepare-event layout, whose LinearLayout root holds a start button, a warning card and
 * two nested bindings for location and player sections. The inflate overloads inflate
 * R.layout.fragment_prepare_event and pass the root to bind. bind finds the button and card
 * directly. It finds each section as a plain View and wraps it with that section's own bind, which
 * adds a second layer of lookups below it. The first missing id in this class's own checks raises
 * a NullPointerException that names it.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;
import dpe.belleRen.viewHelper.CardViewWarning;

public final class FragmentPrepareEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutPrepareEvent;

  @NonNull
  public final Button buttonPrepareStart;

  @NonNull
  public final CardViewWarning cvWarningPrepare;

  /**
   * This holds a binding object rather than a View, so callers reach the section's views through
   * its own fields.
   */
  @NonNull
  public final ElementStartupLocationBinding elementPrepareLocation;

  @NonNull
  public final ElementStartupPlayerBinding elementPreparePlayer;

  private FragmentPrepareEventBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutPrepareEvent, @NonNull Button buttonPrepareStart,
      @NonNull CardViewWarning cvWarningPrepare,
      @NonNull ElementStartupLocationBinding elementPrepareLocation,
      @NonNull ElementStartupPlayerBinding elementPreparePlayer) {
    this.rootView = rootView;
    this.LinearLayoutPrepareEvent = LinearLayoutPrepareEvent;
    this.buttonPrepareStart = buttonPrepareStart;
    this.cvWarningPrepare = cvWarningPrepare;
    this.elementPrepareLocation = elementPrepareLocation;
    this.elementPreparePlayer = elementPreparePlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepareEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrepareEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to parent below when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_prepare_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrepareEventBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the missing view's id.
    int id;
    missingId: {
      // The root counts as the LinearLayoutPrepareEvent field, so it is cast rather than looked
      // up, and a root of another type fails with ClassCastException.
      LinearLayout LinearLayoutPrepareEvent = (LinearLayout) rootView;

      id = R.id.button_prepare_start;
      Button buttonPrepareStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrepareStart == null) {
        break missingId;
      }

      id = R.id.cv_warning_prepare;
      CardViewWarning cvWarningPrepare = ViewBindings.findChildViewById(rootView, id);
      if (cvWarningPrepare == null) {
        break missingId;
      }

      id = R.id.element_prepare_location;
      // The lookup is typed as View because only its presence is checked here; its contents are
      // checked by ElementStartupLocationBinding.bind on the next step.
      View elementPrepareLocation = ViewBindings.findChildViewById(rootView, id);
      if (elementPrepareLocation == null) {
        break missingId;
      }
      // The found view is handed to the nested bind, and the resulting binding, not the raw View,
      // is what the constructor receives.
      ElementStartupLocationBinding binding_elementPrepareLocation = ElementStartupLocationBinding.bind(elementPrepareLocation);

      id = R.id.element_prepare_player;
      View elementPreparePlayer = ViewBindings.findChildViewById(rootView, id);
      if (elementPreparePlayer == null) {
        break missingId;
      }
      // This runs only after the location section has bound successfully, so failures are reported
      // in order: button, card, location, then player.
      ElementStartupPlayerBinding binding_elementPreparePlayer = ElementStartupPlayerBinding.bind(elementPreparePlayer);

      return new FragmentPrepareEventBinding((LinearLayout) rootView, LinearLayoutPrepareEvent,
          buttonPrepareStart, cvWarningPrepare, binding_elementPrepareLocation,
          binding_elementPreparePlayer);
    }
    // id names the last lookup attempted in this method. Failures raised inside a nested bind call
    // do not reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
