/*
 * Binds the parcours_dir_add_activity layout, whose root is a LinearLayout, to typed references
 * for one Button and one ExpandableListView. Both inflate overloads build the view tree and end in
 * bind, which looks up each child once and either returns a populated binding or throws for the
 * first view it cannot find.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursDirAddActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonGlobalDirectoryAddFavorites;

  @NonNull
  public final ExpandableListView expListViewGlobalDirectoryAdd;

  private ParcoursDirAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonGlobalDirectoryAddFavorites,
      @NonNull ExpandableListView expListViewGlobalDirectoryAdd) {
    this.rootView = rootView;
    this.buttonGlobalDirectoryAddFavorites = buttonGlobalDirectoryAddFavorites;
    this.expListViewGlobalDirectoryAdd = expListViewGlobalDirectoryAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursDirAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params and the addView below
    // does the attaching; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.parcours_dir_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirAddActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view just found missing; with the
    // button present but the list absent, the message names expListView_global_directory_add.
    missingId: {
      id = R.id.button_global_directory_addFavorites;
      Button buttonGlobalDirectoryAddFavorites = ViewBindings.findChildViewById(rootView, id);
      if (buttonGlobalDirectoryAddFavorites == null) {
        break missingId;
      }

      id = R.id.expListView_global_directory_add;
      ExpandableListView expListViewGlobalDirectoryAdd = ViewBindings.findChildViewById(rootView, id);
      if (expListViewGlobalDirectoryAdd == null) {
        break missingId;
      }

      return new ParcoursDirAddActivityBinding((LinearLayout) rootView,
          buttonGlobalDirectoryAddFavorites, expListViewGlobalDirectoryAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
