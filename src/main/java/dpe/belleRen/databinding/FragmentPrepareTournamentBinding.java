/*
 * Wraps the prepare-tournament layout, whose LinearLayout root holds a start button and three
 * nested bindings: one player section and two tournament sections. The inflate overloads inflate
 * R.layout.fragment_prepare_tournament and pass the root to bind. bind casts the root, finds the
 * button, then finds each section by id as a View and wraps it with the matching section bind, in
 * declaration order. A missing id in this class's own lookups raises a NullPointerException with
 * its resource name.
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

public final class FragmentPrepareTournamentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutPrepareTournament;

  @NonNull
  public final Button buttonPrepareStart;

  @NonNull
  public final ElementStartupPlayerBinding elementPreparePlayer;

  @NonNull
  public final ElementStartupTournamentBinding elementPrepareTournament;

  /**
   * This has the same binding type as elementPrepareTournament but comes from a different id,
   * element_prepare_tournament_round, so the two fields are separate instances over separate
   * views.
   */
  @NonNull
  public final ElementStartupTournamentBinding elementPrepareTournamentRound;

  private FragmentPrepareTournamentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutPrepareTournament, @NonNull Button buttonPrepareStart,
      @NonNull ElementStartupPlayerBinding elementPreparePlayer,
      @NonNull ElementStartupTournamentBinding elementPrepareTournament,
      @NonNull ElementStartupTournamentBinding elementPrepareTournamentRound) {
    this.rootView = rootView;
    this.LinearLayoutPrepareTournament = LinearLayoutPrepareTournament;
    this.buttonPrepareStart = buttonPrepareStart;
    this.elementPreparePlayer = elementPreparePlayer;
    this.elementPrepareTournament = elementPrepareTournament;
    this.elementPrepareTournamentRound = elementPrepareTournamentRound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepareTournamentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrepareTournamentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because addView is called on it right
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_prepare_tournament, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrepareTournamentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the missing view's id.
    int id;
    missingId: {
      // There is no id lookup for the root; it is cast, so a non-LinearLayout root throws
      // ClassCastException before any id is assigned.
      LinearLayout LinearLayoutPrepareTournament = (LinearLayout) rootView;

      id = R.id.button_prepare_start;
      Button buttonPrepareStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrepareStart == null) {
        break missingId;
      }

      id = R.id.element_prepare_player;
      // Fetched as a plain View so that its presence can be checked before
      // ElementStartupPlayerBinding.bind wraps it.
      View elementPreparePlayer = ViewBindings.findChildViewById(rootView, id);
      if (elementPreparePlayer == null) {
        break missingId;
      }
      ElementStartupPlayerBinding binding_elementPreparePlayer = ElementStartupPlayerBinding.bind(elementPreparePlayer);

      id = R.id.element_prepare_tournament;
      View elementPrepareTournament = ViewBindings.findChildViewById(rootView, id);
      if (elementPrepareTournament == null) {
        break missingId;
      }
      // The tournament section is bound before the round section, so if both are missing, the
      // error names element_prepare_tournament.
      ElementStartupTournamentBinding binding_elementPrepareTournament = ElementStartupTournamentBinding.bind(elementPrepareTournament);

      id = R.id.element_prepare_tournament_round;
      View elementPrepareTournamentRound = ViewBindings.findChildViewById(rootView, id);
      if (elementPrepareTournamentRound == null) {
        break missingId;
      }
      // This is the second bind call with the same type; it wraps the round view, so the two
      // tournament bindings never share views.
      ElementStartupTournamentBinding binding_elementPrepareTournamentRound = ElementStartupTournamentBinding.bind(elementPrepareTournamentRound);

      // The root appears twice: once as the private rootView returned by getRoot, and once as the
      // public LinearLayoutPrepareTournament.
      return new FragmentPrepareTournamentBinding((LinearLayout) rootView,
          LinearLayoutPrepareTournament, buttonPrepareStart, binding_elementPreparePlayer,
          binding_elementPrepareTournament, binding_elementPrepareTournamentRound);
    }
    // id holds the id of the lookup that returned null. For example, if only
    // element_prepare_tournament_round is missing, the message names that id after the player and
    // tournament sections have already been bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
