/*
 * Binds the event fragment layout, a LinearLayout root holding a RecyclerView of players plus
 * divider and text views, to a holder of typed fields. bind works without a labeled block: each
 * lookup result is stored as it comes back, null included, and the player list is the one null
 * check that throws. Any field marked @Nullable needs a null check before use.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class FragmentEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id. bind stores the cast root here, so this is the same object as rootView.
   */
  @NonNull
  public final LinearLayout eventMainLayout;

  /**
   * line3 and line4 are typed only as View, so whatever widget carries these ids is accepted, and
   * each is null when absent.
   */
  @Nullable
  public final View line3;

  @Nullable
  public final View line4;

  @NonNull
  public final RecyclerView recViewEventPlayers;

  /**
   * May be null, so it must be checked before its text or visibility is set.
   */
  @Nullable
  public final TextView textViewEventPlayers;

  @Nullable
  public final TextView textViewEventPlayersError;

  private FragmentEventBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventMainLayout, @Nullable View line3, @Nullable View line4,
      @NonNull RecyclerView recViewEventPlayers, @Nullable TextView textViewEventPlayers,
      @Nullable TextView textViewEventPlayersError) {
    this.rootView = rootView;
    this.eventMainLayout = eventMainLayout;
    this.line3 = line3;
    this.line4 = line4;
    this.recViewEventPlayers = recViewEventPlayers;
    this.textViewEventPlayers = textViewEventPlayers;
    this.textViewEventPlayersError = textViewEventPlayersError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the root LinearLayout that bind casts. A parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_event, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventBinding bind(@NonNull View rootView) {
    // Only the player list is required; the other views may be absent in some layout variants.
    LinearLayout eventMainLayout = (LinearLayout) rootView;

    // id is read only in the exception for the player list. The other lookups ignore it after
    // their call.
    int id;

    id = R.id.line3;
    // A null result is stored as is in the @Nullable field, and nothing is thrown.
    View line3 = ViewBindings.findChildViewById(rootView, id);

    id = R.id.line4;
    View line4 = ViewBindings.findChildViewById(rootView, id);

    id = R.id.recView_event_players;
    // Without this view the method throws before any holder is built.
    RecyclerView recViewEventPlayers = ViewBindings.findChildViewById(rootView, id);
    if (recViewEventPlayers == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.textView_event_players;
    TextView textViewEventPlayers = ViewBindings.findChildViewById(rootView, id);

    id = R.id.textView_event_players_error;
    TextView textViewEventPlayersError = ViewBindings.findChildViewById(rootView, id);

    // rootView and eventMainLayout receive the same object. Its cast ran at the top of bind, so a
    // wrong root type has already thrown ClassCastException before any lookup.
    return new FragmentEventBinding((LinearLayout) rootView, eventMainLayout, line3, line4,
        recViewEventPlayers, textViewEventPlayers, textViewEventPlayersError);
  }
}
