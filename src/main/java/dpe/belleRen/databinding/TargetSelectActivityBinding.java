/*
 * Binds the target_select_activity layout, whose LinearLayout root holds a name EditText, four
 * group Buttons, a clear ImageButton, a PhotoView image, a group LinearLayout, a ListView and two
 * TextViews. inflate creates the tree and hands it to bind, which finds each of these by id and
 * builds the binding once all are present. One field, linearlayoutTarget, is not looked up at all:
 * it is the root view itself, so it and getRoot return the same object. A missing child ends bind
 * with an exception naming that child's id.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import dpe.belleRen.R;

public final class TargetSelectActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText autoTextViewTargetName;

  @NonNull
  public final Button btnTargetGroup1;

  @NonNull
  public final Button btnTargetGroup2;

  @NonNull
  public final Button btnTargetGroup3;

  @NonNull
  public final Button btnTargetGroup4;

  @NonNull
  public final ImageButton imageButtonTargetClear;

  /**
   * Typed as the PhotoView class from the imported photoview library; the view with this id must
   * be of that class for bind's assignment to succeed.
   */
  @NonNull
  public final PhotoView imageViewTargetImage;

  @NonNull
  public final LinearLayout linearLayoutTargetGroup;

  /**
   * Holds the same object as rootView, set in bind from the root itself rather than found by id.
   */
  @NonNull
  public final LinearLayout linearlayoutTarget;

  @NonNull
  public final ListView listViewTargetList;

  @NonNull
  public final TextView textViewTargetGroupTitle;

  @NonNull
  public final TextView textViewTargetTitle;

  private TargetSelectActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText autoTextViewTargetName, @NonNull Button btnTargetGroup1,
      @NonNull Button btnTargetGroup2, @NonNull Button btnTargetGroup3,
      @NonNull Button btnTargetGroup4, @NonNull ImageButton imageButtonTargetClear,
      @NonNull PhotoView imageViewTargetImage, @NonNull LinearLayout linearLayoutTargetGroup,
      @NonNull LinearLayout linearlayoutTarget, @NonNull ListView listViewTargetList,
      @NonNull TextView textViewTargetGroupTitle, @NonNull TextView textViewTargetTitle) {
    this.rootView = rootView;
    this.autoTextViewTargetName = autoTextViewTargetName;
    this.btnTargetGroup1 = btnTargetGroup1;
    this.btnTargetGroup2 = btnTargetGroup2;
    this.btnTargetGroup3 = btnTargetGroup3;
    this.btnTargetGroup4 = btnTargetGroup4;
    this.imageButtonTargetClear = imageButtonTargetClear;
    this.imageViewTargetImage = imageViewTargetImage;
    this.linearLayoutTargetGroup = linearLayoutTargetGroup;
    this.linearlayoutTarget = linearlayoutTarget;
    this.listViewTargetList = listViewTargetList;
    this.textViewTargetGroupTitle = textViewTargetGroupTitle;
    this.textViewTargetTitle = textViewTargetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does when asked, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.target_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetSelectActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Lookups follow field order and stop at the first null; if, say, btn_target_group_3 and the
    // list view are both missing, the error names btn_target_group_3 because its lookup runs
    // earlier.
    missingId: {
      id = R.id.autoTextView_target_name;
      EditText autoTextViewTargetName = ViewBindings.findChildViewById(rootView, id);
      if (autoTextViewTargetName == null) {
        break missingId;
      }

      id = R.id.btn_target_group_1;
      Button btnTargetGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetGroup1 == null) {
        break missingId;
      }

      id = R.id.btn_target_group_2;
      Button btnTargetGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetGroup2 == null) {
        break missingId;
      }

      id = R.id.btn_target_group_3;
      Button btnTargetGroup3 = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetGroup3 == null) {
        break missingId;
      }

      id = R.id.btn_target_group_4;
      Button btnTargetGroup4 = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetGroup4 == null) {
        break missingId;
      }

      id = R.id.imageButton_target_clear;
      ImageButton imageButtonTargetClear = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonTargetClear == null) {
        break missingId;
      }

      id = R.id.imageView_target_image;
      PhotoView imageViewTargetImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTargetImage == null) {
        break missingId;
      }

      id = R.id.linearLayout_target_group;
      LinearLayout linearLayoutTargetGroup = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTargetGroup == null) {
        break missingId;
      }

      // The root is taken directly instead of being searched for, so this step cannot fail as
      // missing and leaves id unchanged. A root that is not a LinearLayout throws
      // ClassCastException here, before the remaining lookups.
      LinearLayout linearlayoutTarget = (LinearLayout) rootView;

      id = R.id.listView_target_list;
      ListView listViewTargetList = ViewBindings.findChildViewById(rootView, id);
      if (listViewTargetList == null) {
        break missingId;
      }

      id = R.id.textView_target_group_title;
      TextView textViewTargetGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetGroupTitle == null) {
        break missingId;
      }

      id = R.id.textView_target_title;
      TextView textViewTargetTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the root is passed twice, once as rootView
      // and once as linearlayoutTarget.
      return new TargetSelectActivityBinding((LinearLayout) rootView, autoTextViewTargetName,
          btnTargetGroup1, btnTargetGroup2, btnTargetGroup3, btnTargetGroup4,
          imageButtonTargetClear, imageViewTargetImage, linearLayoutTargetGroup, linearlayoutTarget,
          listViewTargetList, textViewTargetGroupTitle, textViewTargetTitle);
    }
    // Because the root step does not touch id, id at this point is always one of the eleven
    // searched ids, the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
