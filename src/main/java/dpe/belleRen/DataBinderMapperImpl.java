/*
 * Maps four layout resources to their binding classes and back. getDataBinder first translates a
 * layout id through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. It then requires the root
 * view's tag to equal the matching "layout/<name>_0" string before building the binding, and
 * returns null for unknown layouts. getLayoutId does the reverse lookup from tag to layout id, and
 * convertBrIdToString maps binding variable ids to names. collectDependencies lists one further
 * mapper from the base adapters library.
 */
package dpe.belleRen;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dpe.belleRen.databinding.CheckoutFragmentBindingImpl;
import dpe.belleRen.databinding.FragmentVisitBindingImpl;
import dpe.belleRen.databinding.TransactionFragmentBindingImpl;
import dpe.belleRen.databinding.WebviewFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CHECKOUTFRAGMENT = 1;

  private static final int LAYOUT_FRAGMENTVISIT = 2;

  private static final int LAYOUT_TRANSACTIONFRAGMENT = 3;

  private static final int LAYOUT_WEBVIEWFRAGMENT = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local constants start at 1
   * and callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_fragment, LAYOUT_CHECKOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visit, LAYOUT_FRAGMENTVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transaction_fragment, LAYOUT_TRANSACTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview_fragment, LAYOUT_WEBVIEWFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from outside this table maps to 0, so the method returns null instead of
    // throwing.
    if(localizedLayoutId > 0) {
      // For a known layout a missing tag is an error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CHECKOUTFRAGMENT: {
          // Only the exact tag is accepted; any other tag on a known layout throws
          // IllegalArgumentException rather than falling back to null.
          if ("layout/checkout_fragment_0".equals(tag)) {
            return new CheckoutFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVISIT: {
          if ("layout/fragment_visit_0".equals(tag)) {
            return new FragmentVisitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_visit is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSACTIONFRAGMENT: {
          if ("layout/transaction_fragment_0".equals(tag)) {
            return new TransactionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transaction_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWFRAGMENT: {
          if ("layout/webview_fragment_0".equals(tag)) {
            return new WebviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root variant returns null for a null or empty array before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a multi-root case, so a known layout only gets its first view's tag
      // checked and then falls through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0, the latter through the null Integer check below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id outside 0 to 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "checkoutViewModel");
      sKeys.put(2, "visitViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must match the tag strings tested in getDataBinder; a new layout needs entries in both
     * lookups and a new switch case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/checkout_fragment_0", dpe.belleRen.R.layout.checkout_fragment);
      sKeys.put("layout/fragment_visit_0", dpe.belleRen.R.layout.fragment_visit);
      sKeys.put("layout/transaction_fragment_0", dpe.belleRen.R.layout.transaction_fragment);
      sKeys.put("layout/webview_fragment_0", dpe.belleRen.R.layout.webview_fragment);
    }
  }
}
