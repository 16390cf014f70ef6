/*
 * Lists the checkout articles in a RecyclerView, one row per article with name, price and an
 * amount selector. Each view holder sets itself as its selector's listener and passes amount
 * changes on to the listener given to the adapter, keyed by the article's parcours article id. The
 * caller's list is kept by reference, not copied, so the adapter must be notified after that list
 * changes.
 */
package dpe.belleRen.activity.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dpe.belleRen.R;
import dpe.belleRen.viewHelper.PayAmountSelector;
import dpe.belleRen.viewHelper.PayAmountSelector.OnAmountChanged;

import java.util.List;

public class CheckoutArticleAdapter extends RecyclerView.Adapter<CheckoutArticleAdapter.VH_CheckoutArticle> {

    private Context context;
    private List<CheckoutArticle> articles;
    private OnAmountChanged amountChanged;

    public CheckoutArticleAdapter(Context context, List<CheckoutArticle> articles, OnAmountChanged amountChanged) {
        this.context = context;
        this.amountChanged = amountChanged;
        this.articles = articles;
    }

    /**
     * Gives null rather than throwing for a position at or past the end of the list.
     */
    private CheckoutArticle getItem(int position)
    {
        if (position < this.articles.size())
            return this.articles.get(position);
        else
            return  null;
    }

    @Override
    @NonNull
    public VH_CheckoutArticle onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.element_checkout_article, parent, false);

        return new VH_CheckoutArticle(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH_CheckoutArticle holder, int position) {
        holder.bind(this.getItem(position));
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }

    public class VH_CheckoutArticle extends RecyclerView.ViewHolder implements OnAmountChanged {

        public View itemView;
        public TextView textName;
        public TextView textPrice;
        public PayAmountSelector payAMS;

        public VH_CheckoutArticle(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.textName = (TextView) itemView.findViewById(R.id.textView_article_name);
            this.payAMS = (PayAmountSelector) itemView.findViewById(R.id.payAMS_article_checkout);
            this.textPrice = (TextView) itemView.findViewById(R.id.textView_article_price);
        }

        public void bind(CheckoutArticle article) {
            this.textName.setText(article.getName());
            this.textPrice.setText(article.showPrice());
            this.payAMS.setAmount(article.getAmount());
            // The id, not the row position, identifies the article in callbacks, so a change stays
            // tied to its article when rows are recycled.
            this.payAMS.setObjectId(article.getParcoursArticleId());
            this.payAMS.setAmountChangedInterface(this);
        }

        @Override
        public void amountChanged(String objectId, int newValue) {
            // The adapter's listener may be null; in that case changes are dropped here.
            if (CheckoutArticleAdapter.this.amountChanged != null)
                CheckoutArticleAdapter.this.amountChanged.amountChanged(objectId, newValue);
        }
    }
}
