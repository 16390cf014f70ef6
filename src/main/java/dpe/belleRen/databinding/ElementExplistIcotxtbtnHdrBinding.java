/*
 * Wraps the views of the layout element_explist_icotxtbtn_hdr: a LinearLayout root holding a
 * CheckedTextView, an ImageView and a TextView. Either inflate overload builds the view tree and
 * hands it to bind. bind looks up the three children by resource id and passes them, with the
 * root, to the private constructor, so every instance holds non-null references. Callers that
 * already have the inflated view can call bind directly.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementExplistIcotxtbtnHdrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView checkedTextViewElementExplistHeader;

  @NonNull
  public final ImageView imageElementExplistHeadername;

  @NonNull
  public final TextView textViewElementExplistHeader;

  private ElementExplistIcotxtbtnHdrBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView checkedTextViewElementExplistHeader,
      @NonNull ImageView imageElementExplistHeadername,
      @NonNull TextView textViewElementExplistHeader) {
    this.rootView = rootView;
    this.checkedTextViewElementExplistHeader = checkedTextViewElementExplistHeader;
    this.imageElementExplistHeadername = imageElementExplistHeadername;
    this.textViewElementExplistHeader = textViewElementExplistHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementExplistIcotxtbtnHdrBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementExplistIcotxtbtnHdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so parent only
    // supplies layout parameters and the addView below does the attaching. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.element_explist_icotxtbtn_hdr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementExplistIcotxtbtnHdrBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a null result can break out of the block with
    // that id and the code after it can name it. The checks run checkedTextView, image, textView,
    // and the first missing one is the one reported.
    int id;
    missingId: {
      id = R.id.checkedTextView_element_explist_header;
      CheckedTextView checkedTextViewElementExplistHeader = ViewBindings.findChildViewById(rootView, id);
      if (checkedTextViewElementExplistHeader == null) {
        break missingId;
      }

      id = R.id.image_element_explist_headername;
      ImageView imageElementExplistHeadername = ViewBindings.findChildViewById(rootView, id);
      if (imageElementExplistHeadername == null) {
        break missingId;
      }

      id = R.id.textView_element_explist_header;
      TextView textViewElementExplistHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExplistHeader == null) {
        break missingId;
      }

      return new ElementExplistIcotxtbtnHdrBinding((LinearLayout) rootView,
          checkedTextViewElementExplistHeader, imageElementExplistHeadername,
          textViewElementExplistHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
