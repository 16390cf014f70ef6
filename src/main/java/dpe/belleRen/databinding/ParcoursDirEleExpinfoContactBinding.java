/*
 * Binds the parcours_dir_ele_expinfo_contact layout, whose root is a LinearLayout, to four
 * TextViews for mail, name, phone and web link. Both inflate overloads end in bind, which looks
 * the four up in that order and either returns a binding holding all of them or throws naming the
 * first one absent.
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

public final class ParcoursDirEleExpinfoContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewElementExpinfoContactMail;

  @NonNull
  public final TextView textViewElementExpinfoContactName;

  @NonNull
  public final TextView textViewElementExpinfoContactPhone;

  @NonNull
  public final TextView textViewElementExpinfoContactWeblink;

  private ParcoursDirEleExpinfoContactBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewElementExpinfoContactMail,
      @NonNull TextView textViewElementExpinfoContactName,
      @NonNull TextView textViewElementExpinfoContactPhone,
      @NonNull TextView textViewElementExpinfoContactWeblink) {
    this.rootView = rootView;
    this.textViewElementExpinfoContactMail = textViewElementExpinfoContactMail;
    this.textViewElementExpinfoContactName = textViewElementExpinfoContactName;
    this.textViewElementExpinfoContactPhone = textViewElementExpinfoContactPhone;
    this.textViewElementExpinfoContactWeblink = textViewElementExpinfoContactWeblink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirEleExpinfoContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursDirEleExpinfoContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; when attachToParent is true the addView below attaches
    // the root, and a null parent then fails there.
    View root = inflater.inflate(R.layout.parcours_dir_ele_expinfo_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirEleExpinfoContactBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that breaking out of this block leaves it on the
    // missing view; with mail and name found but phone absent, the exception names
    // textView_element_expinfo_contact_phone.
    missingId: {
      id = R.id.textView_element_expinfo_contact_mail;
      TextView textViewElementExpinfoContactMail = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoContactMail == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_contact_name;
      TextView textViewElementExpinfoContactName = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoContactName == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_contact_phone;
      TextView textViewElementExpinfoContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoContactPhone == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_contact_weblink;
      TextView textViewElementExpinfoContactWeblink = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoContactWeblink == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, and a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new ParcoursDirEleExpinfoContactBinding((LinearLayout) rootView,
          textViewElementExpinfoContactMail, textViewElementExpinfoContactName,
          textViewElementExpinfoContactPhone, textViewElementExpinfoContactWeblink);
    }
    // Reached only through a break; id holds the failed lookup, and getResourceName supplies its
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
