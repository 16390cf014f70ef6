/*
 * Binds parcours_article_dir_ele_expinfo, a RelativeLayout with two TextViews. inflate builds the
 * layout, and bind finds both TextViews by id, name view first. A missing one ends bind with a
 * NullPointerException naming it; otherwise both go with the root into final fields. The same two
 * ids are also looked up by ParcoursArticlePayEleBinding under its own layout.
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

public final class ParcoursArticleDirEleExpinfoBinding implements ViewBinding {
  /**
   * Returned by getRoot, which requires a RelativeLayout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewElementArticleName;

  @NonNull
  public final TextView textViewElementArticlePrice;

  private ParcoursArticleDirEleExpinfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textViewElementArticleName,
      @NonNull TextView textViewElementArticlePrice) {
    this.rootView = rootView;
    this.textViewElementArticleName = textViewElementArticleName;
    this.textViewElementArticlePrice = textViewElementArticlePrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursArticleDirEleExpinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursArticleDirEleExpinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. The parent only supplies layout params, and addView below
    // attaches when requested.
    View root = inflater.inflate(R.layout.parcours_article_dir_ele_expinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursArticleDirEleExpinfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump to a single error path with id already set.
    missingId: {
      id = R.id.textView_element_article_name;
      TextView textViewElementArticleName = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementArticleName == null) {
        break missingId;
      }

      // Runs only if the name view was found, so a missing name view means the price view is never
      // checked.
      id = R.id.textView_element_article_price;
      TextView textViewElementArticlePrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementArticlePrice == null) {
        break missingId;
      }

      // The cast of the root can still throw ClassCastException after both lookups succeed.
      return new ParcoursArticleDirEleExpinfoBinding((RelativeLayout) rootView,
          textViewElementArticleName, textViewElementArticlePrice);
    }
    // The message names the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
