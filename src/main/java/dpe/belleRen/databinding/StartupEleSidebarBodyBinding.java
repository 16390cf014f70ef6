/*
 * Binds the startup_ele_sidebar_body layout, a LinearLayout root holding one ImageView and one
 * TextView. inflate builds the tree and hands it to bind, which looks both views up by id. bind
 * then either returns a binding holding them or throws, naming the first one absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class StartupEleSidebarBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgViewElementStartupSidebarBody;

  @NonNull
  public final TextView textViewElementStartupSidebarBody;

  private StartupEleSidebarBodyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgViewElementStartupSidebarBody,
      @NonNull TextView textViewElementStartupSidebarBody) {
    this.rootView = rootView;
    this.imgViewElementStartupSidebarBody = imgViewElementStartupSidebarBody;
    this.textViewElementStartupSidebarBody = textViewElementStartupSidebarBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupEleSidebarBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartupEleSidebarBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params fit it; the tree is attached by addView below,
    // never by the inflater, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.startup_ele_sidebar_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupEleSidebarBodyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // The image view is checked first, so when both views are missing the exception names the
      // image view's id.
      id = R.id.imgView_element_startup_sidebar_body;
      ImageView imgViewElementStartupSidebarBody = ViewBindings.findChildViewById(rootView, id);
      if (imgViewElementStartupSidebarBody == null) {
        break missingId;
      }

      id = R.id.textView_element_startup_sidebar_body;
      TextView textViewElementStartupSidebarBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementStartupSidebarBody == null) {
        break missingId;
      }

      return new StartupEleSidebarBodyBinding((LinearLayout) rootView,
          imgViewElementStartupSidebarBody, textViewElementStartupSidebarBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
