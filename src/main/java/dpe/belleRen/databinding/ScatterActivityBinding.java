/*
 * Gives typed access to the scatter_activity layout, whose root is a CoordinatorLayout: a players
 * spinner, two TextViews, and two nested layouts that get their own binding objects. bind walks
 * the ids in order. For each nested layout it finds the container view and at once calls that
 * binding class's bind on it, then moves on to the plain views. An absent id ends the walk with a
 * NullPointerException naming that id. Anything a nested bind throws passes straight out.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ScatterActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A binding object, not a view. Its inner views are reached through its own fields.
   */
  @NonNull
  public final ElementScatterFilterSheetBinding scatterFilter;

  /**
   * Also a nested binding, filled from the view with id scatter_kill_image.
   */
  @NonNull
  public final ElementArrowKillXyBinding scatterKillImage;

  @NonNull
  public final Spinner spinnerScatterPlayers;

  @NonNull
  public final TextView textViewScatterEventname;

  @NonNull
  public final TextView textViewScatterPlayername;

  private ScatterActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ElementScatterFilterSheetBinding scatterFilter,
      @NonNull ElementArrowKillXyBinding scatterKillImage,
      @NonNull Spinner spinnerScatterPlayers, @NonNull TextView textViewScatterEventname,
      @NonNull TextView textViewScatterPlayername) {
    this.rootView = rootView;
    this.scatterFilter = scatterFilter;
    this.scatterKillImage = scatterKillImage;
    this.spinnerScatterPlayers = spinnerScatterPlayers;
    this.textViewScatterEventname = textViewScatterEventname;
    this.textViewScatterPlayername = textViewScatterPlayername;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScatterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the CoordinatorLayout root is what gets bound; attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static ScatterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scatter_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScatterActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scatter_filter;
      // Fetched as a plain View, because only the nested binding needs its concrete type.
      View scatterFilter = ViewBindings.findChildViewById(rootView, id);
      if (scatterFilter == null) {
        break missingId;
      }
      // Runs before the remaining ids are checked. An exception from inside the nested layout
      // therefore surfaces before any check of scatter_kill_image or the spinner and text views.
      ElementScatterFilterSheetBinding binding_scatterFilter = ElementScatterFilterSheetBinding.bind(scatterFilter);

      id = R.id.scatter_kill_image;
      View scatterKillImage = ViewBindings.findChildViewById(rootView, id);
      if (scatterKillImage == null) {
        break missingId;
      }
      // Same pattern as scatterFilter: the container is passed to ElementArrowKillXyBinding.bind
      // as soon as it is found.
      ElementArrowKillXyBinding binding_scatterKillImage = ElementArrowKillXyBinding.bind(scatterKillImage);

      id = R.id.spinner_scatter_players;
      Spinner spinnerScatterPlayers = ViewBindings.findChildViewById(rootView, id);
      if (spinnerScatterPlayers == null) {
        break missingId;
      }

      id = R.id.textView_scatter_eventname;
      TextView textViewScatterEventname = ViewBindings.findChildViewById(rootView, id);
      if (textViewScatterEventname == null) {
        break missingId;
      }

      id = R.id.textView_scatter_playername;
      TextView textViewScatterPlayername = ViewBindings.findChildViewById(rootView, id);
      if (textViewScatterPlayername == null) {
        break missingId;
      }

      // Receives the nested bindings rather than their container views. The root cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new ScatterActivityBinding((CoordinatorLayout) rootView, binding_scatterFilter,
          binding_scatterKillImage, spinnerScatterPlayers, textViewScatterEventname,
          textViewScatterPlayername);
    }
    // id holds the last id tried; for example, it holds spinner_scatter_players when both nested
    // containers were found but the spinner was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
