/*
 * Wraps the view tree of the R.layout.dialog_picture layout, whose root is a ScrollView, giving
 * typed access to a button, a text input, an image view and a text view, plus the root again as
 * scrollView1. Both inflate overloads lead to bind, which finds each required child by id and
 * constructs the object only when all are found; a missing child ends in an exception naming its
 * id.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class DialogPictureBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonPictureUpload;

  @NonNull
  public final EditText editTextPictureComment;

  @NonNull
  public final ImageView imageViewPicture;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textViewPictureHeader;

  private DialogPictureBinding(@NonNull ScrollView rootView, @NonNull Button buttonPictureUpload,
      @NonNull EditText editTextPictureComment, @NonNull ImageView imageViewPicture,
      @NonNull ScrollView scrollView1, @NonNull TextView textViewPictureHeader) {
    this.rootView = rootView;
    this.buttonPictureUpload = buttonPictureUpload;
    this.editTextPictureComment = editTextPictureComment;
    this.imageViewPicture = imageViewPicture;
    this.scrollView1 = scrollView1;
    this.textViewPictureHeader = textViewPictureHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation detached; addView below attaches on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPictureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_picture_upload;
      Button buttonPictureUpload = ViewBindings.findChildViewById(rootView, id);
      if (buttonPictureUpload == null) {
        break missingId;
      }

      id = R.id.editText_picture_comment;
      EditText editTextPictureComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextPictureComment == null) {
        break missingId;
      }

      id = R.id.imageView_picture;
      ImageView imageViewPicture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPicture == null) {
        break missingId;
      }

      // The root itself fills this field, so it is cast rather than searched for; the cast comes
      // after the image view check, so a root that is not a ScrollView throws ClassCastException
      // only once the first three views were found.
      ScrollView scrollView1 = (ScrollView) rootView;

      id = R.id.textView_picture_header;
      TextView textViewPictureHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewPictureHeader == null) {
        break missingId;
      }

      return new DialogPictureBinding((ScrollView) rootView, buttonPictureUpload,
          editTextPictureComment, imageViewPicture, scrollView1, textViewPictureHeader);
    }
    // Names the first missing id, e.g. dpe.belleRen:id/textView_picture_header when only the
    // header is absent; the root cast has already passed by then.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
