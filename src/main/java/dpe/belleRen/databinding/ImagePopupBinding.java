/*
 * Binds the image_popup layout to typed fields. inflate builds the view tree and passes its root
 * to bind, which finds the PhotoView by id and stores it, with the root, in a holder whose fields
 * cannot be reassigned. The root itself doubles as layoutImagePopup, so the layout's root must be
 * a RelativeLayout with the PhotoView beneath it, or bind throws.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import dpe.belleRen.R;

public final class ImagePopupBinding implements ViewBinding {
  /**
   * The same object as layoutImagePopup, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView imageViewImagePopup;

  @NonNull
  public final RelativeLayout layoutImagePopup;

  private ImagePopupBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView imageViewImagePopup, @NonNull RelativeLayout layoutImagePopup) {
    this.rootView = rootView;
    this.imageViewImagePopup = imageViewImagePopup;
    this.layoutImagePopup = layoutImagePopup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left to the explicit addView below, so the view is added at most once.
    View root = inflater.inflate(R.layout.image_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id naming the view
    // that was not found.
    missingId: {
      id = R.id.imageView_image_popup;
      PhotoView imageViewImagePopup = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImagePopup == null) {
        break missingId;
      }

      // No lookup is needed, because this field is the layout root itself. The cast fails with
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layoutImagePopup = (RelativeLayout) rootView;

      return new ImagePopupBinding((RelativeLayout) rootView, imageViewImagePopup,
          layoutImagePopup);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
