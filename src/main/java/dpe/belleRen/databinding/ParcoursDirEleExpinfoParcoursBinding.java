/*
 * Binds the parcours_dir_ele_expinfo_parcours layout, whose root is a LinearLayout, to typed
 * references for two nested LinearLayouts, a RadioGroup, four RadioButtons and four TextViews. The
 * inflate overloads build the view tree and hand it to bind. bind looks up eleven child views in a
 * fixed order and reuses the root itself for a twelfth field. It either returns a binding with
 * every field set or throws for the first view it cannot find.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursDirEleExpinfoParcoursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearlayoutElementExpinfoParCategory;

  @NonNull
  public final LinearLayout linearlayoutElementExpinfoParConstraints;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout linearlayoutElementExpinfoParcours;

  @NonNull
  public final RadioGroup radioGroupElementExpinfoParType;

  @NonNull
  public final RadioButton radioTypeCCinema;

  @NonNull
  public final RadioButton radioTypeFField;

  @NonNull
  public final RadioButton radioTypePParcours;

  @NonNull
  public final RadioButton radioTypeTTarget;

  @NonNull
  public final TextView textViewElementExpinfoParDescr;

  @NonNull
  public final TextView textViewElementExpinfoParName;

  @NonNull
  public final TextView textViewElementExpinfoParOnlineID;

  @NonNull
  public final TextView textViewElementExpinfoParTargets;

  private ParcoursDirEleExpinfoParcoursBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearlayoutElementExpinfoParCategory,
      @NonNull LinearLayout linearlayoutElementExpinfoParConstraints,
      @NonNull LinearLayout linearlayoutElementExpinfoParcours,
      @NonNull RadioGroup radioGroupElementExpinfoParType,
      @NonNull RadioButton radioTypeCCinema, @NonNull RadioButton radioTypeFField,
      @NonNull RadioButton radioTypePParcours, @NonNull RadioButton radioTypeTTarget,
      @NonNull TextView textViewElementExpinfoParDescr,
      @NonNull TextView textViewElementExpinfoParName,
      @NonNull TextView textViewElementExpinfoParOnlineID,
      @NonNull TextView textViewElementExpinfoParTargets) {
    this.rootView = rootView;
    this.linearlayoutElementExpinfoParCategory = linearlayoutElementExpinfoParCategory;
    this.linearlayoutElementExpinfoParConstraints = linearlayoutElementExpinfoParConstraints;
    this.linearlayoutElementExpinfoParcours = linearlayoutElementExpinfoParcours;
    this.radioGroupElementExpinfoParType = radioGroupElementExpinfoParType;
    this.radioTypeCCinema = radioTypeCCinema;
    this.radioTypeFField = radioTypeFField;
    this.radioTypePParcours = radioTypePParcours;
    this.radioTypeTTarget = radioTypeTTarget;
    this.textViewElementExpinfoParDescr = textViewElementExpinfoParDescr;
    this.textViewElementExpinfoParName = textViewElementExpinfoParName;
    this.textViewElementExpinfoParOnlineID = textViewElementExpinfoParOnlineID;
    this.textViewElementExpinfoParTargets = textViewElementExpinfoParTargets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirEleExpinfoParcoursBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursDirEleExpinfoParcoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false during inflation; the parent gives only layout params, and attaching,
    // when asked for, is done by addView below on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.parcours_dir_ele_expinfo_parcours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirEleExpinfoParcoursBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break out of this block carries the failing id
    // to the throw; with both containers found but the radio group absent, the message names
    // radioGroup_element_expinfo_par_type.
    missingId: {
      id = R.id.linearlayout_element_expinfo_par_category;
      LinearLayout linearlayoutElementExpinfoParCategory = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutElementExpinfoParCategory == null) {
        break missingId;
      }

      id = R.id.linearlayout_element_expinfo_par_constraints;
      LinearLayout linearlayoutElementExpinfoParConstraints = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutElementExpinfoParConstraints == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only below it, so it is cast
      // directly; a root that is not a LinearLayout throws ClassCastException here, before the
      // radio group lookup.
      LinearLayout linearlayoutElementExpinfoParcours = (LinearLayout) rootView;

      id = R.id.radioGroup_element_expinfo_par_type;
      RadioGroup radioGroupElementExpinfoParType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupElementExpinfoParType == null) {
        break missingId;
      }

      // Each RadioButton is searched from the root, not from the group; findChildViewById looks
      // through the whole subtree under the root's children, so nesting inside the RadioGroup does
      // not hide it.
      id = R.id.radio_type_C_cinema;
      RadioButton radioTypeCCinema = ViewBindings.findChildViewById(rootView, id);
      if (radioTypeCCinema == null) {
        break missingId;
      }

      id = R.id.radio_type_F_field;
      RadioButton radioTypeFField = ViewBindings.findChildViewById(rootView, id);
      if (radioTypeFField == null) {
        break missingId;
      }

      id = R.id.radio_type_P_parcours;
      RadioButton radioTypePParcours = ViewBindings.findChildViewById(rootView, id);
      if (radioTypePParcours == null) {
        break missingId;
      }

      id = R.id.radio_type_T_target;
      RadioButton radioTypeTTarget = ViewBindings.findChildViewById(rootView, id);
      if (radioTypeTTarget == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_par_descr;
      TextView textViewElementExpinfoParDescr = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParDescr == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_par_name;
      TextView textViewElementExpinfoParName = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParName == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_par_onlineID;
      TextView textViewElementExpinfoParOnlineID = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParOnlineID == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_par_targets;
      TextView textViewElementExpinfoParTargets = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParTargets == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as linearlayoutElementExpinfoParcours, so both
      // fields point to one view; arguments must follow the constructor's parameter order because
      // several share a type.
      return new ParcoursDirEleExpinfoParcoursBinding((LinearLayout) rootView,
          linearlayoutElementExpinfoParCategory, linearlayoutElementExpinfoParConstraints,
          linearlayoutElementExpinfoParcours, radioGroupElementExpinfoParType, radioTypeCCinema,
          radioTypeFField, radioTypePParcours, radioTypeTTarget, textViewElementExpinfoParDescr,
          textViewElementExpinfoParName, textViewElementExpinfoParOnlineID,
          textViewElementExpinfoParTargets);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into
    // package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
