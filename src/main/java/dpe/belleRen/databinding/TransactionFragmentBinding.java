/*
 * Declares the abstract data-binding type for the transaction_fragment layout. It exposes that
 * layout's views as final fields and a CheckoutModel variable. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the
 * result is cast to this type. A concrete subclass fills the fields through the protected
 * constructor and implements the setter.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dpe.belleRen.R;
import dpe.belleRen.activity.checkout.CheckoutModel;

/**
 * The fields are assigned once, by the subclass constructor, from the views it maps out of the
 * inflated tree.
 */
public abstract class TransactionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LinearLayoutTransaction;

  @NonNull
  public final CardView cardViewTransactionError;

  @NonNull
  public final ScrollView scrollViewTransaction;

  @NonNull
  public final TextView textViewTransactionDesc;

  @NonNull
  public final TextView textViewTransactionErrorDesc;

  @NonNull
  public final TextView textViewTransactionErrorHeader;

  @NonNull
  public final TextView textViewTransactionTitle;

  /**
   * A nested binding for the part of the tree rooted at the transaction_detail view. The subclass
   * builds it with ElementTransactionDetailBinding.bind.
   */
  @NonNull
  public final ElementTransactionDetailBinding transactionDetail;

  /**
   * Written only by the subclass setter and read by getCheckoutViewModel. It stays null until a
   * model is set.
   */
  @Bindable
  protected CheckoutModel mCheckoutViewModel;

  protected TransactionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LinearLayoutTransaction, CardView cardViewTransactionError,
      ScrollView scrollViewTransaction, TextView textViewTransactionDesc,
      TextView textViewTransactionErrorDesc, TextView textViewTransactionErrorHeader,
      TextView textViewTransactionTitle, ElementTransactionDetailBinding transactionDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LinearLayoutTransaction = LinearLayoutTransaction;
    this.cardViewTransactionError = cardViewTransactionError;
    this.scrollViewTransaction = scrollViewTransaction;
    this.textViewTransactionDesc = textViewTransactionDesc;
    this.textViewTransactionErrorDesc = textViewTransactionErrorDesc;
    this.textViewTransactionErrorHeader = textViewTransactionErrorHeader;
    this.textViewTransactionTitle = textViewTransactionTitle;
    this.transactionDetail = transactionDetail;
  }

  /**
   * Also reachable through setVariable in the subclass, which casts its argument and forwards it
   * here.
   */
  public abstract void setCheckoutViewModel(@Nullable CheckoutModel checkoutViewModel);

  @Nullable
  public CheckoutModel getCheckoutViewModel() {
    return mCheckoutViewModel;
  }

  @NonNull
  public static TransactionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated component overload with the process-wide default component from
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TransactionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransactionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root (attaching it only if attachToRoot is true)
    // and binds the result with the given component.
    return ViewDataBinding.<TransactionFragmentBinding>inflateInternal(inflater, R.layout.transaction_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TransactionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root keeps no layout parameters from a
    // container.
    return ViewDataBinding.<TransactionFragmentBinding>inflateInternal(inflater, R.layout.transaction_fragment, null, false, component);
  }

  @NonNull
  public static TransactionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransactionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding for this layout id and the given view. The cast
    // relies on that binding being a subclass of this type.
    return (TransactionFragmentBinding) bind(component, view, R.layout.transaction_fragment);
  }
}
