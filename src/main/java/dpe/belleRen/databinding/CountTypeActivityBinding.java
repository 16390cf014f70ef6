/*
 * Looks up the four required child views of the count_type_activity layout and keeps them together
 * with its LinearLayout root. Both inflate overloads build the tree without attaching it,
 * optionally add it to the parent, and then call bind. bind checks each id in turn and stops at
 * the first one it cannot find, throwing an exception that names that resource.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class CountTypeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView expListViewCountType;

  @NonNull
  public final SearchView searchViewCountType;

  @NonNull
  public final SwipeRefreshLayout swiperefreshCountType;

  @NonNull
  public final TextView textViewCountType;

  private CountTypeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView expListViewCountType, @NonNull SearchView searchViewCountType,
      @NonNull SwipeRefreshLayout swiperefreshCountType, @NonNull TextView textViewCountType) {
    this.rootView = rootView;
    this.expListViewCountType = expListViewCountType;
    this.searchViewCountType = searchViewCountType;
    this.swiperefreshCountType = swiperefreshCountType;
    this.textViewCountType = textViewCountType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountTypeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since root is added through parent.addView;
   * inflating with attach false first is what lets bind run on the detached root either way.
   */
  @NonNull
  public static CountTypeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.count_type_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must itself be a LinearLayout, otherwise the final cast throws ClassCastException
   * after all four lookups succeed.
   */
  @NonNull
  public static CountTypeActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the lookup that failed. For example, a missing search view
    // exits with id set to searchView_count_type, and the message then names that resource.
    missingId: {
      id = R.id.expListView_count_type;
      ExpandableListView expListViewCountType = ViewBindings.findChildViewById(rootView, id);
      if (expListViewCountType == null) {
        break missingId;
      }

      id = R.id.searchView_count_type;
      SearchView searchViewCountType = ViewBindings.findChildViewById(rootView, id);
      if (searchViewCountType == null) {
        break missingId;
      }

      id = R.id.swiperefresh_count_type;
      SwipeRefreshLayout swiperefreshCountType = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshCountType == null) {
        break missingId;
      }

      id = R.id.textView_count_type;
      TextView textViewCountType = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountType == null) {
        break missingId;
      }

      return new CountTypeActivityBinding((LinearLayout) rootView, expListViewCountType,
          searchViewCountType, swiperefreshCountType, textViewCountType);
    }
    // Converts the numeric id into its resource name so that the error shows a readable identifier
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
