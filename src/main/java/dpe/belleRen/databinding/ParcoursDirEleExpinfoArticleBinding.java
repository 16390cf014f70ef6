/*
 * Binds the parcours_dir_ele_expinfo_article layout, whose root is a TabHost, to typed references
 * for three LinearLayouts, the tab content FrameLayout and the TabWidget. The last two use the
 * framework ids android.R.id.tabcontent and android.R.id.tabs rather than app ids. The inflate
 * overloads create the tree and pass it to bind, which resolves the children in a fixed order and
 * throws naming the first one absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursDirEleExpinfoArticleBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  @NonNull
  public final LinearLayout llElementExpinfoArticleMember;

  @NonNull
  public final LinearLayout llElementExpinfoArticleMulti;

  @NonNull
  public final LinearLayout llElementExpinfoArticleSingle;

  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Holds the same object as rootView, because bind assigns the root itself to this field.
   */
  @NonNull
  public final TabHost tabhostElementParcours;

  @NonNull
  public final TabWidget tabs;

  private ParcoursDirEleExpinfoArticleBinding(@NonNull TabHost rootView,
      @NonNull LinearLayout llElementExpinfoArticleMember,
      @NonNull LinearLayout llElementExpinfoArticleMulti,
      @NonNull LinearLayout llElementExpinfoArticleSingle, @NonNull FrameLayout tabcontent,
      @NonNull TabHost tabhostElementParcours, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.llElementExpinfoArticleMember = llElementExpinfoArticleMember;
    this.llElementExpinfoArticleMulti = llElementExpinfoArticleMulti;
    this.llElementExpinfoArticleSingle = llElementExpinfoArticleSingle;
    this.tabcontent = tabcontent;
    this.tabhostElementParcours = tabhostElementParcours;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirEleExpinfoArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursDirEleExpinfoArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params because attach is false; attaching happens through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.parcours_dir_ele_expinfo_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirEleExpinfoArticleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw after the block, and id still holds the id that failed,
    // so the message names the first missing view in this order.
    missingId: {
      id = R.id.ll_element_expinfo_article_member;
      LinearLayout llElementExpinfoArticleMember = ViewBindings.findChildViewById(rootView, id);
      if (llElementExpinfoArticleMember == null) {
        break missingId;
      }

      id = R.id.ll_element_expinfo_article_multi;
      LinearLayout llElementExpinfoArticleMulti = ViewBindings.findChildViewById(rootView, id);
      if (llElementExpinfoArticleMulti == null) {
        break missingId;
      }

      id = R.id.ll_element_expinfo_article_single;
      LinearLayout llElementExpinfoArticleSingle = ViewBindings.findChildViewById(rootView, id);
      if (llElementExpinfoArticleSingle == null) {
        break missingId;
      }

      // A framework id, so if the view is absent the message carries the android package, as
      // android:id/tabcontent.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so it can never return the TabHost itself;
      // the root is cast instead, and a root of another type throws ClassCastException here.
      TabHost tabhostElementParcours = (TabHost) rootView;

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new ParcoursDirEleExpinfoArticleBinding((TabHost) rootView,
          llElementExpinfoArticleMember, llElementExpinfoArticleMulti, llElementExpinfoArticleSingle,
          tabcontent, tabhostElementParcours, tabs);
    }
    // getResourceName turns the int id into its package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
