/*
 * Finds the views of the options layout by id and holds them in final fields, so callers reach
 * them without their own lookups. Both inflate overloads inflate R.layout.fragment_options and
 * hand the new root to bind, which can also wrap a root inflated elsewhere. bind looks up each
 * required id in a fixed order and stops at the first one it cannot find. It then throws a
 * NullPointerException naming that id's resource, and it builds an instance only when every lookup
 * succeeds. The root must itself be a ScrollView, because it is cast to that type for both
 * rootView and scrollViewOptions.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import dpe.belleRen.R;
import dpe.belleRen.popup.MTagField;

/**
 * Every public field is non-null once an instance exists, since bind calls the constructor only
 * after all lookups have returned a view.
 */
public final class FragmentOptionsBinding implements ViewBinding {
  /**
   * This is the same object as scrollViewOptions, and getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout LinearLayoutOptions;

  @NonNull
  public final LinearLayout LinearLayoutOptionsPremium;

  /**
   * The lookup result is assigned to an MTagField variable, so the view under
   * autoTextView_options_mTag must be that class or a subclass. Otherwise bind fails with a
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final MTagField autoTextViewOptionsMTag;

  @NonNull
  public final Button buttonPrepareCancel;

  @NonNull
  public final Button buttonPrepareStart;

  @NonNull
  public final CheckBox checkboxOptionsTrainingFreeArrows;

  @NonNull
  public final CheckBox checkboxPrepareGps;

  @NonNull
  public final EditText editTextPrepareName;

  @NonNull
  public final EditText editTextStartIndex;

  @NonNull
  public final TextInputLayout inputLayoutOptionsStartIndex;

  @NonNull
  public final LinearLayout linearLayoutOptionsTrainingsType;

  @NonNull
  public final ScrollView scrollViewOptions;

  @NonNull
  public final SeekBar seekBarPrepareArrowAmount;

  @NonNull
  public final Spinner spinnerOptionsTrainingsType;

  @NonNull
  public final Spinner spinnerPrepareCounttype;

  @NonNull
  public final TextView textViewPrepareArrowAmount;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private FragmentOptionsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout LinearLayoutOptions, @NonNull LinearLayout LinearLayoutOptionsPremium,
      @NonNull MTagField autoTextViewOptionsMTag, @NonNull Button buttonPrepareCancel,
      @NonNull Button buttonPrepareStart, @NonNull CheckBox checkboxOptionsTrainingFreeArrows,
      @NonNull CheckBox checkboxPrepareGps, @NonNull EditText editTextPrepareName,
      @NonNull EditText editTextStartIndex, @NonNull TextInputLayout inputLayoutOptionsStartIndex,
      @NonNull LinearLayout linearLayoutOptionsTrainingsType, @NonNull ScrollView scrollViewOptions,
      @NonNull SeekBar seekBarPrepareArrowAmount, @NonNull Spinner spinnerOptionsTrainingsType,
      @NonNull Spinner spinnerPrepareCounttype, @NonNull TextView textViewPrepareArrowAmount) {
    this.rootView = rootView;
    this.LinearLayoutOptions = LinearLayoutOptions;
    this.LinearLayoutOptionsPremium = LinearLayoutOptionsPremium;
    this.autoTextViewOptionsMTag = autoTextViewOptionsMTag;
    this.buttonPrepareCancel = buttonPrepareCancel;
    this.buttonPrepareStart = buttonPrepareStart;
    this.checkboxOptionsTrainingFreeArrows = checkboxOptionsTrainingFreeArrows;
    this.checkboxPrepareGps = checkboxPrepareGps;
    this.editTextPrepareName = editTextPrepareName;
    this.editTextStartIndex = editTextStartIndex;
    this.inputLayoutOptionsStartIndex = inputLayoutOptionsStartIndex;
    this.linearLayoutOptionsTrainingsType = linearLayoutOptionsTrainingsType;
    this.scrollViewOptions = scrollViewOptions;
    this.seekBarPrepareArrowAmount = seekBarPrepareArrowAmount;
    this.spinnerOptionsTrainingsType = spinnerOptionsTrainingsType;
    this.spinnerPrepareCounttype = spinnerPrepareCounttype;
    this.textViewPrepareArrowAmount = textViewPrepareArrowAmount;
  }

  /**
   * The return type narrows ViewBinding.getRoot to ScrollView as a covariant override, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no layout params from a
   * parent; the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can build
    // layout params that suit it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_options, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required id is missing the exception is thrown even though
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the missing view's id.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared throw below, so the throw
    // is written only once.
    missingId: {
      id = R.id.LinearLayout_options;
      LinearLayout LinearLayoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutOptions == null) {
        break missingId;
      }

      id = R.id.LinearLayout_options_premium;
      LinearLayout LinearLayoutOptionsPremium = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutOptionsPremium == null) {
        break missingId;
      }

      id = R.id.autoTextView_options_mTag;
      MTagField autoTextViewOptionsMTag = ViewBindings.findChildViewById(rootView, id);
      if (autoTextViewOptionsMTag == null) {
        break missingId;
      }

      id = R.id.button_prepare_cancel;
      Button buttonPrepareCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrepareCancel == null) {
        break missingId;
      }

      id = R.id.button_prepare_start;
      Button buttonPrepareStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrepareStart == null) {
        break missingId;
      }

      id = R.id.checkbox_options_training_free_arrows;
      CheckBox checkboxOptionsTrainingFreeArrows = ViewBindings.findChildViewById(rootView, id);
      if (checkboxOptionsTrainingFreeArrows == null) {
        break missingId;
      }

      id = R.id.checkbox_prepare_gps;
      CheckBox checkboxPrepareGps = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPrepareGps == null) {
        break missingId;
      }

      id = R.id.editText_prepare_name;
      EditText editTextPrepareName = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrepareName == null) {
        break missingId;
      }

      id = R.id.editText_start_index;
      EditText editTextStartIndex = ViewBindings.findChildViewById(rootView, id);
      if (editTextStartIndex == null) {
        break missingId;
      }

      id = R.id.input_layout_options_start_index;
      TextInputLayout inputLayoutOptionsStartIndex = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutOptionsStartIndex == null) {
        break missingId;
      }

      id = R.id.linearLayout_options_trainings_type;
      LinearLayout linearLayoutOptionsTrainingsType = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOptionsTrainingsType == null) {
        break missingId;
      }

      // There is no lookup here because this view is the root itself, and findChildViewById only
      // searches the root's children. The root is cast instead, id keeps its previous value, and a
      // root that is not a ScrollView fails here with ClassCastException.
      ScrollView scrollViewOptions = (ScrollView) rootView;

      id = R.id.seekBar_prepare_arrow_amount;
      SeekBar seekBarPrepareArrowAmount = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPrepareArrowAmount == null) {
        break missingId;
      }

      id = R.id.spinner_options_trainings_type;
      Spinner spinnerOptionsTrainingsType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOptionsTrainingsType == null) {
        break missingId;
      }

      id = R.id.spinner_prepare_counttype;
      Spinner spinnerPrepareCounttype = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPrepareCounttype == null) {
        break missingId;
      }

      id = R.id.textView_prepare_arrow_amount;
      TextView textViewPrepareArrowAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrepareArrowAmount == null) {
        break missingId;
      }

      // The same ScrollView is passed twice: once as the private root and once as the public
      // scrollViewOptions field.
      return new FragmentOptionsBinding((ScrollView) rootView, LinearLayoutOptions,
          LinearLayoutOptionsPremium, autoTextViewOptionsMTag, buttonPrepareCancel,
          buttonPrepareStart, checkboxOptionsTrainingFreeArrows, checkboxPrepareGps,
          editTextPrepareName, editTextStartIndex, inputLayoutOptionsStartIndex,
          linearLayoutOptionsTrainingsType, scrollViewOptions, seekBarPrepareArrowAmount,
          spinnerOptionsTrainingsType, spinnerPrepareCounttype, textViewPrepareArrowAmount);
    }
    // Reached only through a break, so id holds the first missing id. For example, if
    // button_prepare_start is absent, the first four lookups succeed and the message ends with
    // dpe.belleRen:id/button_prepare_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
