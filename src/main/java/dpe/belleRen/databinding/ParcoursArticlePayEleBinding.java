/*
 * Binds parcours_article_pay_ele, a RelativeLayout with a nested pay_picker section and the same
 * two TextView ids that ParcoursArticleDirEleExpinfoBinding uses. bind first finds the pay_picker
 * view and wraps it through ParcoursPayPickerBinding.bind, then finds the two TextViews. The first
 * missing id ends bind with a NullPointerException naming it. Because the nested bind runs before
 * the TextView lookups, a failure inside it is raised before those views are checked.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursArticlePayEleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The nested binding for the picker section, whose children are reached through its own fields.
   */
  @NonNull
  public final ParcoursPayPickerBinding payPicker;

  @NonNull
  public final TextView textViewElementArticleName;

  @NonNull
  public final TextView textViewElementArticlePrice;

  private ParcoursArticlePayEleBinding(@NonNull RelativeLayout rootView,
      @NonNull ParcoursPayPickerBinding payPicker,
      @NonNull TextView textViewElementArticleName,
      @NonNull TextView textViewElementArticlePrice) {
    this.rootView = rootView;
    this.payPicker = payPicker;
    this.textViewElementArticleName = textViewElementArticleName;
    this.textViewElementArticlePrice = textViewElementArticlePrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursArticlePayEleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursArticlePayEleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.parcours_article_pay_ele, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursArticlePayEleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it identifies the missing view.
    missingId: {
      id = R.id.pay_picker;
      View payPicker = ViewBindings.findChildViewById(rootView, id);
      if (payPicker == null) {
        break missingId;
      }
      // Called as soon as the picker view is found, before the remaining lookups. Whatever it
      // throws leaves this method directly.
      ParcoursPayPickerBinding binding_payPicker = ParcoursPayPickerBinding.bind(payPicker);

      // Example: a layout with the picker but no name view stops here, and the message names
      // textView_element_article_name.
      id = R.id.textView_element_article_name;
      TextView textViewElementArticleName = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementArticleName == null) {
        break missingId;
      }

      id = R.id.textView_element_article_price;
      TextView textViewElementArticlePrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementArticlePrice == null) {
        break missingId;
      }

      // The stored picker field is the nested binding, not the raw View found by id.
      return new ParcoursArticlePayEleBinding((RelativeLayout) rootView, binding_payPicker,
          textViewElementArticleName, textViewElementArticlePrice);
    }
    // Builds the message from the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
