/*
 * Wraps the popup_arrow_kill_xy layout in typed fields for a LinearLayout row, two buttons and a
 * TableLayout, all under a LinearLayout root. inflate builds the tree and hands it to bind, which
 * looks up the four children by id in order and only then calls the private constructor; the first
 * missing one ends bind with an exception naming it. No field refers to the root; getRoot returns
 * it.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class PopupArrowKillXyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llhEventArrowNr;

  @NonNull
  public final Button popupKillXYButtonOk;

  @NonNull
  public final Button popupKillXYNullscore;

  @NonNull
  public final TableLayout tableLayoutKillXY;

  private PopupArrowKillXyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llhEventArrowNr, @NonNull Button popupKillXYButtonOk,
      @NonNull Button popupKillXYNullscore, @NonNull TableLayout tableLayoutKillXY) {
    this.rootView = rootView;
    this.llhEventArrowNr = llhEventArrowNr;
    this.popupKillXYButtonOk = popupKillXYButtonOk;
    this.popupKillXYNullscore = popupKillXYNullscore;
    this.tableLayoutKillXY = tableLayoutKillXY;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupArrowKillXyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout params until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupArrowKillXyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root joins parent solely through addView below,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.popup_arrow_kill_xy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupArrowKillXyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.llh_event_arrowNr;
      // A view with this id that is not a LinearLayout throws ClassCastException here rather than
      // taking the missing-view path.
      LinearLayout llhEventArrowNr = ViewBindings.findChildViewById(rootView, id);
      if (llhEventArrowNr == null) {
        break missingId;
      }

      id = R.id.popup_killXY_button_ok;
      Button popupKillXYButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (popupKillXYButtonOk == null) {
        break missingId;
      }

      id = R.id.popup_killXY_nullscore;
      Button popupKillXYNullscore = ViewBindings.findChildViewById(rootView, id);
      if (popupKillXYNullscore == null) {
        break missingId;
      }

      id = R.id.tableLayout_killXY;
      TableLayout tableLayoutKillXY = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutKillXY == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after all four children were found.
      return new PopupArrowKillXyBinding((LinearLayout) rootView, llhEventArrowNr,
          popupKillXYButtonOk, popupKillXYNullscore, tableLayoutKillXY);
    }
    // If both buttons are missing, popup_killXY_button_ok is reported because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
