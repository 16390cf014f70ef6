/*
 * Binds the startup_ele_sidebar_hdr layout, whose LinearLayout root must contain a single required
 * TextView. inflate creates the tree and defers to bind, which either wraps the root and that view
 * or throws an exception naming the missing id.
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

public final class StartupEleSidebarHdrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewElementStartupSidebarHeader;

  private StartupEleSidebarHdrBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewElementStartupSidebarHeader) {
    this.rootView = rootView;
    this.textViewElementStartupSidebarHeader = textViewElementStartupSidebarHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupEleSidebarHdrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartupEleSidebarHdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens through addView below, so passing true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.startup_ele_sidebar_hdr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupEleSidebarHdrBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // With only one lookup, id at the throw is always this header view's id.
      id = R.id.textView_element_startup_sidebar_header;
      TextView textViewElementStartupSidebarHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementStartupSidebarHeader == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException even when the
      // header view is found.
      return new StartupEleSidebarHdrBinding((LinearLayout) rootView,
          textViewElementStartupSidebarHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
