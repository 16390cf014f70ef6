/*
 * Wraps the players_activity layout, whose root is a RelativeLayout, in typed final fields.
 * inflate builds the tree and hands it to bind, which looks up eight children by id in a fixed
 * order and calls the private constructor only when all are found; otherwise it throws, naming the
 * first missing id. No field here refers to the root, which is reachable only through getRoot.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leinardi.android.speeddial.SpeedDialView;

import dpe.belleRen.R;

/**
 * Layout for showing player list
 */

public final class PlayersActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutPlayerTabButtons;

  @NonNull
  public final Button buttonPlayerTabPlayers;

  @NonNull
  public final Button buttonPlayerTabTuser;

  @NonNull
  public final TextView emptyPlayers;

  @NonNull
  public final ExpandableListView expListViewPlayers;

  @NonNull
  public final ProgressBar progressPlayerTUser;

  @NonNull
  public final SearchView searchViewPlayers;

  @NonNull
  public final SpeedDialView speedDialPlayers;

  private PlayersActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayoutPlayerTabButtons, @NonNull Button buttonPlayerTabPlayers,
      @NonNull Button buttonPlayerTabTuser, @NonNull TextView emptyPlayers,
      @NonNull ExpandableListView expListViewPlayers, @NonNull ProgressBar progressPlayerTUser,
      @NonNull SearchView searchViewPlayers, @NonNull SpeedDialView speedDialPlayers) {
    this.rootView = rootView;
    this.LinearLayoutPlayerTabButtons = LinearLayoutPlayerTabButtons;
    this.buttonPlayerTabPlayers = buttonPlayerTabPlayers;
    this.buttonPlayerTabTuser = buttonPlayerTabTuser;
    this.emptyPlayers = emptyPlayers;
    this.expListViewPlayers = expListViewPlayers;
    this.progressPlayerTUser = progressPlayerTUser;
    this.searchViewPlayers = searchViewPlayers;
    this.speedDialPlayers = speedDialPlayers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attaching, so the returned root is
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at this call, so addView below is the only place the root
    // joins parent; calling with attachToParent true and a null parent fails at that addView.
    View root = inflater.inflate(R.layout.players_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayersActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.LinearLayout_player_tab_buttons;
      // findChildViewById checks the root's children and their descendants, not the root itself,
      // and returns the first match in child order or null; the result is cast to the declared
      // type, so a view with this id but another class throws ClassCastException instead of
      // breaking out.
      LinearLayout LinearLayoutPlayerTabButtons = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutPlayerTabButtons == null) {
        break missingId;
      }

      id = R.id.button_player_tab_players;
      Button buttonPlayerTabPlayers = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayerTabPlayers == null) {
        break missingId;
      }

      id = R.id.button_player_tab_tuser;
      Button buttonPlayerTabTuser = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayerTabTuser == null) {
        break missingId;
      }

      id = R.id.empty_players;
      TextView emptyPlayers = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlayers == null) {
        break missingId;
      }

      id = R.id.expListView_players;
      ExpandableListView expListViewPlayers = ViewBindings.findChildViewById(rootView, id);
      if (expListViewPlayers == null) {
        break missingId;
      }

      id = R.id.progress_player_tUser;
      ProgressBar progressPlayerTUser = ViewBindings.findChildViewById(rootView, id);
      if (progressPlayerTUser == null) {
        break missingId;
      }

      id = R.id.searchView_players;
      SearchView searchViewPlayers = ViewBindings.findChildViewById(rootView, id);
      if (searchViewPlayers == null) {
        break missingId;
      }

      id = R.id.speedDial_players;
      // The layout must use SpeedDialView for this id; any other view type fails at this
      // assignment rather than taking the missing-view path.
      SpeedDialView speedDialPlayers = ViewBindings.findChildViewById(rootView, id);
      if (speedDialPlayers == null) {
        break missingId;
      }

      return new PlayersActivityBinding((RelativeLayout) rootView, LinearLayoutPlayerTabButtons,
          buttonPlayerTabPlayers, buttonPlayerTabTuser, emptyPlayers, expListViewPlayers,
          progressPlayerTUser, searchViewPlayers, speedDialPlayers);
    }
    // id is only read after a break, and every break follows an assignment to id, so the name
    // looked up here always belongs to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
