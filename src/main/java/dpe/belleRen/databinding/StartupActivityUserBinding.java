/*
 * Binds the startup_activity_user layout: inflate builds the view tree from that resource and
 * passes it to bind, which finds three TextViews and an ImageView by id and keeps them in final
 * fields beside the root. Both inflate paths end in bind. A tree missing any required view
 * therefore fails the same way, whether it was freshly inflated or supplied by the caller.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class StartupActivityUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView TextViewAuthentCurEmail;

  @NonNull
  public final TextView TextViewAuthentCurPremium;

  @NonNull
  public final ImageView imgViewElementStartupSidebarUsr;

  @NonNull
  public final TextView textViewAuthentCurUsername;

  private StartupActivityUserBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView TextViewAuthentCurEmail, @NonNull TextView TextViewAuthentCurPremium,
      @NonNull ImageView imgViewElementStartupSidebarUsr,
      @NonNull TextView textViewAuthentCurUsername) {
    this.rootView = rootView;
    this.TextViewAuthentCurEmail = TextViewAuthentCurEmail;
    this.TextViewAuthentCurPremium = TextViewAuthentCurPremium;
    this.imgViewElementStartupSidebarUsr = imgViewElementStartupSidebarUsr;
    this.textViewAuthentCurUsername = textViewAuthentCurUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartupActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left false in the inflater call and done by addView below, so the parent
    // only supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.startup_activity_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupActivityUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Lookups run in field order, and the first null leaves the block, skipping the return; if the
    // email and premium views exist but the image view does not, id still holds the image view's
    // id at the throw.
    missingId: {
      id = R.id.TextView_authent_cur_email;
      TextView TextViewAuthentCurEmail = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAuthentCurEmail == null) {
        break missingId;
      }

      id = R.id.TextView_authent_cur_premium;
      TextView TextViewAuthentCurPremium = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAuthentCurPremium == null) {
        break missingId;
      }

      id = R.id.imgView_element_startup_sidebar_usr;
      ImageView imgViewElementStartupSidebarUsr = ViewBindings.findChildViewById(rootView, id);
      if (imgViewElementStartupSidebarUsr == null) {
        break missingId;
      }

      id = R.id.textView_authent_cur_username;
      TextView textViewAuthentCurUsername = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthentCurUsername == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new StartupActivityUserBinding((RelativeLayout) rootView, TextViewAuthentCurEmail,
          TextViewAuthentCurPremium, imgViewElementStartupSidebarUsr, textViewAuthentCurUsername);
    }
    // getResourceName turns the numeric id into its resource name, so the exception text names the
    // view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
