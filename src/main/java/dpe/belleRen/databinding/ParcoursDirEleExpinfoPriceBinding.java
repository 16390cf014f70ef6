/*
 * Binds the parcours_dir_ele_expinfo_price layout, whose root is a LinearLayout, to three
 * TextViews for single, special and year prices. Both inflate overloads end in bind, which looks
 * the three up in that order and either returns a binding holding them or throws naming the first
 * one absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursDirEleExpinfoPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewElementExpinfoSingleprice;

  @NonNull
  public final TextView textViewElementExpinfoSpecialprice;

  @NonNull
  public final TextView textViewElementExpinfoYearprice;

  private ParcoursDirEleExpinfoPriceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewElementExpinfoSingleprice,
      @NonNull TextView textViewElementExpinfoSpecialprice,
      @NonNull TextView textViewElementExpinfoYearprice) {
    this.rootView = rootView;
    this.textViewElementExpinfoSingleprice = textViewElementExpinfoSingleprice;
    this.textViewElementExpinfoSpecialprice = textViewElementExpinfoSpecialprice;
    this.textViewElementExpinfoYearprice = textViewElementExpinfoYearprice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirEleExpinfoPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, leaving the root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursDirEleExpinfoPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; the parent only shapes layout params, and addView below
    // attaches when asked, failing if the parent is null.
    View root = inflater.inflate(R.layout.parcours_dir_ele_expinfo_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirEleExpinfoPriceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view; with singleprice
    // found but specialprice absent, the exception names textView_element_expinfo_specialprice.
    missingId: {
      id = R.id.textView_element_expinfo_singleprice;
      TextView textViewElementExpinfoSingleprice = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoSingleprice == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_specialprice;
      TextView textViewElementExpinfoSpecialprice = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoSpecialprice == null) {
        break missingId;
      }

      id = R.id.textView_element_expinfo_yearprice;
      TextView textViewElementExpinfoYearprice = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExpinfoYearprice == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root of another type throws
      // ClassCastException here.
      return new ParcoursDirEleExpinfoPriceBinding((LinearLayout) rootView,
          textViewElementExpinfoSingleprice, textViewElementExpinfoSpecialprice,
          textViewElementExpinfoYearprice);
    }
    // Runs only after a break; getResourceName gives the readable package:type/entry name of the
    // id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
