/*
 * Wraps the popup_arrow_multi layout, whose root TableLayout is the only bound view: bind stores
 * the same object as both the root and tablePopupArrowMulti, so no child lookup is done and no
 * missing-view error can arise.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dpe.belleRen.R;

/**
 * Details: Multi Arrow details
 */

public final class PopupArrowMultiBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableLayout tablePopupArrowMulti;

  private PopupArrowMultiBinding(@NonNull TableLayout rootView,
      @NonNull TableLayout tablePopupArrowMulti) {
    this.rootView = rootView;
    this.tablePopupArrowMulti = tablePopupArrowMulti;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupArrowMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupArrowMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_arrow_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupArrowMultiBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is just the parameter name,
    // before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Inflating a layout whose root is not a TableLayout throws ClassCastException at this cast.
    TableLayout tablePopupArrowMulti = (TableLayout) rootView;

    return new PopupArrowMultiBinding((TableLayout) rootView, tablePopupArrowMulti);
  }
}
