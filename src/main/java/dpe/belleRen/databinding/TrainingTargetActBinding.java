/*
 * Wraps the views of the training_target_act layout in typed fields, with a ScrollView as the
 * root. The inflate overloads build the view tree and pass it to bind. bind looks up each required
 * child by id in a fixed order and stops at the first one it cannot find, then throws a
 * NullPointerException that names that id. When every lookup succeeds, bind calls the private
 * constructor, which stores the views. After that the object is read-only: all of its fields are
 * final.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;
import dpe.belleRen.popup.MTagField;

/**
 * A fully built instance holds a non-null view in every field, because bind is the only caller of
 * the private constructor and returns only after every lookup has passed.
 */
public final class TrainingTargetActBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the same object as scrollViewSettings, because bind passes the cast root
   * for both.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * This is the first lookup in bind. If several views are missing, the error message names this
   * id before any other.
   */
  @NonNull
  public final MTagField autoTextViewTargetMTag;

  @NonNull
  public final Button btnTargetHillPostureFrom;

  @NonNull
  public final Button btnTargetHillPostureTo;

  @NonNull
  public final Button btnTargetLevelAbove;

  @NonNull
  public final Button btnTargetLevelAboveSteep;

  @NonNull
  public final Button btnTargetLevelBelow;

  @NonNull
  public final Button btnTargetLevelBelowSteep;

  @NonNull
  public final Button btnTargetLevelFlat;

  @NonNull
  public final Button btnTargetPostureDownhill;

  @NonNull
  public final Button btnTargetPostureDownhillSteep;

  @NonNull
  public final Button btnTargetPostureFlat;

  @NonNull
  public final Button btnTargetPostureUphill;

  @NonNull
  public final Button btnTargetPostureUphillSteep;

  @NonNull
  public final Button btnTargetSizeLarge;

  @NonNull
  public final Button btnTargetSizeMedium;

  @NonNull
  public final Button btnTargetSizeSmall;

  @NonNull
  public final EditText editTextTargetDistEst;

  @NonNull
  public final EditText editTextTargetDistMeter;

  @NonNull
  public final EditText editTextTargetLevelMeasure;

  @NonNull
  public final LinearLayout linearLayoutTargetDisc;

  @NonNull
  public final LinearLayout linearLayoutTargetDist;

  @NonNull
  public final LinearLayout linearLayoutTargetHillPosture;

  @NonNull
  public final LinearLayout linearLayoutTargetLevel;

  @NonNull
  public final LinearLayout linearLayoutTargetPosture;

  @NonNull
  public final LinearLayout linearLayoutTargetSize;

  /**
   * Unlike the other views, this one is not searched for. It is the root view cast to ScrollView,
   * so it cannot be reported as missing.
   */
  @NonNull
  public final ScrollView scrollViewSettings;

  @NonNull
  public final TextView textViewTargetDiscTitle;

  @NonNull
  public final TextView textViewTargetDistTitle;

  @NonNull
  public final TextView textViewTargetHillPostureTitle;

  @NonNull
  public final TextView textViewTargetMtag;

  @NonNull
  public final TextView textViewTargetSizeTitle;

  /**
   * Takes 32 views: the root plus 31 field values, in the order bind supplies them. It does no
   * null checks because bind has already checked each lookup.
   */
  private TrainingTargetActBinding(@NonNull ScrollView rootView,
      @NonNull MTagField autoTextViewTargetMTag, @NonNull Button btnTargetHillPostureFrom,
      @NonNull Button btnTargetHillPostureTo, @NonNull Button btnTargetLevelAbove,
      @NonNull Button btnTargetLevelAboveSteep, @NonNull Button btnTargetLevelBelow,
      @NonNull Button btnTargetLevelBelowSteep, @NonNull Button btnTargetLevelFlat,
      @NonNull Button btnTargetPostureDownhill, @NonNull Button btnTargetPostureDownhillSteep,
      @NonNull Button btnTargetPostureFlat, @NonNull Button btnTargetPostureUphill,
      @NonNull Button btnTargetPostureUphillSteep, @NonNull Button btnTargetSizeLarge,
      @NonNull Button btnTargetSizeMedium, @NonNull Button btnTargetSizeSmall,
      @NonNull EditText editTextTargetDistEst, @NonNull EditText editTextTargetDistMeter,
      @NonNull EditText editTextTargetLevelMeasure, @NonNull LinearLayout linearLayoutTargetDisc,
      @NonNull LinearLayout linearLayoutTargetDist,
      @NonNull LinearLayout linearLayoutTargetHillPosture,
      @NonNull LinearLayout linearLayoutTargetLevel,
      @NonNull LinearLayout linearLayoutTargetPosture, @NonNull LinearLayout linearLayoutTargetSize,
      @NonNull ScrollView scrollViewSettings, @NonNull TextView textViewTargetDiscTitle,
      @NonNull TextView textViewTargetDistTitle, @NonNull TextView textViewTargetHillPostureTitle,
      @NonNull TextView textViewTargetMtag, @NonNull TextView textViewTargetSizeTitle) {
    // Plain assignments. Each parameter maps to the field of the same name, so adding a view means
    // changing the field, this parameter list and the call in bind together.
    this.rootView = rootView;
    this.autoTextViewTargetMTag = autoTextViewTargetMTag;
    this.btnTargetHillPostureFrom = btnTargetHillPostureFrom;
    this.btnTargetHillPostureTo = btnTargetHillPostureTo;
    this.btnTargetLevelAbove = btnTargetLevelAbove;
    this.btnTargetLevelAboveSteep = btnTargetLevelAboveSteep;
    this.btnTargetLevelBelow = btnTargetLevelBelow;
    this.btnTargetLevelBelowSteep = btnTargetLevelBelowSteep;
    this.btnTargetLevelFlat = btnTargetLevelFlat;
    this.btnTargetPostureDownhill = btnTargetPostureDownhill;
    this.btnTargetPostureDownhillSteep = btnTargetPostureDownhillSteep;
    this.btnTargetPostureFlat = btnTargetPostureFlat;
    this.btnTargetPostureUphill = btnTargetPostureUphill;
    this.btnTargetPostureUphillSteep = btnTargetPostureUphillSteep;
    this.btnTargetSizeLarge = btnTargetSizeLarge;
    this.btnTargetSizeMedium = btnTargetSizeMedium;
    this.btnTargetSizeSmall = btnTargetSizeSmall;
    this.editTextTargetDistEst = editTextTargetDistEst;
    this.editTextTargetDistMeter = editTextTargetDistMeter;
    this.editTextTargetLevelMeasure = editTextTargetLevelMeasure;
    this.linearLayoutTargetDisc = linearLayoutTargetDisc;
    this.linearLayoutTargetDist = linearLayoutTargetDist;
    this.linearLayoutTargetHillPosture = linearLayoutTargetHillPosture;
    this.linearLayoutTargetLevel = linearLayoutTargetLevel;
    this.linearLayoutTargetPosture = linearLayoutTargetPosture;
    this.linearLayoutTargetSize = linearLayoutTargetSize;
    this.scrollViewSettings = scrollViewSettings;
    this.textViewTargetDiscTitle = textViewTargetDiscTitle;
    this.textViewTargetDistTitle = textViewTargetDistTitle;
    this.textViewTargetHillPostureTitle = textViewTargetHillPostureTitle;
    this.textViewTargetMtag = textViewTargetMtag;
    this.textViewTargetSizeTitle = textViewTargetSizeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the root that was passed to bind, whether or not it was attached to a parent.
    return rootView;
  }

  @NonNull
  public static TrainingTargetActBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingTargetActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so that root is the layout's own top view and not
    // the parent. The parent is still used to create layout parameters. If attachToParent is true,
    // parent must be non-null, because it is dereferenced to add the view.
    View root = inflater.inflate(R.layout.training_target_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing child throws only after the view has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Finds 30 children by id under rootView and casts rootView itself to ScrollView. Only the first
   * missing child is reported. For example, if both btn_target_level_above and
   * textView_target_size_title are absent, the exception names btn_target_level_above, because
   * that lookup comes earlier.
   */
  @NonNull
  public static TrainingTargetActBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // id is reassigned just before each lookup, so when the block is left early it still holds the
    // id of the lookup that failed. Moving an assignment after its lookup would report the wrong
    // view.
    missingId: {
      id = R.id.autoTextView_target_mTag;
      // ViewBindings.findChildViewById returns null when no view under rootView has the id. The
      // null check below turns that into a jump out of the labeled block.
      MTagField autoTextViewTargetMTag = ViewBindings.findChildViewById(rootView, id);
      if (autoTextViewTargetMTag == null) {
        break missingId;
      }

      id = R.id.btn_target_hill_posture_from;
      Button btnTargetHillPostureFrom = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetHillPostureFrom == null) {
        break missingId;
      }

      id = R.id.btn_target_hill_posture_to;
      Button btnTargetHillPostureTo = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetHillPostureTo == null) {
        break missingId;
      }

      id = R.id.btn_target_level_above;
      Button btnTargetLevelAbove = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetLevelAbove == null) {
        break missingId;
      }

      id = R.id.btn_target_level_above_steep;
      Button btnTargetLevelAboveSteep = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetLevelAboveSteep == null) {
        break missingId;
      }

      id = R.id.btn_target_level_below;
      Button btnTargetLevelBelow = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetLevelBelow == null) {
        break missingId;
      }

      id = R.id.btn_target_level_below_steep;
      Button btnTargetLevelBelowSteep = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetLevelBelowSteep == null) {
        break missingId;
      }

      id = R.id.btn_target_level_flat;
      Button btnTargetLevelFlat = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetLevelFlat == null) {
        break missingId;
      }

      id = R.id.btn_target_posture_downhill;
      Button btnTargetPostureDownhill = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetPostureDownhill == null) {
        break missingId;
      }

      id = R.id.btn_target_posture_downhill_steep;
      Button btnTargetPostureDownhillSteep = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetPostureDownhillSteep == null) {
        break missingId;
      }

      id = R.id.btn_target_posture_flat;
      Button btnTargetPostureFlat = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetPostureFlat == null) {
        break missingId;
      }

      id = R.id.btn_target_posture_uphill;
      Button btnTargetPostureUphill = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetPostureUphill == null) {
        break missingId;
      }

      id = R.id.btn_target_posture_uphill_steep;
      Button btnTargetPostureUphillSteep = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetPostureUphillSteep == null) {
        break missingId;
      }

      id = R.id.btn_target_size_large;
      Button btnTargetSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetSizeLarge == null) {
        break missingId;
      }

      id = R.id.btn_target_size_medium;
      Button btnTargetSizeMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetSizeMedium == null) {
        break missingId;
      }

      id = R.id.btn_target_size_small;
      Button btnTargetSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetSizeSmall == null) {
        break missingId;
      }

      id = R.id.editText_target_dist_est;
      EditText editTextTargetDistEst = ViewBindings.findChildViewById(rootView, id);
      if (editTextTargetDistEst == null) {
        break missingId;
      }

      id = R.id.editText_target_dist_meter;
      EditText editTextTargetDistMeter = ViewBindings.findChildViewById(rootView, id);
      if (editTextTargetDistMeter == null) {
        break missingId;
      }

      id = R.id.editText_target_level_measure;
      EditText editTextTargetLevelMeasure = ViewBindings.findChildViewById(rootView, id);
      if (editTextTargetLevelMeasure == null) {
        break missingId;
      }

      id = R.id.linearLayout_target_disc;
      LinearLayout linearLayoutTargetDisc = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTargetDisc == null) {
        break missingId;
      }

      id = R.id.linearLayout_target_dist;
      LinearLayout linearLayoutTargetDist = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTargetDist == null) {
        break missingId;
      }

      id = R.id.linearLayout_target_hill_posture;
      LinearLayout linearLayoutTargetHillPosture = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTargetHillPosture == null) {
        break missingId;
      }

      id = R.id.linearLayout_target_level;
      LinearLayout linearLayoutTargetLevel = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTargetLevel == null) {
        break missingId;
      }

      id = R.id.linearLayout_target_posture;
      LinearLayout linearLayoutTargetPosture = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTargetPosture == null) {
        break missingId;
      }

      id = R.id.linearLayout_target_size;
      LinearLayout linearLayoutTargetSize = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTargetSize == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a root that is not a ScrollView fails with a
      // ClassCastException only after the six LinearLayout lookups have passed. A missing earlier
      // child still gives the NullPointerException first.
      ScrollView scrollViewSettings = (ScrollView) rootView;

      id = R.id.textView_target_disc_title;
      TextView textViewTargetDiscTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetDiscTitle == null) {
        break missingId;
      }

      id = R.id.textView_target_dist_title;
      TextView textViewTargetDistTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetDistTitle == null) {
        break missingId;
      }

      id = R.id.textView_target_hill_posture_title;
      TextView textViewTargetHillPostureTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetHillPostureTitle == null) {
        break missingId;
      }

      id = R.id.textView_target_mtag;
      TextView textViewTargetMtag = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetMtag == null) {
        break missingId;
      }

      id = R.id.textView_target_size_title;
      TextView textViewTargetSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetSizeTitle == null) {
        break missingId;
      }

      // Reached only when all 30 lookups found a view. The root is passed twice, once as rootView
      // and once as scrollViewSettings.
      return new TrainingTargetActBinding((ScrollView) rootView, autoTextViewTargetMTag,
          btnTargetHillPostureFrom, btnTargetHillPostureTo, btnTargetLevelAbove,
          btnTargetLevelAboveSteep, btnTargetLevelBelow, btnTargetLevelBelowSteep,
          btnTargetLevelFlat, btnTargetPostureDownhill, btnTargetPostureDownhillSteep,
          btnTargetPostureFlat, btnTargetPostureUphill, btnTargetPostureUphillSteep,
          btnTargetSizeLarge, btnTargetSizeMedium, btnTargetSizeSmall, editTextTargetDistEst,
          editTextTargetDistMeter, editTextTargetLevelMeasure, linearLayoutTargetDisc,
          linearLayoutTargetDist, linearLayoutTargetHillPosture, linearLayoutTargetLevel,
          linearLayoutTargetPosture, linearLayoutTargetSize, scrollViewSettings,
          textViewTargetDiscTitle, textViewTargetDistTitle, textViewTargetHillPostureTitle,
          textViewTargetMtag, textViewTargetSizeTitle);
    }
    // Turns the numeric id into its resource name, so the message identifies the missing view in
    // readable form and not as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is fixed by this code. Callers that catch failures from bind must expect
    // a NullPointerException here, not an inflation error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
