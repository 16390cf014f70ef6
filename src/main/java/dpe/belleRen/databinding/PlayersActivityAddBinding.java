/*
 * Wraps the players_activity_add layout in typed fields so callers reach its views without
 * repeated id lookups. Either inflate overload builds the view tree and passes it to bind, which
 * finds each required child by id and only then calls the private constructor, so any returned
 * instance holds every view. bind stops at the first child it cannot find and throws. The root
 * LinearLayout is exposed by getRoot and again as LinearLayout1, and both refer to the same
 * object.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

/**
 * Layout for Add Players 
 */

public final class PlayersActivityAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final EditText editTextPlayerEmail;

  @NonNull
  public final EditText editTextPlayerName;

  @NonNull
  public final ImageView imageViewPlayerScore;

  @NonNull
  public final RadioButton radioFemale;

  @NonNull
  public final RadioGroup radioGroupPlayerSex;

  @NonNull
  public final RadioButton radioMale;

  @NonNull
  public final Spinner spinnerPlayerCounttype;

  @NonNull
  public final TextView textViewPlayerCounttype;

  @NonNull
  public final TextView textViewSelectCountType;

  private PlayersActivityAddBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull EditText editTextPlayerEmail,
      @NonNull EditText editTextPlayerName, @NonNull ImageView imageViewPlayerScore,
      @NonNull RadioButton radioFemale, @NonNull RadioGroup radioGroupPlayerSex,
      @NonNull RadioButton radioMale, @NonNull Spinner spinnerPlayerCounttype,
      @NonNull TextView textViewPlayerCounttype, @NonNull TextView textViewSelectCountType) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.editTextPlayerEmail = editTextPlayerEmail;
    this.editTextPlayerName = editTextPlayerName;
    this.imageViewPlayerScore = imageViewPlayerScore;
    this.radioFemale = radioFemale;
    this.radioGroupPlayerSex = radioGroupPlayerSex;
    this.radioMale = radioMale;
    this.spinnerPlayerCounttype = spinnerPlayerCounttype;
    this.textViewPlayerCounttype = textViewPlayerCounttype;
    this.textViewSelectCountType = textViewSelectCountType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayersActivityAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayersActivityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater derive layout params from parent but
    // leaves attaching to the next step; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.players_activity_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayersActivityAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets every failed lookup jump to the error path below with id still
    // naming the missing view; the return inside it is the only normal exit.
    missingId: {
      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException before any child is checked.
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      id = R.id.editText_Player_email;
      EditText editTextPlayerEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextPlayerEmail == null) {
        break missingId;
      }

      id = R.id.editText_Player_Name;
      EditText editTextPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (editTextPlayerName == null) {
        break missingId;
      }

      id = R.id.imageView_player_score;
      ImageView imageViewPlayerScore = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlayerScore == null) {
        break missingId;
      }

      id = R.id.radio_female;
      RadioButton radioFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioFemale == null) {
        break missingId;
      }

      id = R.id.radioGroup_Player_sex;
      RadioGroup radioGroupPlayerSex = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPlayerSex == null) {
        break missingId;
      }

      id = R.id.radio_male;
      RadioButton radioMale = ViewBindings.findChildViewById(rootView, id);
      if (radioMale == null) {
        break missingId;
      }

      id = R.id.spinner_player_counttype;
      Spinner spinnerPlayerCounttype = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlayerCounttype == null) {
        break missingId;
      }

      id = R.id.textView_player_counttype;
      TextView textViewPlayerCounttype = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlayerCounttype == null) {
        break missingId;
      }

      id = R.id.textView_select_count_type;
      TextView textViewSelectCountType = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectCountType == null) {
        break missingId;
      }

      return new PlayersActivityAddBinding((LinearLayout) rootView, LinearLayout1,
          editTextPlayerEmail, editTextPlayerName, imageViewPlayerScore, radioFemale,
          radioGroupPlayerSex, radioMale, spinnerPlayerCounttype, textViewPlayerCounttype,
          textViewSelectCountType);
    }
    // Only a break reaches here, so id is the first absent id in lookup order: if both the email
    // field and radio_male are missing, the email id is reported. getResourceName gives the full
    // package:type/entry name, and throws Resources.NotFoundException for an id unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
