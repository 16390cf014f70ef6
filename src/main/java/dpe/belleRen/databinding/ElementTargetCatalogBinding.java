/*
 * Exposes the target catalog item layout, a RelativeLayout holding an image and two text views
 * (header and description), as an immutable set of typed fields. inflate builds the tree,
 * optionally adds it to a parent and delegates to bind. bind finds the three children in order and
 * throws on the first one it cannot find.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementTargetCatalogBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to it. getRoot returns this same instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageElementExplistHeadername;

  @NonNull
  public final TextView textViewElementExplistDesc;

  @NonNull
  public final TextView textViewElementExplistHeader;

  /**
   * Called only from bind, after every lookup has returned non-null.
   */
  private ElementTargetCatalogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageElementExplistHeadername,
      @NonNull TextView textViewElementExplistDesc,
      @NonNull TextView textViewElementExplistHeader) {
    this.rootView = rootView;
    this.imageElementExplistHeadername = imageElementExplistHeadername;
    this.textViewElementExplistDesc = textViewElementExplistDesc;
    this.textViewElementExplistHeader = textViewElementExplistHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTargetCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTargetCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params of the parent's type for the
    // root. Attach stays false so that the root, not the parent, is returned.
    View root = inflater.inflate(R.layout.element_target_catalog, parent, false);
    // Adding by hand keeps the result of inflate pointing at the root. A true flag needs a
    // non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTargetCatalogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_element_explist_headername;
      // A null result means no descendant has this id. The view's type is checked only by the
      // implicit cast on assignment.
      ImageView imageElementExplistHeadername = ViewBindings.findChildViewById(rootView, id);
      if (imageElementExplistHeadername == null) {
        break missingId;
      }

      id = R.id.textView_element_explist_desc;
      TextView textViewElementExplistDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExplistDesc == null) {
        break missingId;
      }

      id = R.id.textView_element_explist_header;
      TextView textViewElementExplistHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExplistHeader == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type fails here with ClassCastException
      // rather than with the missing-view exception.
      return new ElementTargetCatalogBinding((RelativeLayout) rootView,
          imageElementExplistHeadername, textViewElementExplistDesc,
          textViewElementExplistHeader);
    }
    // The message carries the full resource name of the absent view, so an id missing from the XML
    // shows up directly in the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
