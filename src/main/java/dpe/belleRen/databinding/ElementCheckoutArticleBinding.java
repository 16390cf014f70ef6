/*
 * Binds the element_checkout_article layout, a CardView with a PayAmountSelector and name and
 * price text views, to typed fields. inflate creates the card, optionally adds it to a parent and
 * passes it to bind. bind finds the three children by id and either returns an instance holding
 * them or throws NullPointerException naming the absent one.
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
import dpe.belleRen.viewHelper.PayAmountSelector;

public final class ElementCheckoutArticleBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Typed as PayAmountSelector because findChildViewById's generic result is assigned to that
     * type. A view with this id of another class fails with ClassCastException in bind.
     */
    @NonNull
    public final PayAmountSelector payAMSArticleCheckout;

    @NonNull
    public final TextView textViewArticleName;

    @NonNull
    public final TextView textViewArticlePrice;

    /**
     * Private, so every field is set only by bind after its null check.
     */
    private ElementCheckoutArticleBinding(@NonNull CardView rootView, @NonNull PayAmountSelector payAMSArticleCheckout,
            @NonNull TextView textViewArticleName, @NonNull TextView textViewArticlePrice) {
        this.rootView = rootView;
        this.payAMSArticleCheckout = payAMSArticleCheckout;
        this.textViewArticleName = textViewArticleName;
        this.textViewArticlePrice = textViewArticlePrice;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementCheckoutArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated card carries no layout params from a container until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementCheckoutArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the card and not parent; parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.element_checkout_article, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementCheckoutArticleBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out and is reported by its id.
        int id;
        missingId: {
            // The selector is checked first, so if it is missing the error names
            // payAMS_article_checkout even when the text views are missing too.
            id = R.id.payAMS_article_checkout;
            PayAmountSelector payAMSArticleCheckout = ViewBindings.findChildViewById(rootView, id);
            if (payAMSArticleCheckout == null) {
                break missingId;
            }

            id = R.id.textView_article_name;
            TextView textViewArticleName = ViewBindings.findChildViewById(rootView, id);
            if (textViewArticleName == null) {
                break missingId;
            }

            id = R.id.textView_article_price;
            TextView textViewArticlePrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewArticlePrice == null) {
                break missingId;
            }

            // Casting the root to CardView throws ClassCastException for a root of any other type.
            return new ElementCheckoutArticleBinding((CardView) rootView, payAMSArticleCheckout, textViewArticleName,
                                                     textViewArticlePrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
