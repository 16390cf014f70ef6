/*
 * Wraps element_scatter_filter_sheet, a LinearLayout root holding eight CheckBoxes: six numbered
 * arrow boxes plus checkbox_scatter_map_allArrows and checkbox_scatter_map_killImageId. inflate
 * builds the tree and calls bind, which finds each box by id in a fixed order and builds the
 * binding. scatterFilterBottomSheet is the root view itself, so it and getRoot return the same
 * object. Nothing here links the checkboxes to each other; checking one leaves the rest as they
 * are.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementScatterFilterSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six arrow boxes are separate fields with no array, so code that treats them as a group
   * must name all six.
   */
  @NonNull
  public final CheckBox checkboxScatterArrow1;

  @NonNull
  public final CheckBox checkboxScatterArrow2;

  @NonNull
  public final CheckBox checkboxScatterArrow3;

  @NonNull
  public final CheckBox checkboxScatterArrow4;

  @NonNull
  public final CheckBox checkboxScatterArrow5;

  @NonNull
  public final CheckBox checkboxScatterArrow6;

  @NonNull
  public final CheckBox checkboxScatterMapAllArrows;

  @NonNull
  public final CheckBox checkboxScatterMapKillImageId;

  /**
   * Same object as rootView, filled from the cast in bind.
   */
  @NonNull
  public final LinearLayout scatterFilterBottomSheet;

  private ElementScatterFilterSheetBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxScatterArrow1, @NonNull CheckBox checkboxScatterArrow2,
      @NonNull CheckBox checkboxScatterArrow3, @NonNull CheckBox checkboxScatterArrow4,
      @NonNull CheckBox checkboxScatterArrow5, @NonNull CheckBox checkboxScatterArrow6,
      @NonNull CheckBox checkboxScatterMapAllArrows,
      @NonNull CheckBox checkboxScatterMapKillImageId,
      @NonNull LinearLayout scatterFilterBottomSheet) {
    this.rootView = rootView;
    this.checkboxScatterArrow1 = checkboxScatterArrow1;
    this.checkboxScatterArrow2 = checkboxScatterArrow2;
    this.checkboxScatterArrow3 = checkboxScatterArrow3;
    this.checkboxScatterArrow4 = checkboxScatterArrow4;
    this.checkboxScatterArrow5 = checkboxScatterArrow5;
    this.checkboxScatterArrow6 = checkboxScatterArrow6;
    this.checkboxScatterMapAllArrows = checkboxScatterMapAllArrows;
    this.checkboxScatterMapKillImageId = checkboxScatterMapKillImageId;
    this.scatterFilterBottomSheet = scatterFilterBottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementScatterFilterSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root gets no container layout parameters and stays
    // detached until added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementScatterFilterSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below attaches when asked and throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.element_scatter_filter_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementScatterFilterSheetBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress. The eight checks run arrow1 through arrow6, then allArrows,
    // then killImageId, so if arrow3 and killImageId are both missing, only arrow3 is reported.
    int id;
    missingId: {
      id = R.id.checkbox_scatter_arrow1;
      CheckBox checkboxScatterArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxScatterArrow1 == null) {
        break missingId;
      }

      id = R.id.checkbox_scatter_arrow2;
      CheckBox checkboxScatterArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxScatterArrow2 == null) {
        break missingId;
      }

      id = R.id.checkbox_scatter_arrow3;
      CheckBox checkboxScatterArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxScatterArrow3 == null) {
        break missingId;
      }

      id = R.id.checkbox_scatter_arrow4;
      CheckBox checkboxScatterArrow4 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxScatterArrow4 == null) {
        break missingId;
      }

      id = R.id.checkbox_scatter_arrow5;
      CheckBox checkboxScatterArrow5 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxScatterArrow5 == null) {
        break missingId;
      }

      id = R.id.checkbox_scatter_arrow6;
      CheckBox checkboxScatterArrow6 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxScatterArrow6 == null) {
        break missingId;
      }

      id = R.id.checkbox_scatter_map_allArrows;
      CheckBox checkboxScatterMapAllArrows = ViewBindings.findChildViewById(rootView, id);
      if (checkboxScatterMapAllArrows == null) {
        break missingId;
      }

      id = R.id.checkbox_scatter_map_killImageId;
      CheckBox checkboxScatterMapKillImageId = ViewBindings.findChildViewById(rootView, id);
      if (checkboxScatterMapKillImageId == null) {
        break missingId;
      }

      // The cast comes after all eight lookups, so missing boxes are reported before a wrong root
      // type would throw ClassCastException.
      LinearLayout scatterFilterBottomSheet = (LinearLayout) rootView;

      return new ElementScatterFilterSheetBinding((LinearLayout) rootView, checkboxScatterArrow1,
          checkboxScatterArrow2, checkboxScatterArrow3, checkboxScatterArrow4,
          checkboxScatterArrow5, checkboxScatterArrow6, checkboxScatterMapAllArrows,
          checkboxScatterMapKillImageId, scatterFilterBottomSheet);
    }
    // Reached only through a break; getResourceName gives the failed id's package:type/entry name,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
