/*
 * Wraps the view tree of the R.layout.dialog_create_parcours layout, whose root is a LinearLayout,
 * giving typed access to two text inputs, a spinner and a text view. The inflate overloads create
 * the tree and pass it to bind, which checks each required child and builds the object only when
 * all four exist, so no field is null. Nothing is cached: each call inflates or binds anew and
 * returns a new object.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class DialogCreateParcoursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextParcoursName;

  @NonNull
  public final EditText editTextParcoursZip;

  @NonNull
  public final Spinner spinnerParcoursType;

  @NonNull
  public final TextView textViewParcours;

  private DialogCreateParcoursBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextParcoursName, @NonNull EditText editTextParcoursZip,
      @NonNull Spinner spinnerParcoursType, @NonNull TextView textViewParcours) {
    this.rootView = rootView;
    this.editTextParcoursName = editTextParcoursName;
    this.editTextParcoursZip = editTextParcoursZip;
    this.spinnerParcoursType = spinnerParcoursType;
    this.textViewParcours = textViewParcours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateParcoursBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and must be placed in a container by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateParcoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so that attaching happens in one place, the addView below;
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_create_parcours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateParcoursBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.editText_parcours_name;
      EditText editTextParcoursName = ViewBindings.findChildViewById(rootView, id);
      if (editTextParcoursName == null) {
        break missingId;
      }

      id = R.id.editText_parcours_zip;
      EditText editTextParcoursZip = ViewBindings.findChildViewById(rootView, id);
      if (editTextParcoursZip == null) {
        break missingId;
      }

      id = R.id.spinner_parcours_type;
      Spinner spinnerParcoursType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerParcoursType == null) {
        break missingId;
      }

      id = R.id.textView_parcours;
      TextView textViewParcours = ViewBindings.findChildViewById(rootView, id);
      if (textViewParcours == null) {
        break missingId;
      }

      // The root is cast, not checked: binding a tree whose root is not a LinearLayout throws
      // ClassCastException, but only after all four lookups succeed.
      return new DialogCreateParcoursBinding((LinearLayout) rootView, editTextParcoursName,
          editTextParcoursZip, spinnerParcoursType, textViewParcours);
    }
    // Lookups run in field order, so with both text inputs absent the message names
    // editText_parcours_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
