/*
 * Wraps the view tree of the R.layout.dialog_count_type layout, whose root is a ScrollView, giving
 * typed access to its button, image, spinner and two text views. Both inflate overloads build the
 * tree and hand it to bind, which looks up each required child by id and calls the private
 * constructor only after all are found, so every field of a returned object is non-null. A missing
 * child makes bind throw rather than return a partial object.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class DialogCountTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCountType;

  @NonNull
  public final ImageView imageViewPlayerScore;

  /**
   * Holds the same object as the root, so this field and getRoot return one view.
   */
  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final Spinner spinnerPlayerCounttype;

  @NonNull
  public final TextView textViewCountTypeChooseBody;

  @NonNull
  public final TextView textViewPlayerCounttype;

  private DialogCountTypeBinding(@NonNull ScrollView rootView, @NonNull Button buttonCountType,
      @NonNull ImageView imageViewPlayerScore, @NonNull ScrollView scrollView1,
      @NonNull Spinner spinnerPlayerCounttype, @NonNull TextView textViewCountTypeChooseBody,
      @NonNull TextView textViewPlayerCounttype) {
    this.rootView = rootView;
    this.buttonCountType = buttonCountType;
    this.imageViewPlayerScore = imageViewPlayerScore;
    this.scrollView1 = scrollView1;
    this.spinnerPlayerCounttype = spinnerPlayerCounttype;
    this.textViewCountTypeChooseBody = textViewCountTypeChooseBody;
    this.textViewPlayerCounttype = textViewPlayerCounttype;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCountTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes the root's layout parameters, and
    // attaching is done by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_count_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_count_type;
      Button buttonCountType = ViewBindings.findChildViewById(rootView, id);
      if (buttonCountType == null) {
        break missingId;
      }

      id = R.id.imageView_player_score;
      ImageView imageViewPlayerScore = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlayerScore == null) {
        break missingId;
      }

      // The root itself fills this field, and findChildViewById searches only below the root, so
      // the root is cast instead of looked up; a root that is not a ScrollView throws
      // ClassCastException here, before the spinner is checked.
      ScrollView scrollView1 = (ScrollView) rootView;

      id = R.id.spinner_player_counttype;
      Spinner spinnerPlayerCounttype = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlayerCounttype == null) {
        break missingId;
      }

      id = R.id.textView_count_type_choose_body;
      TextView textViewCountTypeChooseBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountTypeChooseBody == null) {
        break missingId;
      }

      id = R.id.textView_player_counttype;
      TextView textViewPlayerCounttype = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlayerCounttype == null) {
        break missingId;
      }

      return new DialogCountTypeBinding((ScrollView) rootView, buttonCountType,
          imageViewPlayerScore, scrollView1, spinnerPlayerCounttype, textViewCountTypeChooseBody,
          textViewPlayerCounttype);
    }
    // Reports the first id that failed as a full resource name, such as
    // dpe.belleRen:id/button_count_type when the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
