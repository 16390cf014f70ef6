/*
 * Wraps element_map_event_context, a LinearLayout root with an ImageView, a TableLayout and two
 * TextViews. inflate builds the tree and calls bind, which looks up the four children by id in a
 * fixed order and builds the binding. linearLayoutMap is the root itself, so it and getRoot refer
 * to the same LinearLayout.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementMapEventContextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageTarget;

  /**
   * Same object as rootView; bind fills both from the root.
   */
  @NonNull
  public final LinearLayout linearLayoutMap;

  @NonNull
  public final TableLayout tableContext;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewHeader;

  private ElementMapEventContextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageTarget, @NonNull LinearLayout linearLayoutMap,
      @NonNull TableLayout tableContext, @NonNull TextView textViewDesc,
      @NonNull TextView textViewHeader) {
    this.rootView = rootView;
    this.imageTarget = imageTarget;
    this.linearLayoutMap = linearLayoutMap;
    this.tableContext = tableContext;
    this.textViewDesc = textViewDesc;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementMapEventContextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementMapEventContextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the addView below does the attaching and throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.element_map_event_context, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementMapEventContextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_target;
      ImageView imageTarget = ViewBindings.findChildViewById(rootView, id);
      if (imageTarget == null) {
        break missingId;
      }

      // This cast sits between lookups. A missing image_target is reported first; a root that is
      // not a LinearLayout throws ClassCastException only once image_target has been found.
      LinearLayout linearLayoutMap = (LinearLayout) rootView;

      id = R.id.table_context;
      TableLayout tableContext = ViewBindings.findChildViewById(rootView, id);
      if (tableContext == null) {
        break missingId;
      }

      id = R.id.textView_desc;
      TextView textViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textView_header;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      return new ElementMapEventContextBinding((LinearLayout) rootView, imageTarget,
          linearLayoutMap, tableContext, textViewDesc, textViewHeader);
    }
    // Reached only by a break; id holds the failed lookup. That is one of image_target,
    // table_context, textView_desc or textView_header, in that check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
