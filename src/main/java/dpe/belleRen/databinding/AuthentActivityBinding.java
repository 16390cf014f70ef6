/*
 * Binds the authentication layout, rooted at a LinearLayout, to twenty-four typed child-view
 * fields so the owning screen can read and change its inputs, buttons and labels without doing its
 * own id lookups. inflate builds the tree and hands its root to bind, and bind can also be called
 * on a root inflated elsewhere. bind looks up each child by id in a fixed order, stops at the
 * first one absent and throws with that id's resource name, so an instance exists only when all
 * twenty-four views were found.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import dpe.belleRen.R;

public final class AuthentActivityBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot; no public field refers to it, since bind only looks
   * up children below it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The name matches its layout id as written; like every field here it is set once in the
   * constructor and never reassigned.
   */
  @NonNull
  public final EditText EditText01;

  @NonNull
  public final TextView TextViewAuthentCurEmail;

  @NonNull
  public final Button buttonAuthentLogin;

  @NonNull
  public final Button buttonAuthentLogoff;

  @NonNull
  public final Button buttonAuthentNotifications;

  @NonNull
  public final Button buttonAuthentPassword;

  @NonNull
  public final Button buttonAuthentProfile;

  @NonNull
  public final Button buttonAuthentSwitch;

  @NonNull
  public final CardView cardViewAuthentCreateOrLogin;

  @NonNull
  public final CheckBox checkBoxAuthentAccPrivacy;

  @NonNull
  public final EditText editTextAuthentEmail;

  @NonNull
  public final EditText editTextAuthentPassword;

  @NonNull
  public final EditText editTextAuthentPasswordVerify;

  @NonNull
  public final EditText editTextAuthentUsrname;

  /**
   * The four TextInputLayout fields are looked up by their own ids, separately from the EditText
   * fields, so the binding does not link any text field to its wrapper; a layout missing either
   * one makes bind fail on that id.
   */
  @NonNull
  public final TextInputLayout inputLayoutEmail;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final TextInputLayout inputLayoutPasswordVerify;

  @NonNull
  public final TextInputLayout inputLayoutUsrname;

  /**
   * Declared as plain View, so the lookup for it accepts a view of any class in the layout.
   */
  @NonNull
  public final View line4;

  @NonNull
  public final LinearLayout linearlayoutAuthentShowUser;

  @NonNull
  public final LinearLayout llAuthentAccPrivacy;

  @NonNull
  public final TextView textViewAuthentAccPrivacy;

  @NonNull
  public final TextView textViewAuthentCreateOrLogin;

  @NonNull
  public final TextView textViewAuthentCurUsername;

  /**
   * Private so instances come only through bind, whose null checks ensure every argument refers to
   * a found view.
   */
  private AuthentActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText EditText01,
      @NonNull TextView TextViewAuthentCurEmail, @NonNull Button buttonAuthentLogin,
      @NonNull Button buttonAuthentLogoff, @NonNull Button buttonAuthentNotifications,
      @NonNull Button buttonAuthentPassword, @NonNull Button buttonAuthentProfile,
      @NonNull Button buttonAuthentSwitch, @NonNull CardView cardViewAuthentCreateOrLogin,
      @NonNull CheckBox checkBoxAuthentAccPrivacy, @NonNull EditText editTextAuthentEmail,
      @NonNull EditText editTextAuthentPassword, @NonNull EditText editTextAuthentPasswordVerify,
      @NonNull EditText editTextAuthentUsrname, @NonNull TextInputLayout inputLayoutEmail,
      @NonNull TextInputLayout inputLayoutPassword,
      @NonNull TextInputLayout inputLayoutPasswordVerify,
      @NonNull TextInputLayout inputLayoutUsrname, @NonNull View line4,
      @NonNull LinearLayout linearlayoutAuthentShowUser, @NonNull LinearLayout llAuthentAccPrivacy,
      @NonNull TextView textViewAuthentAccPrivacy, @NonNull TextView textViewAuthentCreateOrLogin,
      @NonNull TextView textViewAuthentCurUsername) {
    this.rootView = rootView;
    this.EditText01 = EditText01;
    this.TextViewAuthentCurEmail = TextViewAuthentCurEmail;
    this.buttonAuthentLogin = buttonAuthentLogin;
    this.buttonAuthentLogoff = buttonAuthentLogoff;
    this.buttonAuthentNotifications = buttonAuthentNotifications;
    this.buttonAuthentPassword = buttonAuthentPassword;
    this.buttonAuthentProfile = buttonAuthentProfile;
    this.buttonAuthentSwitch = buttonAuthentSwitch;
    this.cardViewAuthentCreateOrLogin = cardViewAuthentCreateOrLogin;
    this.checkBoxAuthentAccPrivacy = checkBoxAuthentAccPrivacy;
    this.editTextAuthentEmail = editTextAuthentEmail;
    this.editTextAuthentPassword = editTextAuthentPassword;
    this.editTextAuthentPasswordVerify = editTextAuthentPasswordVerify;
    this.editTextAuthentUsrname = editTextAuthentUsrname;
    this.inputLayoutEmail = inputLayoutEmail;
    this.inputLayoutPassword = inputLayoutPassword;
    this.inputLayoutPasswordVerify = inputLayoutPasswordVerify;
    this.inputLayoutUsrname = inputLayoutUsrname;
    this.line4 = line4;
    this.linearlayoutAuthentShowUser = linearlayoutAuthentShowUser;
    this.llAuthentAccPrivacy = llAuthentAccPrivacy;
    this.textViewAuthentAccPrivacy = textViewAuthentAccPrivacy;
    this.textViewAuthentCreateOrLogin = textViewAuthentCreateOrLogin;
    this.textViewAuthentCurUsername = textViewAuthentCurUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself; attaching is done by
    // addView afterwards, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.authent_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthentActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id here, so breaking out of the labeled block leaves id
    // identifying the missing view; for example, if EditText01 is found but
    // TextView_authent_cur_email is not, the break comes from the second step and the exception
    // names that second id.
    missingId: {
      id = R.id.EditText01;
      // findChildViewById searches the root's descendants and returns null when none has the id;
      // if a view with the id has another class, the assignment to the declared type throws
      // ClassCastException instead.
      EditText EditText01 = ViewBindings.findChildViewById(rootView, id);
      if (EditText01 == null) {
        break missingId;
      }

      id = R.id.TextView_authent_cur_email;
      TextView TextViewAuthentCurEmail = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAuthentCurEmail == null) {
        break missingId;
      }

      id = R.id.button_authent_login;
      Button buttonAuthentLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthentLogin == null) {
        break missingId;
      }

      id = R.id.button_authent_logoff;
      Button buttonAuthentLogoff = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthentLogoff == null) {
        break missingId;
      }

      id = R.id.button_authent_notifications;
      Button buttonAuthentNotifications = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthentNotifications == null) {
        break missingId;
      }

      id = R.id.button_authent_password;
      Button buttonAuthentPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthentPassword == null) {
        break missingId;
      }

      id = R.id.button_authent_profile;
      Button buttonAuthentProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthentProfile == null) {
        break missingId;
      }

      id = R.id.button_authent_switch;
      Button buttonAuthentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthentSwitch == null) {
        break missingId;
      }

      // A missing card stops the search here even though earlier fields were found; those locals
      // are simply dropped, since nothing is built until the final return.
      id = R.id.cardView_authent_createOrLogin;
      CardView cardViewAuthentCreateOrLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAuthentCreateOrLogin == null) {
        break missingId;
      }

      id = R.id.checkBox_authent_acc_privacy;
      CheckBox checkBoxAuthentAccPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAuthentAccPrivacy == null) {
        break missingId;
      }

      id = R.id.editText_authent_email;
      EditText editTextAuthentEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextAuthentEmail == null) {
        break missingId;
      }

      id = R.id.editText_authent_password;
      EditText editTextAuthentPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextAuthentPassword == null) {
        break missingId;
      }

      id = R.id.editText_authent_password_verify;
      EditText editTextAuthentPasswordVerify = ViewBindings.findChildViewById(rootView, id);
      if (editTextAuthentPasswordVerify == null) {
        break missingId;
      }

      id = R.id.editText_authent_usrname;
      EditText editTextAuthentUsrname = ViewBindings.findChildViewById(rootView, id);
      if (editTextAuthentUsrname == null) {
        break missingId;
      }

      // The Material TextInputLayout lookups start here, after the EditText ones, so a layout
      // missing only a wrapper still fails, naming the wrapper's id.
      id = R.id.input_layout_email;
      TextInputLayout inputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.input_layout_password;
      TextInputLayout inputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.input_layout_password_verify;
      TextInputLayout inputLayoutPasswordVerify = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPasswordVerify == null) {
        break missingId;
      }

      id = R.id.input_layout_usrname;
      TextInputLayout inputLayoutUsrname = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutUsrname == null) {
        break missingId;
      }

      // Typed as View, so any view class under this id satisfies the lookup; only its absence
      // fails.
      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.linearlayout_authent_showUser;
      LinearLayout linearlayoutAuthentShowUser = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAuthentShowUser == null) {
        break missingId;
      }

      id = R.id.ll_authent_acc_privacy;
      LinearLayout llAuthentAccPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llAuthentAccPrivacy == null) {
        break missingId;
      }

      id = R.id.textView_authent_acc_privacy;
      TextView textViewAuthentAccPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthentAccPrivacy == null) {
        break missingId;
      }

      id = R.id.textView_authent_createOrLogin;
      TextView textViewAuthentCreateOrLogin = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthentCreateOrLogin == null) {
        break missingId;
      }

      id = R.id.textView_authent_cur_username;
      TextView textViewAuthentCurUsername = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthentCurUsername == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed; the root is cast to LinearLayout, so a
      // root of another class throws ClassCastException here rather than the missing-view
      // exception.
      return new AuthentActivityBinding((LinearLayout) rootView, EditText01,
          TextViewAuthentCurEmail, buttonAuthentLogin, buttonAuthentLogoff,
          buttonAuthentNotifications, buttonAuthentPassword, buttonAuthentProfile,
          buttonAuthentSwitch, cardViewAuthentCreateOrLogin, checkBoxAuthentAccPrivacy,
          editTextAuthentEmail, editTextAuthentPassword, editTextAuthentPasswordVerify,
          editTextAuthentUsrname, inputLayoutEmail, inputLayoutPassword,
          inputLayoutPasswordVerify, inputLayoutUsrname, line4, linearlayoutAuthentShowUser,
          llAuthentAccPrivacy, textViewAuthentAccPrivacy, textViewAuthentCreateOrLogin,
          textViewAuthentCurUsername);
    }
    // Runs only after a break; getResourceName turns the stored id into package:type/entry form,
    // so the message ends with, for example, id/button_authent_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
