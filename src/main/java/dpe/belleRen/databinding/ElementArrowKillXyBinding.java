/*
 * Wraps the view tree of the R.layout.element_arrow_kill_xy layout, whose root is a
 * RelativeLayout, giving typed access to two image buttons and a KillImageView. The inflate
 * overloads create the tree and pass it to bind, which checks the three children in order and
 * constructs the object only when all exist, so each field is non-null.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;
import dpe.belleRen.popup.KillImageView;

public final class ElementArrowKillXyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnKillViewBack;

  @NonNull
  public final ImageButton btnKillViewNext;

  @NonNull
  public final KillImageView kivKillXY;

  private ElementArrowKillXyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnKillViewBack, @NonNull ImageButton btnKillViewNext,
      @NonNull KillImageView kivKillXY) {
    this.rootView = rootView;
    this.btnKillViewBack = btnKillViewBack;
    this.btnKillViewNext = btnKillViewNext;
    this.kivKillXY = kivKillXY;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementArrowKillXyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementArrowKillXyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; attaching, when requested, happens through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.element_arrow_kill_xy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementArrowKillXyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_kill_view_back;
      ImageButton btnKillViewBack = ViewBindings.findChildViewById(rootView, id);
      if (btnKillViewBack == null) {
        break missingId;
      }

      id = R.id.btn_kill_view_next;
      ImageButton btnKillViewNext = ViewBindings.findChildViewById(rootView, id);
      if (btnKillViewNext == null) {
        break missingId;
      }

      id = R.id.kiv_killXY;
      // findChildViewById is generic, so the cast to KillImageView happens at this assignment; a
      // view of another class under this id throws ClassCastException rather than reaching the
      // null check.
      KillImageView kivKillXY = ViewBindings.findChildViewById(rootView, id);
      if (kivKillXY == null) {
        break missingId;
      }

      // The root is cast unchecked; a tree whose root is not a RelativeLayout throws
      // ClassCastException.
      return new ElementArrowKillXyBinding((RelativeLayout) rootView, btnKillViewBack,
          btnKillViewNext, kivKillXY);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
