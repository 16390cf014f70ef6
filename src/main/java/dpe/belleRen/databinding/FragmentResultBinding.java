/*
 * Wraps the views of the fragment_result layout. The inflate overloads inflate
 * R.layout.fragment_result and pass the new root to bind. bind looks up each required child by ID
 * and then either builds a binding holding every view or throws. All fields are final and are set
 * once in the private constructor, so a binding exists only when every lookup succeeded. The root
 * must be a LinearLayout, and that same object also fills linearLayoutResult.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

/**
 * Holds direct references to the views of one inflated result layout, so callers skip repeated
 * findViewById lookups. Instances come only from bind, through the private constructor.
 */
public final class FragmentResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonResultsConfirm;

  @NonNull
  public final Button buttonResultsEventclose;

  @NonNull
  public final Button buttonResultsMap;

  /**
   * This refers to the same object as rootView, because bind casts the root itself instead of
   * searching for a child.
   */
  @NonNull
  public final LinearLayout linearLayoutResult;

  @NonNull
  public final HorizontalScrollView scrollViewResultsHori;

  @NonNull
  public final ScrollView scrollViewResultsVert;

  @NonNull
  public final TableLayout tableLayoutResultPlayer;

  @NonNull
  public final TextView textViewResultEventDate;

  @NonNull
  public final TextView textViewResultEventDistance;

  @NonNull
  public final TextView textViewResultEventDuration;

  @NonNull
  public final TextView textViewResultEventTrackHeight;

  @NonNull
  public final TextView textViewResultsEventname;

  @NonNull
  public final TextView textViewTournamentWeblink;

  private FragmentResultBinding(@NonNull LinearLayout rootView, @NonNull Button buttonResultsConfirm,
      @NonNull Button buttonResultsEventclose, @NonNull Button buttonResultsMap,
      @NonNull LinearLayout linearLayoutResult, @NonNull HorizontalScrollView scrollViewResultsHori,
      @NonNull ScrollView scrollViewResultsVert, @NonNull TableLayout tableLayoutResultPlayer,
      @NonNull TextView textViewResultEventDate, @NonNull TextView textViewResultEventDistance,
      @NonNull TextView textViewResultEventDuration, @NonNull TextView textViewResultEventTrackHeight,
      @NonNull TextView textViewResultsEventname, @NonNull TextView textViewTournamentWeblink) {
    this.rootView = rootView;
    this.buttonResultsConfirm = buttonResultsConfirm;
    this.buttonResultsEventclose = buttonResultsEventclose;
    this.buttonResultsMap = buttonResultsMap;
    this.linearLayoutResult = linearLayoutResult;
    this.scrollViewResultsHori = scrollViewResultsHori;
    this.scrollViewResultsVert = scrollViewResultsVert;
    this.tableLayoutResultPlayer = tableLayoutResultPlayer;
    this.textViewResultEventDate = textViewResultEventDate;
    this.textViewResultEventDistance = textViewResultEventDistance;
    this.textViewResultEventDuration = textViewResultEventDuration;
    this.textViewResultEventTrackHeight = textViewResultEventTrackHeight;
    this.textViewResultsEventname = textViewResultsEventname;
    this.textViewTournamentWeblink = textViewTournamentWeblink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top LinearLayout, which is the view to hand to the host as this layout's
    // content.
    return rootView;
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the root's XML layout params are not resolved against a container and the
    // returned hierarchy is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches by hand afterwards. With attachToRoot true the
    // inflater would return the parent rather than the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_result, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResultBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The labeled block sends any failed lookup to the error path below, with id still holding the
    // missing view's ID. Reaching the return means all twelve child lookups succeeded.
    missingId: {
      id = R.id.button_results_confirm;
      // findChildViewById searches the descendants of rootView for the ID and yields null when
      // none matches.
      Button buttonResultsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonResultsConfirm == null) {
        break missingId;
      }

      id = R.id.button_results_eventclose;
      Button buttonResultsEventclose = ViewBindings.findChildViewById(rootView, id);
      if (buttonResultsEventclose == null) {
        break missingId;
      }

      id = R.id.button_results_map;
      Button buttonResultsMap = ViewBindings.findChildViewById(rootView, id);
      if (buttonResultsMap == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this view. If the layout's root is some
      // other type, the cast throws ClassCastException.
      LinearLayout linearLayoutResult = (LinearLayout) rootView;

      id = R.id.scrollView_results_hori;
      HorizontalScrollView scrollViewResultsHori = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewResultsHori == null) {
        break missingId;
      }

      id = R.id.scrollView_results_vert;
      ScrollView scrollViewResultsVert = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewResultsVert == null) {
        break missingId;
      }

      id = R.id.tableLayout_result_player;
      TableLayout tableLayoutResultPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutResultPlayer == null) {
        break missingId;
      }

      id = R.id.textView_result_eventDate;
      TextView textViewResultEventDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultEventDate == null) {
        break missingId;
      }

      id = R.id.textView_result_eventDistance;
      TextView textViewResultEventDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultEventDistance == null) {
        break missingId;
      }

      id = R.id.textView_result_eventDuration;
      TextView textViewResultEventDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultEventDuration == null) {
        break missingId;
      }

      id = R.id.textView_result_eventTrackHeight;
      TextView textViewResultEventTrackHeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultEventTrackHeight == null) {
        break missingId;
      }

      id = R.id.textView_results_eventname;
      TextView textViewResultsEventname = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultsEventname == null) {
        break missingId;
      }

      id = R.id.textView_tournament_weblink;
      TextView textViewTournamentWeblink = ViewBindings.findChildViewById(rootView, id);
      if (textViewTournamentWeblink == null) {
        break missingId;
      }

      // rootView goes in twice, once as the binding root and once as linearLayoutResult.
      return new FragmentResultBinding((LinearLayout) rootView, buttonResultsConfirm,
          buttonResultsEventclose, buttonResultsMap, linearLayoutResult, scrollViewResultsHori,
          scrollViewResultsVert, tableLayoutResultPlayer, textViewResultEventDate,
          textViewResultEventDistance, textViewResultEventDuration, textViewResultEventTrackHeight,
          textViewResultsEventname, textViewTournamentWeblink);
    }
    // Converts the integer ID into its resource name, so the message names the view instead of
    // printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
