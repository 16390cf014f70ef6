/*
 * Gives typed access to the views of the popup_arrow_override layout: three buttons, plus check
 * boxes, points text fields, arrow spinners, zone spinners and table rows in sets numbered 1 to 3.
 * Callers get an instance from inflate, which builds the layout and passes its root to bind, or
 * from bind directly when the view tree already exists. bind looks up each required child by id in
 * a fixed order. It either hands all eighteen children and the root to the private constructor or
 * throws at the first one that is absent. Every reference is final, so a binding stays tied to the
 * one view tree it was built from.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class PopupArrowOverrideBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is reached only through getRoot, which returns it as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button popupOverrideButtonChangeCountType;

  @NonNull
  public final Button popupOverrideButtonNullscore;

  @NonNull
  public final Button popupOverrideButtonOk;

  /**
   * Each numbered field is filled from the id with the same number; for example, popupOverrideCb2
   * comes from popup_override_cb2 and popupOverrideSpinnerZone3 from popup_override_spinner_zone3.
   * Code that walks these sets by index depends on that pairing.
   */
  @NonNull
  public final CheckBox popupOverrideCb1;

  @NonNull
  public final CheckBox popupOverrideCb2;

  @NonNull
  public final CheckBox popupOverrideCb3;

  @NonNull
  public final EditText popupOverrideEditTextPoints1;

  @NonNull
  public final EditText popupOverrideEditTextPoints2;

  @NonNull
  public final EditText popupOverrideEditTextPoints3;

  @NonNull
  public final Spinner popupOverrideSpinnerArrow1;

  @NonNull
  public final Spinner popupOverrideSpinnerArrow2;

  @NonNull
  public final Spinner popupOverrideSpinnerArrow3;

  @NonNull
  public final Spinner popupOverrideSpinnerZone1;

  @NonNull
  public final Spinner popupOverrideSpinnerZone2;

  @NonNull
  public final Spinner popupOverrideSpinnerZone3;

  /**
   * The table rows are bound as separate views alongside the widgets above; bind does not check
   * how the widgets are nested inside them.
   */
  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  @NonNull
  public final TableRow tableRow3;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null. The constructor just stores them.
   */
  private PopupArrowOverrideBinding(@NonNull LinearLayout rootView,
      @NonNull Button popupOverrideButtonChangeCountType,
      @NonNull Button popupOverrideButtonNullscore, @NonNull Button popupOverrideButtonOk,
      @NonNull CheckBox popupOverrideCb1, @NonNull CheckBox popupOverrideCb2,
      @NonNull CheckBox popupOverrideCb3, @NonNull EditText popupOverrideEditTextPoints1,
      @NonNull EditText popupOverrideEditTextPoints2, @NonNull EditText popupOverrideEditTextPoints3,
      @NonNull Spinner popupOverrideSpinnerArrow1, @NonNull Spinner popupOverrideSpinnerArrow2,
      @NonNull Spinner popupOverrideSpinnerArrow3, @NonNull Spinner popupOverrideSpinnerZone1,
      @NonNull Spinner popupOverrideSpinnerZone2, @NonNull Spinner popupOverrideSpinnerZone3,
      @NonNull TableRow tableRow1, @NonNull TableRow tableRow2, @NonNull TableRow tableRow3) {
    this.rootView = rootView;
    this.popupOverrideButtonChangeCountType = popupOverrideButtonChangeCountType;
    this.popupOverrideButtonNullscore = popupOverrideButtonNullscore;
    this.popupOverrideButtonOk = popupOverrideButtonOk;
    this.popupOverrideCb1 = popupOverrideCb1;
    this.popupOverrideCb2 = popupOverrideCb2;
    this.popupOverrideCb3 = popupOverrideCb3;
    this.popupOverrideEditTextPoints1 = popupOverrideEditTextPoints1;
    this.popupOverrideEditTextPoints2 = popupOverrideEditTextPoints2;
    this.popupOverrideEditTextPoints3 = popupOverrideEditTextPoints3;
    this.popupOverrideSpinnerArrow1 = popupOverrideSpinnerArrow1;
    this.popupOverrideSpinnerArrow2 = popupOverrideSpinnerArrow2;
    this.popupOverrideSpinnerArrow3 = popupOverrideSpinnerArrow3;
    this.popupOverrideSpinnerZone1 = popupOverrideSpinnerZone1;
    this.popupOverrideSpinnerZone2 = popupOverrideSpinnerZone2;
    this.popupOverrideSpinnerZone3 = popupOverrideSpinnerZone3;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRow3 = tableRow3;
  }

  /**
   * Narrows ViewBinding's getRoot to LinearLayout, so callers can use the root's layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater gives the
   * root no layout params from a container.
   */
  @NonNull
  public static PopupArrowOverrideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static PopupArrowOverrideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so LayoutInflater returns the inflated root rather than parent. Parent is still
    // passed so the root's layout params are built for it; the attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.popup_arrow_override, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh root goes through the same checks as an existing view, so a layout lacking any
    // required id fails here.
    return bind(root);
  }

  /**
   * Checks the required ids one by one. A missing id ends the method with a NullPointerException,
   * and a root that is not a LinearLayout ends it with a ClassCastException.
   */
  @NonNull
  public static PopupArrowOverrideBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this labeled block leaves the id of
    // the first absent view. For example, if popup_override_cb2 is absent, the walk stops there
    // and the error names cb2, even when later ids are absent too.
    missingId: {
      id = R.id.popup_override_button_change_count_type;
      Button popupOverrideButtonChangeCountType = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideButtonChangeCountType == null) {
        break missingId;
      }

      id = R.id.popup_override_button_nullscore;
      Button popupOverrideButtonNullscore = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideButtonNullscore == null) {
        break missingId;
      }

      id = R.id.popup_override_button_ok;
      Button popupOverrideButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideButtonOk == null) {
        break missingId;
      }

      id = R.id.popup_override_cb1;
      CheckBox popupOverrideCb1 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideCb1 == null) {
        break missingId;
      }

      id = R.id.popup_override_cb2;
      CheckBox popupOverrideCb2 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideCb2 == null) {
        break missingId;
      }

      id = R.id.popup_override_cb3;
      CheckBox popupOverrideCb3 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideCb3 == null) {
        break missingId;
      }

      id = R.id.popup_override_editText_points1;
      EditText popupOverrideEditTextPoints1 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideEditTextPoints1 == null) {
        break missingId;
      }

      id = R.id.popup_override_editText_points2;
      EditText popupOverrideEditTextPoints2 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideEditTextPoints2 == null) {
        break missingId;
      }

      id = R.id.popup_override_editText_points3;
      EditText popupOverrideEditTextPoints3 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideEditTextPoints3 == null) {
        break missingId;
      }

      id = R.id.popup_override_spinner_arrow1;
      Spinner popupOverrideSpinnerArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideSpinnerArrow1 == null) {
        break missingId;
      }

      id = R.id.popup_override_spinner_arrow2;
      Spinner popupOverrideSpinnerArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideSpinnerArrow2 == null) {
        break missingId;
      }

      id = R.id.popup_override_spinner_arrow3;
      Spinner popupOverrideSpinnerArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideSpinnerArrow3 == null) {
        break missingId;
      }

      id = R.id.popup_override_spinner_zone1;
      Spinner popupOverrideSpinnerZone1 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideSpinnerZone1 == null) {
        break missingId;
      }

      id = R.id.popup_override_spinner_zone2;
      Spinner popupOverrideSpinnerZone2 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideSpinnerZone2 == null) {
        break missingId;
      }

      id = R.id.popup_override_spinner_zone3;
      Spinner popupOverrideSpinnerZone3 = ViewBindings.findChildViewById(rootView, id);
      if (popupOverrideSpinnerZone3 == null) {
        break missingId;
      }

      id = R.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.tableRow2;
      TableRow tableRow2 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow2 == null) {
        break missingId;
      }

      id = R.id.tableRow3;
      TableRow tableRow3 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow3 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The root cast throws
      // ClassCastException if the given view is not a LinearLayout.
      return new PopupArrowOverrideBinding((LinearLayout) rootView,
          popupOverrideButtonChangeCountType, popupOverrideButtonNullscore,
          popupOverrideButtonOk, popupOverrideCb1, popupOverrideCb2, popupOverrideCb3,
          popupOverrideEditTextPoints1, popupOverrideEditTextPoints2, popupOverrideEditTextPoints3,
          popupOverrideSpinnerArrow1, popupOverrideSpinnerArrow2, popupOverrideSpinnerArrow3,
          popupOverrideSpinnerZone1, popupOverrideSpinnerZone2, popupOverrideSpinnerZone3, tableRow1,
          tableRow2, tableRow3);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the
    // NullPointerException names the layout id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
