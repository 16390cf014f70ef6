/*
 * Binds maps_activity, a RelativeLayout root with a title TextView and a nested section that is
 * itself wrapped by ElementMapEventContextBinding. bind finds the title, then finds the nested
 * section's view by id and hands it to ElementMapEventContextBinding.bind, keeping that binding
 * rather than the raw View. If either lookup fails, bind ends with a NullPointerException naming
 * the missing id.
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

public final class MapsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewMapEventTitle;

  /**
   * Holds the nested binding, so callers reach the section's children through it instead of
   * searching again.
   */
  @NonNull
  public final ElementMapEventContextBinding viewMapEventContext;

  private MapsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textViewMapEventTitle,
      @NonNull ElementMapEventContextBinding viewMapEventContext) {
    this.rootView = rootView;
    this.textViewMapEventTitle = textViewMapEventTitle;
    this.viewMapEventContext = viewMapEventContext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here, only by the addView below when asked.
    View root = inflater.inflate(R.layout.maps_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapsActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.textView_map_event_title;
      TextView textViewMapEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapEventTitle == null) {
        break missingId;
      }

      id = R.id.view_map_event_context;
      // Looked up as a plain View, since its concrete type matters only to the nested binding.
      View viewMapEventContext = ViewBindings.findChildViewById(rootView, id);
      if (viewMapEventContext == null) {
        break missingId;
      }
      // Runs only after the section view is found. Any exception thrown by the nested bind passes
      // straight out of this method and bypasses the message below.
      ElementMapEventContextBinding binding_viewMapEventContext = ElementMapEventContextBinding
          .bind(viewMapEventContext);

      return new MapsActivityBinding((RelativeLayout) rootView, textViewMapEventTitle,
          binding_viewMapEventContext);
    }
    // The message names whichever of the two ids was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
