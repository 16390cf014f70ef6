/*
 * Wraps the transaction detail layout, whose root is a CardView holding a RecyclerView of articles
 * and text views for the invoice number and the sum. inflate creates the tree, optionally attaches
 * it and calls bind, which checks the three children in order. The root card is exposed twice,
 * through getRoot and through cardViewTransactionDetail, and both return the same object.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementTransactionDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same instance as rootView, because bind assigns the cast root here instead of looking it up.
   */
  @NonNull
  public final CardView cardViewTransactionDetail;

  /**
   * Only the reference is stored; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView recViewTransactionArticles;

  @NonNull
  public final TextView textViewTransactionInvoiceNr;

  @NonNull
  public final TextView textViewTransactionSum;

  private ElementTransactionDetailBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewTransactionDetail,
      @NonNull RecyclerView recViewTransactionArticles,
      @NonNull TextView textViewTransactionInvoiceNr, @NonNull TextView textViewTransactionSum) {
    this.rootView = rootView;
    this.cardViewTransactionDetail = cardViewTransactionDetail;
    this.recViewTransactionArticles = recViewTransactionArticles;
    this.textViewTransactionInvoiceNr = textViewTransactionInvoiceNr;
    this.textViewTransactionSum = textViewTransactionSum;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the CardView root. It is attached below only when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.element_transaction_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTransactionDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root itself, so it is cast rather than searched, since findChildViewById
      // looks only below the root. A root of another type throws ClassCastException here, before
      // any id is set.
      CardView cardViewTransactionDetail = (CardView) rootView;

      // Each of the three lookups must succeed in turn, and the first null breaks out with id
      // pointing at that view.
      id = R.id.recView_transaction_articles;
      RecyclerView recViewTransactionArticles = ViewBindings.findChildViewById(rootView, id);
      if (recViewTransactionArticles == null) {
        break missingId;
      }

      id = R.id.textView_transaction_invoice_nr;
      TextView textViewTransactionInvoiceNr = ViewBindings.findChildViewById(rootView, id);
      if (textViewTransactionInvoiceNr == null) {
        break missingId;
      }

      id = R.id.textView_transaction_sum;
      TextView textViewTransactionSum = ViewBindings.findChildViewById(rootView, id);
      if (textViewTransactionSum == null) {
        break missingId;
      }

      return new ElementTransactionDetailBinding((CardView) rootView, cardViewTransactionDetail,
          recViewTransactionArticles, textViewTransactionInvoiceNr, textViewTransactionSum);
    }
    // Example: if the sum text view is absent, the two earlier lookups pass, id equals
    // R.id.textView_transaction_sum, and that entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
