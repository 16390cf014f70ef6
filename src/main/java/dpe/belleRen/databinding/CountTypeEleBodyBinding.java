/*
 * Looks up the four required child views of the count_type_ele_body layout and keeps them together
 * with its LinearLayout root. inflate always builds the tree detached, adds it to the parent only
 * on request, and then passes it to bind. bind checks the checkbox, icon and two text views in
 * that order. The first id it cannot find ends the lookup and causes a NullPointerException
 * carrying that id's resource name.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class CountTypeEleBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxElementCountTypeFavorite;

  @NonNull
  public final ImageView imageViewElementCountTypeIcon;

  @NonNull
  public final TextView textViewElementCountTypeArrowdtl;

  @NonNull
  public final TextView textViewElementCountTypeName;

  private CountTypeEleBodyBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxElementCountTypeFavorite,
      @NonNull ImageView imageViewElementCountTypeIcon,
      @NonNull TextView textViewElementCountTypeArrowdtl,
      @NonNull TextView textViewElementCountTypeName) {
    this.rootView = rootView;
    this.checkBoxElementCountTypeFavorite = checkBoxElementCountTypeFavorite;
    this.imageViewElementCountTypeIcon = imageViewElementCountTypeIcon;
    this.textViewElementCountTypeArrowdtl = textViewElementCountTypeArrowdtl;
    this.textViewElementCountTypeName = textViewElementCountTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountTypeEleBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because root is added with
   * parent.addView; the layout is never inflated straight into the parent, so bind always receives
   * the element's own root.
   */
  @NonNull
  public static CountTypeEleBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.count_type_ele_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view, such as a recycled list row, as long as the view is a
   * LinearLayout holding all four ids; otherwise the cast at the end throws.
   */
  @NonNull
  public static CountTypeEleBodyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path. id keeps the last value
    // tried, so a missing icon reports imageView_element_count_type_icon even though the checkbox
    // was found.
    missingId: {
      id = R.id.checkBox_element_count_type_favorite;
      CheckBox checkBoxElementCountTypeFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxElementCountTypeFavorite == null) {
        break missingId;
      }

      id = R.id.imageView_element_count_type_icon;
      ImageView imageViewElementCountTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewElementCountTypeIcon == null) {
        break missingId;
      }

      id = R.id.textView_element_count_type_arrowdtl;
      TextView textViewElementCountTypeArrowdtl = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementCountTypeArrowdtl == null) {
        break missingId;
      }

      id = R.id.textView_element_count_type_name;
      TextView textViewElementCountTypeName = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementCountTypeName == null) {
        break missingId;
      }

      return new CountTypeEleBodyBinding((LinearLayout) rootView, checkBoxElementCountTypeFavorite,
          imageViewElementCountTypeIcon, textViewElementCountTypeArrowdtl,
          textViewElementCountTypeName);
    }
    // Converts the numeric id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
