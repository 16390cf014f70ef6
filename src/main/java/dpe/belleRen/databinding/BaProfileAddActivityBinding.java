/*
 * Binds the add-profile form layout, whose root is a ScrollView, to its eleven text inputs, a
 * spinner and a title label so the owning screen can read and fill them through final fields.
 * inflate builds the tree and hands the root to bind, and bind can also take a root inflated
 * elsewhere. bind resolves the children by id in a fixed order, takes the scroll view field from
 * the root itself, and either returns a complete holder or throws naming the first id it could not
 * find.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class BaProfileAddActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; scrollViewSettings refers to the same object because bind passes the root
   * for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editTextBaProfileArrowDesc;

  @NonNull
  public final EditText editTextBaProfileArrowLength;

  @NonNull
  public final EditText editTextBaProfileArrowWeight;

  @NonNull
  public final EditText editTextBaProfileBowDesc;

  @NonNull
  public final EditText editTextBaProfileBowLength;

  @NonNull
  public final EditText editTextBaProfileBowWeight;

  @NonNull
  public final EditText editTextBaProfileBraceHeight;

  @NonNull
  public final EditText editTextBaProfileDiameter;

  @NonNull
  public final EditText editTextBaProfileDrawweight;

  @NonNull
  public final EditText editTextBaProfileName;

  @NonNull
  public final EditText editTextBaProfileSpine;

  /**
   * Not found by lookup: bind fills it from the root, so it is never a separate child view.
   */
  @NonNull
  public final ScrollView scrollViewSettings;

  @NonNull
  public final Spinner spinnerBaProfileArrowtype;

  @NonNull
  public final TextView textViewBaProfileBowTitle;

  /**
   * Private so instances come only through bind, after every looked-up argument has passed its
   * null check.
   */
  private BaProfileAddActivityBinding(@NonNull ScrollView rootView,
      @NonNull EditText editTextBaProfileArrowDesc,
      @NonNull EditText editTextBaProfileArrowLength,
      @NonNull EditText editTextBaProfileArrowWeight,
      @NonNull EditText editTextBaProfileBowDesc,
      @NonNull EditText editTextBaProfileBowLength,
      @NonNull EditText editTextBaProfileBowWeight,
      @NonNull EditText editTextBaProfileBraceHeight,
      @NonNull EditText editTextBaProfileDiameter,
      @NonNull EditText editTextBaProfileDrawweight, @NonNull EditText editTextBaProfileName,
      @NonNull EditText editTextBaProfileSpine, @NonNull ScrollView scrollViewSettings,
      @NonNull Spinner spinnerBaProfileArrowtype, @NonNull TextView textViewBaProfileBowTitle) {
    this.rootView = rootView;
    this.editTextBaProfileArrowDesc = editTextBaProfileArrowDesc;
    this.editTextBaProfileArrowLength = editTextBaProfileArrowLength;
    this.editTextBaProfileArrowWeight = editTextBaProfileArrowWeight;
    this.editTextBaProfileBowDesc = editTextBaProfileBowDesc;
    this.editTextBaProfileBowLength = editTextBaProfileBowLength;
    this.editTextBaProfileBowWeight = editTextBaProfileBowWeight;
    this.editTextBaProfileBraceHeight = editTextBaProfileBraceHeight;
    this.editTextBaProfileDiameter = editTextBaProfileDiameter;
    this.editTextBaProfileDrawweight = editTextBaProfileDrawweight;
    this.editTextBaProfileName = editTextBaProfileName;
    this.editTextBaProfileSpine = editTextBaProfileSpine;
    this.scrollViewSettings = scrollViewSettings;
    this.spinnerBaProfileArrowtype = spinnerBaProfileArrowtype;
    this.textViewBaProfileBowTitle = textViewBaProfileBowTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaProfileAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaProfileAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the ScrollView root itself; the later addView needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ba_profile_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaProfileAddActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the lookup, so a break out of this labeled block leaves id
    // naming the view that was absent; the first missing view in this order is the one reported.
    missingId: {
      id = R.id.editText_ba_profile_arrow_desc;
      // findChildViewById searches the root's descendants and returns null when none has the id; a
      // view of another class under the id makes this assignment throw ClassCastException.
      EditText editTextBaProfileArrowDesc = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileArrowDesc == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_arrow_length;
      EditText editTextBaProfileArrowLength = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileArrowLength == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_arrow_weight;
      EditText editTextBaProfileArrowWeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileArrowWeight == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_bow_desc;
      EditText editTextBaProfileBowDesc = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileBowDesc == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_bow_length;
      EditText editTextBaProfileBowLength = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileBowLength == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_bow_weight;
      EditText editTextBaProfileBowWeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileBowWeight == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_brace_height;
      EditText editTextBaProfileBraceHeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileBraceHeight == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_diameter;
      EditText editTextBaProfileDiameter = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileDiameter == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_drawweight;
      EditText editTextBaProfileDrawweight = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileDrawweight == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_Name;
      EditText editTextBaProfileName = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileName == null) {
        break missingId;
      }

      id = R.id.editText_ba_profile_spine;
      EditText editTextBaProfileSpine = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaProfileSpine == null) {
        break missingId;
      }

      // Taken from the root because findChildViewById searches only below the root, not the root
      // itself; the cast comes after the eleven text-field lookups, so a missing text field is
      // reported before a root of the wrong class would throw ClassCastException.
      ScrollView scrollViewSettings = (ScrollView) rootView;

      // Lookups resume after the root cast; a missing spinner or title still ends the block with
      // id naming it.
      id = R.id.spinner_ba_profile_arrowtype;
      Spinner spinnerBaProfileArrowtype = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBaProfileArrowtype == null) {
        break missingId;
      }

      id = R.id.textView_ba_profile_bow_title;
      TextView textViewBaProfileBowTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBaProfileBowTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it already passed the same cast above,
      // so this one cannot fail.
      return new BaProfileAddActivityBinding((ScrollView) rootView, editTextBaProfileArrowDesc,
          editTextBaProfileArrowLength, editTextBaProfileArrowWeight, editTextBaProfileBowDesc,
          editTextBaProfileBowLength, editTextBaProfileBowWeight, editTextBaProfileBraceHeight,
          editTextBaProfileDiameter, editTextBaProfileDrawweight, editTextBaProfileName,
          editTextBaProfileSpine, scrollViewSettings, spinnerBaProfileArrowtype,
          textViewBaProfileBowTitle);
    }
    // getResourceName expands the stored id to package:type/entry form, so a form without the
    // spine field yields a message ending in id/editText_ba_profile_spine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
