/*
 * Wraps the current-tournaments layout, whose LinearLayout root holds an empty-state text, a
 * RecyclerView list, a progress bar and a title. The inflate overloads inflate
 * R.layout.fragment_prepare_current_tournaments and pass the root to bind. bind casts the root,
 * then finds the four children in order, breaking to a shared throw that names the first missing
 * id. A successful bind stores the root twice: as the private rootView and as
 * LinearLayoutPrepareCurrentTournaments.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class FragmentPrepareCurrentTournamentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This refers to the same object that getRoot returns, because bind takes it from the root cast
   * rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout LinearLayoutPrepareCurrentTournaments;

  @NonNull
  public final TextView emptyTournaments;

  @NonNull
  public final RecyclerView listViewPrepareTournament;

  @NonNull
  public final ProgressBar progressPrepareTournament;

  @NonNull
  public final TextView textViewPrepareTournamentTitle;

  private FragmentPrepareCurrentTournamentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutPrepareCurrentTournaments,
      @NonNull TextView emptyTournaments, @NonNull RecyclerView listViewPrepareTournament,
      @NonNull ProgressBar progressPrepareTournament,
      @NonNull TextView textViewPrepareTournamentTitle) {
    this.rootView = rootView;
    this.LinearLayoutPrepareCurrentTournaments = LinearLayoutPrepareCurrentTournaments;
    this.emptyTournaments = emptyTournaments;
    this.listViewPrepareTournament = listViewPrepareTournament;
    this.progressPrepareTournament = progressPrepareTournament;
    this.textViewPrepareTournamentTitle = textViewPrepareTournamentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepareCurrentTournamentsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrepareCurrentTournamentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_prepare_current_tournaments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrepareCurrentTournamentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the missing view's id.
    int id;
    missingId: {
      // The root is cast before id is ever assigned. A non-LinearLayout root therefore throws
      // ClassCastException here, and never reaches the missing-view path, which would read an
      // unassigned id.
      LinearLayout LinearLayoutPrepareCurrentTournaments = (LinearLayout) rootView;

      id = R.id.empty_tournaments;
      TextView emptyTournaments = ViewBindings.findChildViewById(rootView, id);
      if (emptyTournaments == null) {
        break missingId;
      }

      // The field is declared as RecyclerView even though the id says listView, so the view under
      // this id must be a RecyclerView or a subclass, or the assignment fails with a cast error.
      id = R.id.listView_prepare_tournament;
      RecyclerView listViewPrepareTournament = ViewBindings.findChildViewById(rootView, id);
      if (listViewPrepareTournament == null) {
        break missingId;
      }

      id = R.id.progress_prepare_tournament;
      ProgressBar progressPrepareTournament = ViewBindings.findChildViewById(rootView, id);
      if (progressPrepareTournament == null) {
        break missingId;
      }

      id = R.id.textView_prepare_tournament_title;
      TextView textViewPrepareTournamentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrepareTournamentTitle == null) {
        break missingId;
      }

      return new FragmentPrepareCurrentTournamentsBinding((LinearLayout) rootView,
          LinearLayoutPrepareCurrentTournaments, emptyTournaments, listViewPrepareTournament,
          progressPrepareTournament, textViewPrepareTournamentTitle);
    }
    // At least one lookup has run before any break, so id is always set here. For example, if
    // empty_tournaments is absent, bind stops at the first lookup and the other three are never
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
