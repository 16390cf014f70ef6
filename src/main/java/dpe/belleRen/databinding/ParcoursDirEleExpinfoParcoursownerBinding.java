/*
 * Binds the parcours_dir_ele_expinfo_parcoursowner layout, whose root is a LinearLayout, to typed
 * references for a category LinearLayout and six TextViews for name, description, street, zip,
 * place and coordinates. The inflate overloads build the tree and pass it to bind. bind reuses the
 * root for the owner container field, then looks up the other seven views in a fixed order and
 * throws naming the first one absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursDirEleExpinfoParcoursownerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it with the root rather than a child lookup.
   */
  @NonNull
  public final LinearLayout linearlayoutElementExpinfoParcoursOwner;

  @NonNull
  public final LinearLayout linearlayoutElementExpinfoParownCategory;

  @NonNull
  public final TextView textViewElementExpinfoParownCoordinates;

  @NonNull
  public final TextView textViewElementExpinfoParownDescr;

  @NonNull
  public final TextView textViewElementExpinfoParownName;

  @NonNull
  public final TextView textViewElementExpinfoParownPlace;

  @NonNull
  public final TextView textViewElementExpinfoParownStreet;

  @NonNull
  public final TextView textViewElementExpinfoParownZip;

  private ParcoursDirEleExpinfoParcoursownerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearlayoutElementExpinfoParcoursOwner,
      @NonNull LinearLayout linearlayoutElementExpinfoParownCategory,
      @NonNull TextView textViewElementExpinfoParownCoordinates,
      @NonNull TextView textViewElementExpinfoParownDescr,
      @NonNull TextView textViewElementExpinfoParownName,
      @NonNull TextView textViewElementExpinfoParownPlace,
      @NonNull TextView textViewElementExpinfoParownStreet,
      @NonNull TextView textViewElementExpinfoParownZip) {
    this.rootView = rootView;
    this.linearlayoutElementExpinfoParcoursOwner = linearlayoutElementExpinfoParcoursOwner;
    this.linearlayoutElementExpinfoParownCategory = linearlayoutElementExpinfoParownCategory;
    this.textViewElementExpinfoParownCoordinates = textViewElementExpinfoParownCoordinates;
    this.textViewElementExpinfoParownDescr = textViewElementExpinfoParownDescr;
    this.textViewElementExpinfoParownName = textViewElementExpinfoParownName;
    this.textViewElementExpinfoParownPlace = textViewElementExpinfoParownPlace;
    this.textViewElementExpinfoParownStreet = textViewElementExpinfoParownStreet;
    this.textViewElementExpinfoParownZip = textViewElementExpinfoParownZip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirEleExpinfoParcoursownerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursDirEleExpinfoParcoursownerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at inflation; the addView below attaches
    // when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.parcours_dir_ele_expinfo_parcoursowner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirEleExpinfoParcoursownerBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps to the throw after this block, with id left on the lookup that failed.
    missingId: {
      // The cast comes first here, so a root that is not a LinearLayout throws ClassCastException
      // before any child lookup. The root is cast rather than looked up because findChildViewById
      // only searches below it.
      LinearLayout linearlayoutElementExpinfoParcoursOwner = (LinearLayout) rootView;

      id = R.id.linearlayout_element_expinfo_parown_category;
      LinearLayout linearlayoutElementExpinfoParownCategory = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutElementExpinfoParownCategory == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: with category found but coordinates absent, id
      // stays on textView_element_expinfo_parown_coordinates and the message names that entry.
      id = R.id.textView_element_expinfo_parown_coordinates;
      TextView textViewElementExpinfoParownCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParownCoordinates == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_parown_descr;
      TextView textViewElementExpinfoParownDescr = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParownDescr == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_parown_name;
      TextView textViewElementExpinfoParownName = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParownName == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_parown_place;
      TextView textViewElementExpinfoParownPlace = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParownPlace == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_parown_street;
      TextView textViewElementExpinfoParownStreet = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParownStreet == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_parown_zip;
      TextView textViewElementExpinfoParownZip = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoParownZip == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as linearlayoutElementExpinfoParcoursOwner, so
      // both fields hold one view; the six TextViews share a type, so argument order must match
      // the constructor exactly.
      return new ParcoursDirEleExpinfoParcoursownerBinding((LinearLayout) rootView,
          linearlayoutElementExpinfoParcoursOwner, linearlayoutElementExpinfoParownCategory,
          textViewElementExpinfoParownCoordinates, textViewElementExpinfoParownDescr,
          textViewElementExpinfoParownName, textViewElementExpinfoParownPlace,
          textViewElementExpinfoParownStreet, textViewElementExpinfoParownZip);
    }
    // getResourceName turns the failing int id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
