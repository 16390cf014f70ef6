/*
 * Wraps the popup_arrow_disc layout, whose root is itself the only bound view: bind casts the root
 * to TableLayout and stores it twice, so getRoot and tablePopupArrowDisc return the same object
 * and no child lookup can fail.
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
 * Details Header: Arrow details
 */
public final class PopupArrowDiscBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableLayout tablePopupArrowDisc;

  private PopupArrowDiscBinding(@NonNull TableLayout rootView,
      @NonNull TableLayout tablePopupArrowDisc) {
    this.rootView = rootView;
    this.tablePopupArrowDisc = tablePopupArrowDisc;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupArrowDiscBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupArrowDiscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_arrow_disc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupArrowDiscBinding bind(@NonNull View rootView) {
    // Despite the NonNull annotation, a null root is rejected here with a NullPointerException
    // whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TableLayout throws ClassCastException here rather than a missing-view
    // error.
    TableLayout tablePopupArrowDisc = (TableLayout) rootView;

    return new PopupArrowDiscBinding((TableLayout) rootView, tablePopupArrowDisc);
  }
}
