/*
 * Wraps the view tree of the R.layout.dialog_filter_list layout, whose root is a LinearLayout,
 * giving typed access to two buttons, a text input and a list view. The inflate overloads produce
 * the tree and delegate to bind, which resolves each child by id in declaration order and
 * constructs the object only when all are present, throwing otherwise.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class DialogFilterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDialogAdd;

  @NonNull
  public final Button buttonDialogSearch;

  @NonNull
  public final EditText edittextDialogSearch;

  @NonNull
  public final ListView listViewDialog;

  private DialogFilterListBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDialogAdd, @NonNull Button buttonDialogSearch,
      @NonNull EditText edittextDialogSearch, @NonNull ListView listViewDialog) {
    this.rootView = rootView;
    this.buttonDialogAdd = buttonDialogAdd;
    this.buttonDialogSearch = buttonDialogSearch;
    this.edittextDialogSearch = edittextDialogSearch;
    this.listViewDialog = listViewDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached; the caller is responsible for placing it in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_filter_list, parent, false);
    if (attachToParent) {
      // Attaching here rather than inside the inflater keeps one attach path; parent must be
      // non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_dialog_add;
      Button buttonDialogAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogAdd == null) {
        break missingId;
      }

      id = R.id.button_dialog_search;
      Button buttonDialogSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogSearch == null) {
        break missingId;
      }

      id = R.id.edittext_dialog_search;
      EditText edittextDialogSearch = ViewBindings.findChildViewById(rootView, id);
      if (edittextDialogSearch == null) {
        break missingId;
      }

      id = R.id.listView_dialog;
      ListView listViewDialog = ViewBindings.findChildViewById(rootView, id);
      if (listViewDialog == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast throws ClassCastException for a root that
      // is not a LinearLayout.
      return new DialogFilterListBinding((LinearLayout) rootView, buttonDialogAdd,
          buttonDialogSearch, edittextDialogSearch, listViewDialog);
    }
    // With both buttons absent, the message names button_dialog_add, because the checks stop at
    // the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
