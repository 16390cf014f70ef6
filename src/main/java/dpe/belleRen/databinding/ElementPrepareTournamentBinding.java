/*
 * Wraps element_prepare_tournament, whose root is a CardView holding four TextViews. inflate
 * builds the tree and calls bind, which finds the four text views by id and returns them with the
 * root. getRoot returns the root typed as CardView. A missing child stops bind with a
 * NullPointerException naming its id.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

@SuppressWarnings("all")
public final class ElementPrepareTournamentBinding implements ViewBinding {
  /**
   * Typed as CardView; the cast in bind throws ClassCastException if the layout's root is another
   * type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textViewElementExplistDate;

  @NonNull
  public final TextView textViewElementExplistDesc;

  @NonNull
  public final TextView textViewElementExplistHeader;

  @NonNull
  public final TextView textViewElementExplistStatus;

  private ElementPrepareTournamentBinding(@NonNull CardView rootView,
      @NonNull TextView textViewElementExplistDate, @NonNull TextView textViewElementExplistDesc,
      @NonNull TextView textViewElementExplistHeader,
      @NonNull TextView textViewElementExplistStatus) {
    this.rootView = rootView;
    this.textViewElementExplistDate = textViewElementExplistDate;
    this.textViewElementExplistDesc = textViewElementExplistDesc;
    this.textViewElementExplistHeader = textViewElementExplistHeader;
    this.textViewElementExplistStatus = textViewElementExplistStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPrepareTournamentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout parameters can be derived from a container, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPrepareTournamentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout parameters only; the addView below does the attaching and throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.element_prepare_tournament, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPrepareTournamentBinding bind(@NonNull View rootView) {
    // The four lookups run date, desc, header, status. The first null result breaks out with its
    // id still in id, so only that view is named even if later ones are also missing.
    int id;
    missingId: {
      id = R.id.textView_element_explist_date;
      TextView textViewElementExplistDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExplistDate == null) {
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

      id = R.id.textView_element_explist_status;
      TextView textViewElementExplistStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewElementExplistStatus == null) {
        break missingId;
      }

      return new ElementPrepareTournamentBinding((CardView) rootView,
          textViewElementExplistDate, textViewElementExplistDesc,
          textViewElementExplistHeader, textViewElementExplistStatus);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
