/*
 * Wraps element_explist_txt_hdr, a LinearLayout root whose single bound child is a
 * CheckedTextView. inflate builds the tree and calls bind, which finds that child by id and builds
 * the binding, or throws if the child is absent.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementExplistTxtHdrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView textViewElementExplistHeader;

  private ElementExplistTxtHdrBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView textViewElementExplistHeader) {
    this.rootView = rootView;
    this.textViewElementExplistHeader = textViewElementExplistHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementExplistTxtHdrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementExplistTxtHdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout parameters; the addView below does the attaching and throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.element_explist_txt_hdr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementExplistTxtHdrBinding bind(@NonNull View rootView) {
    // With one required view there is no labeled block: a null result goes straight to the throw,
    // whose message carries the id's resource name in package:type/entry form.
    CheckedTextView textViewElementExplistHeader = ViewBindings.findChildViewById(rootView,
        R.id.textView_element_explist_header);
    if (textViewElementExplistHeader == null) {
      String missingId = rootView.getResources().getResourceName(R.id.textView_element_explist_header);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast to LinearLayout runs only after the child lookup succeeds and throws
    // ClassCastException if the inflated root is of another type.
    return new ElementExplistTxtHdrBinding((LinearLayout) rootView, textViewElementExplistHeader
        );
  }
}
