/*
 * Wraps the prepare layout: a RelativeLayout root holding a row of tab buttons, two tab buttons,
 * an image view and a nested scroll view, each held in a final field. The inflate overloads
 * inflate R.layout.fragment_prepare and pass the root to bind. bind finds the five children in
 * declaration order and throws a NullPointerException naming the first one it cannot find. It also
 * casts the root to RelativeLayout, so a root of any other type fails with ClassCastException.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class FragmentPrepareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutPrepareTabButtons;

  @NonNull
  public final Button buttonPrepareTabEvent;

  @NonNull
  public final Button buttonPrepareTabTournament;

  @NonNull
  public final ImageView imageViewPreparePoi;

  @NonNull
  public final NestedScrollView scrollViewPrepare;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has found.
   */
  private FragmentPrepareBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayoutPrepareTabButtons, @NonNull Button buttonPrepareTabEvent,
      @NonNull Button buttonPrepareTabTournament, @NonNull ImageView imageViewPreparePoi,
      @NonNull NestedScrollView scrollViewPrepare) {
    this.rootView = rootView;
    this.LinearLayoutPrepareTabButtons = LinearLayoutPrepareTabButtons;
    this.buttonPrepareTabEvent = buttonPrepareTabEvent;
    this.buttonPrepareTabTournament = buttonPrepareTabTournament;
    this.imageViewPreparePoi = imageViewPreparePoi;
    this.scrollViewPrepare = scrollViewPrepare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params for the root. Attaching happens only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrepareBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the missing view's id.
    int id;
    // The root is not looked up by id here, only cast at construction. Each of the five lookups
    // sets id before it runs, so the throw below always reports the view that was missing.
    missingId: {
      id = R.id.LinearLayout_prepare_tab_buttons;
      LinearLayout LinearLayoutPrepareTabButtons = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutPrepareTabButtons == null) {
        break missingId;
      }

      id = R.id.button_prepare_tab_event;
      Button buttonPrepareTabEvent = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrepareTabEvent == null) {
        break missingId;
      }

      id = R.id.button_prepare_tab_tournament;
      Button buttonPrepareTabTournament = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrepareTabTournament == null) {
        break missingId;
      }

      id = R.id.imageView_prepare_poi;
      ImageView imageViewPreparePoi = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreparePoi == null) {
        break missingId;
      }

      id = R.id.scrollView_prepare;
      // Unlike the root views in the other bindings, this scroll view is a child found by id, so
      // its absence produces the missing-view exception rather than a cast failure.
      NestedScrollView scrollViewPrepare = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPrepare == null) {
        break missingId;
      }

      return new FragmentPrepareBinding((RelativeLayout) rootView, LinearLayoutPrepareTabButtons,
          buttonPrepareTabEvent, buttonPrepareTabTournament, imageViewPreparePoi,
          scrollViewPrepare);
    }
    // getResourceName turns the integer id into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
