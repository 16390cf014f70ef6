/*
 * Wraps the view tree of the R.layout.dialog_input_spinner layout, whose root is a LinearLayout,
 * giving typed access to a check box, a text input and a spinner. Inflation always ends in bind,
 * which verifies the three children in order and calls the private constructor only once all are
 * found.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class DialogInputSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxDialog;

  @NonNull
  public final EditText editTextDialogInput;

  @NonNull
  public final Spinner spinnerDialog;

  private DialogInputSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxDialog, @NonNull EditText editTextDialogInput,
      @NonNull Spinner spinnerDialog) {
    this.rootView = rootView;
    this.checkboxDialog = checkboxDialog;
    this.editTextDialogInput = editTextDialogInput;
    this.spinnerDialog = spinnerDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved against any container
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because attaching happens through addView
    // after inflation rather than in the inflater.
    View root = inflater.inflate(R.layout.dialog_input_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.checkbox_dialog;
      CheckBox checkboxDialog = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDialog == null) {
        break missingId;
      }

      id = R.id.editText_dialog_input;
      EditText editTextDialogInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogInput == null) {
        break missingId;
      }

      id = R.id.spinner_dialog;
      Spinner spinnerDialog = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDialog == null) {
        break missingId;
      }

      // The root is cast without a check; a tree whose root is not a LinearLayout throws
      // ClassCastException here.
      return new DialogInputSpinnerBinding((LinearLayout) rootView, checkboxDialog,
          editTextDialogInput, spinnerDialog);
    }
    // id holds the failing lookup, e.g. dpe.belleRen:id/spinner_dialog when only the spinner is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
