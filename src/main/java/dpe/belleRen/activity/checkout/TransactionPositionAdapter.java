/*
 * Shows the positions of a transaction read-only in a RecyclerView. Each row gives the amount and
 * name, and the sum behind the currency passed to the constructor.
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
import dpe.belleRenCloud.bean.parcours.TransactionPosition;

import java.util.List;

public class TransactionPositionAdapter extends RecyclerView.Adapter<TransactionPositionAdapter.VH_Position> {

    private Context context;
    private List<TransactionPosition> articles;
    /**
     * Put in front of every row's sum, separated by one space.
     */
    private String currency;

    public TransactionPositionAdapter(Context context, List<TransactionPosition> articles, String currency) {
        this.context = context;
        this.articles = articles;
        this.currency = currency;
    }

    /**
     * Past the end of the list this gives null instead of throwing.
     */
    private TransactionPosition getItem(int position)
    {
        if (position < this.articles.size())
            return this.articles.get(position);
        else
            return null;
    }

    @Override
    @NonNull
    public VH_Position onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.parcours_article_dir_ele_expinfo, parent, false);

        return new VH_Position(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH_Position holder, int position) {
        holder.bind(this.getItem(position));
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }

    public class VH_Position extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView textName;
        public TextView textPrice;

        public VH_Position(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.textName = (TextView) itemView.findViewById(R.id.textView_element_article_name);
            this.textPrice = (TextView) itemView.findViewById(R.id.textView_element_article_price);
        }

        /**
         * Both texts are set on every bind, so nothing from a recycled row's earlier position
         * remains.
         */
        public void bind(TransactionPosition position) {
            // Example: amount 2, name "Coffee", currency "EUR" and showSum "5.00" give "2x
            // Coffee", with two spaces after the x, and "EUR 5.00".
            this.textName.setText(position.getAmount() + "x  " + position.getPositionName());
            this.textPrice.setText(TransactionPositionAdapter.this.currency + " " + position.showSum());
        }
    }
}
