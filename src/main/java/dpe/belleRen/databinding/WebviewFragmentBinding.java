/*
 * Declares the abstract data-binding type for the webview_fragment layout. It exposes one WebView
 * and a CheckoutModel variable that the subclass setter writes. The inflate and bind overloads all
 * resolve through ViewDataBinding with that layout id and the default or a given component, then
 * cast the result to this type.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dpe.belleRen.R;
import dpe.belleRen.activity.checkout.CheckoutModel;

public abstract class WebviewFragmentBinding extends ViewDataBinding {
  /**
   * Assigned once by the subclass constructor. In the shown subclass it is the layout's root view.
   */
  @NonNull
  public final WebView webViewTransaction;

  /**
   * Holds whatever the subclass setter last stored, and stays null until then.
   * getCheckoutViewModel reads it back.
   */
  @Bindable
  protected CheckoutModel mCheckoutViewModel;

  protected WebviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webViewTransaction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webViewTransaction = webViewTransaction;
  }

  public abstract void setCheckoutViewModel(@Nullable CheckoutModel checkoutViewModel);

  @Nullable
  public CheckoutModel getCheckoutViewModel() {
    return mCheckoutViewModel;
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the deprecated component overload with DataBindingUtil's default component, with
    // no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates webview_fragment into root (attaching only when attachToRoot is
    // true) and returns the binding for the new tree.
    return ViewDataBinding.<WebviewFragmentBinding>inflateInternal(inflater, R.layout.webview_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root gets no layout parameters from a container.
    return ViewDataBinding.<WebviewFragmentBinding>inflateInternal(inflater, R.layout.webview_fragment, null, false, component);
  }

  @NonNull
  public static WebviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebviewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding that ViewDataBinding.bind returns for this layout id
    // extends this type.
    return (WebviewFragmentBinding) bind(component, view, R.layout.webview_fragment);
  }
}
