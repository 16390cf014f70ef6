/*
 * Holds typed references to the views of the help_activity layout: a LinearLayout root and five
 * TextViews found by id. inflate builds the hierarchy and hands it to bind, which looks up each
 * TextView in turn and builds the binding only when all five are present. Otherwise it throws a
 * NullPointerException that names the first id it could not find.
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

public final class HelpActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutHelp;

  @NonNull
  public final TextView textViewLink3dturnier;

  @NonNull
  public final TextView textViewLinkFreshdesk;

  @NonNull
  public final TextView textViewLinkMail;

  @NonNull
  public final TextView textViewLinkPolicy;

  @NonNull
  public final TextView textViewLinkTelegram;

  private HelpActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutHelp, @NonNull TextView textViewLink3dturnier,
      @NonNull TextView textViewLinkFreshdesk, @NonNull TextView textViewLinkMail,
      @NonNull TextView textViewLinkPolicy, @NonNull TextView textViewLinkTelegram) {
    this.rootView = rootView;
    this.linearLayoutHelp = linearLayoutHelp;
    this.textViewLink3dturnier = textViewLink3dturnier;
    this.textViewLinkFreshdesk = textViewLinkFreshdesk;
    this.textViewLinkMail = textViewLinkMail;
    this.textViewLinkPolicy = textViewLinkPolicy;
    this.textViewLinkTelegram = textViewLinkTelegram;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root to the parent itself afterwards,
    // so the binding's root is the inflated view, not the parent.
    View root = inflater.inflate(R.layout.help_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each break skips the return and goes to the error path, with id still set to
    // the id that was not found.
    missingId: {
      // The root is also stored as linearLayoutHelp, so both fields refer to the same view. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout linearLayoutHelp = (LinearLayout) rootView;

      id = R.id.textView_link_3dturnier;
      TextView textViewLink3dturnier = ViewBindings.findChildViewById(rootView, id);
      if (textViewLink3dturnier == null) {
        break missingId;
      }

      id = R.id.textView_link_freshdesk;
      TextView textViewLinkFreshdesk = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkFreshdesk == null) {
        break missingId;
      }

      id = R.id.textView_link_mail;
      TextView textViewLinkMail = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkMail == null) {
        break missingId;
      }

      id = R.id.textView_link_policy;
      TextView textViewLinkPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkPolicy == null) {
        break missingId;
      }

      id = R.id.textView_link_telegram;
      TextView textViewLinkTelegram = ViewBindings.findChildViewById(rootView, id);
      if (textViewLinkTelegram == null) {
        break missingId;
      }

      return new HelpActivityBinding((LinearLayout) rootView, linearLayoutHelp,
          textViewLink3dturnier, textViewLinkFreshdesk, textViewLinkMail, textViewLinkPolicy,
          textViewLinkTelegram);
    }
    // getResourceName turns the numeric id into its resource name for the message, so the text
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
