/*
 * Binds the history fragment layout to typed fields. The layout is a LinearLayout root with a
 * search view, a swipe-to-refresh container, a list view, two message text views and an included
 * filter-spinner layout. inflate builds the tree and calls bind, which finds each child by id in
 * order and fails on the first missing one. The included layout is not stored as a plain View: its
 * root is found here and passed to ElementFilterSpinnersBinding.bind. The field holds that nested
 * holder, and the included views are reached through it.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested holder, not a view. Its root is the view with id element_result_spinners.
   */
  @NonNull
  public final ElementFilterSpinnersBinding elementResultSpinners;

  @NonNull
  public final TextView emptyEventHistory;

  @NonNull
  public final ListView listViewHistory;

  @NonNull
  public final SearchView searchViewEventHistory;

  /**
   * The assignment cast fails if the XML declares a different class under this id.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefreshHistory;

  @NonNull
  public final TextView textViewEventHistoryNoUserLoggedIn;

  /**
   * Receives the nested binding already built, so construction needs no further lookups.
   */
  private FragmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ElementFilterSpinnersBinding elementResultSpinners,
      @NonNull TextView emptyEventHistory, @NonNull ListView listViewHistory,
      @NonNull SearchView searchViewEventHistory,
      @NonNull SwipeRefreshLayout swiperefreshHistory,
      @NonNull TextView textViewEventHistoryNoUserLoggedIn) {
    this.rootView = rootView;
    this.elementResultSpinners = elementResultSpinners;
    this.emptyEventHistory = emptyEventHistory;
    this.listViewHistory = listViewHistory;
    this.searchViewEventHistory = searchViewEventHistory;
    this.swiperefreshHistory = swiperefreshHistory;
    this.textViewEventHistoryNoUserLoggedIn = textViewEventHistoryNoUserLoggedIn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the result is the fragment root. Adding it to the parent happens next and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included layout is first found as a plain View, and a null here breaks out like any
      // other missing child.
      id = R.id.element_result_spinners;
      View elementResultSpinners = ViewBindings.findChildViewById(rootView, id);
      if (elementResultSpinners == null) {
        break missingId;
      }
      // The nested bind runs before the five remaining lookups, so anything it throws for its own
      // views surfaces before this layout's later ids are checked.
      ElementFilterSpinnersBinding binding_elementResultSpinners = ElementFilterSpinnersBinding.bind(elementResultSpinners);

      id = R.id.empty_event_history;
      TextView emptyEventHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyEventHistory == null) {
        break missingId;
      }

      // The order of these lookups decides which id is reported when several views are missing.
      id = R.id.listView_history;
      ListView listViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (listViewHistory == null) {
        break missingId;
      }

      id = R.id.searchView_event_history;
      SearchView searchViewEventHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchViewEventHistory == null) {
        break missingId;
      }

      id = R.id.swiperefresh_history;
      SwipeRefreshLayout swiperefreshHistory = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshHistory == null) {
        break missingId;
      }

      id = R.id.textView_event_history_noUserLoggedIn;
      TextView textViewEventHistoryNoUserLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewEventHistoryNoUserLoggedIn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and this cast runs only after all six lookups have
      // succeeded.
      return new FragmentHistoryBinding((LinearLayout) rootView, binding_elementResultSpinners,
          emptyEventHistory, listViewHistory, searchViewEventHistory, swiperefreshHistory,
          textViewEventHistoryNoUserLoggedIn);
    }
    // Example: if only the search view is absent, the spinners, the empty text and the list pass,
    // id equals R.id.searchView_event_history, and that entry name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
