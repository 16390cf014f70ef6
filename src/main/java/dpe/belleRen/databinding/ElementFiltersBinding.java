/*
 * Wraps element_filters, a RelativeLayout root holding a Button and a TextView. inflate builds the
 * tree and passes it to bind, which finds both children by id. linearLayoutElementFilter is the
 * root itself, typed as RelativeLayout, so it and getRoot give the same object.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementFiltersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout linearLayoutElementFilter;

  @NonNull
  public final Button resultButtonSearch;

  @NonNull
  public final TextView textViewFilterSelection;

  private ElementFiltersBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout linearLayoutElementFilter, @NonNull Button resultButtonSearch,
      @NonNull TextView textViewFilterSelection) {
    this.rootView = rootView;
    this.linearLayoutElementFilter = linearLayoutElementFilter;
    this.resultButtonSearch = resultButtonSearch;
    this.textViewFilterSelection = textViewFilterSelection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below; a true attachToParent with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.element_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root of another type throws ClassCastException before any missing-view
      // check.
      RelativeLayout linearLayoutElementFilter = (RelativeLayout) rootView;

      // Lookups run button, then text view. The first that returns null breaks out with its id
      // still in id, and the throw below reports that id's resource name.
      id = R.id.result_button_search;
      Button resultButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (resultButtonSearch == null) {
        break missingId;
      }

      id = R.id.textView_filter_selection;
      TextView textViewFilterSelection = ViewBindings.findChildViewById(rootView, id);
      if (textViewFilterSelection == null) {
        break missingId;
      }

      return new ElementFiltersBinding((RelativeLayout) rootView, linearLayoutElementFilter,
          resultButtonSearch, textViewFilterSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
