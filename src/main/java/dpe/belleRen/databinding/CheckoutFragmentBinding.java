/*
 * Holds typed references to every view of the checkout_fragment layout, plus a bindable
 * CheckoutModel that the layout's expressions read. The class is abstract, and
 * setCheckoutViewModel is left to a subclass. The static inflate and bind methods hand the layout
 * id to ViewDataBinding or DataBindingUtil, which build the concrete binding. The non-deprecated
 * overloads pass DataBindingUtil.getDefaultComponent(), while the deprecated ones let the caller
 * pass the component as a plain Object.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import dpe.belleRen.R;
import dpe.belleRen.activity.checkout.CheckoutModel;

/**
 * Instances are obtained only through the static inflate and bind methods below, never constructed
 * directly by callers.
 */
public abstract class CheckoutFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LinearLayoutOptions;

  @NonNull
  public final Button btnAddressSave;

  @NonNull
  public final Button btnCheckoutRules;

  @NonNull
  public final Button buttonCheckout;

  @NonNull
  public final CheckBox checkboxVisitRules;

  @NonNull
  public final EditText editTextVisitEmail;

  @NonNull
  public final EditText editTextVisitName;

  @NonNull
  public final EditText editTextVisitPlace;

  @NonNull
  public final EditText editTextVisitStreet;

  @NonNull
  public final EditText editTextVisitSurname;

  @NonNull
  public final EditText editTextVisitZip;

  @NonNull
  public final ImageButton imageButtonCheckoutPaypal;

  @NonNull
  public final ImageButton imageButtonCheckoutStripe;

  @NonNull
  public final LinearLayout linearLayoutCheckoutPaymethods;

  @NonNull
  public final ProgressBar progressVisitUserdetail;

  @NonNull
  public final RecyclerView recViewCheckoutArticles;

  @NonNull
  public final TableRow rowStreet;

  @NonNull
  public final TableRow rowZipplace;

  @NonNull
  public final ScrollView scrollViewOptions;

  @NonNull
  public final TextView textViewCheckoutParcoursName;

  @NonNull
  public final TextView textViewCheckoutParcoursStreet;

  @NonNull
  public final TextView textViewCheckoutParcoursZipPlace;

  @NonNull
  public final TextView textViewCheckoutSurcharge;

  /**
   * Marked bindable so that changes to this property can be announced to the layout. It is
   * protected so a subclass setter can write it, and it stays null until a model is set.
   */
  @Bindable
  protected CheckoutModel mCheckoutViewModel;

  protected CheckoutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LinearLayoutOptions, Button btnAddressSave, Button btnCheckoutRules,
      Button buttonCheckout, CheckBox checkboxVisitRules, EditText editTextVisitEmail,
      EditText editTextVisitName, EditText editTextVisitPlace, EditText editTextVisitStreet,
      EditText editTextVisitSurname, EditText editTextVisitZip, ImageButton imageButtonCheckoutPaypal,
      ImageButton imageButtonCheckoutStripe, LinearLayout linearLayoutCheckoutPaymethods,
      ProgressBar progressVisitUserdetail, RecyclerView recViewCheckoutArticles,
      TableRow rowStreet, TableRow rowZipplace, ScrollView scrollViewOptions,
      TextView textViewCheckoutParcoursName, TextView textViewCheckoutParcoursStreet,
      TextView textViewCheckoutParcoursZipPlace, TextView textViewCheckoutSurcharge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LinearLayoutOptions = LinearLayoutOptions;
    this.btnAddressSave = btnAddressSave;
    this.btnCheckoutRules = btnCheckoutRules;
    this.buttonCheckout = buttonCheckout;
    this.checkboxVisitRules = checkboxVisitRules;
    this.editTextVisitEmail = editTextVisitEmail;
    this.editTextVisitName = editTextVisitName;
    this.editTextVisitPlace = editTextVisitPlace;
    this.editTextVisitStreet = editTextVisitStreet;
    this.editTextVisitSurname = editTextVisitSurname;
    this.editTextVisitZip = editTextVisitZip;
    this.imageButtonCheckoutPaypal = imageButtonCheckoutPaypal;
    this.imageButtonCheckoutStripe = imageButtonCheckoutStripe;
    this.linearLayoutCheckoutPaymethods = linearLayoutCheckoutPaymethods;
    this.progressVisitUserdetail = progressVisitUserdetail;
    this.recViewCheckoutArticles = recViewCheckoutArticles;
    this.rowStreet = rowStreet;
    this.rowZipplace = rowZipplace;
    this.scrollViewOptions = scrollViewOptions;
    this.textViewCheckoutParcoursName = textViewCheckoutParcoursName;
    this.textViewCheckoutParcoursStreet = textViewCheckoutParcoursStreet;
    this.textViewCheckoutParcoursZipPlace = textViewCheckoutParcoursZipPlace;
    this.textViewCheckoutSurcharge = textViewCheckoutSurcharge;
  }

  /**
   * Left abstract, so storing the model and refreshing the bound views happen in the subclass.
   */
  public abstract void setCheckoutViewModel(@Nullable CheckoutModel checkoutViewModel);

  @Nullable
  public CheckoutModel getCheckoutViewModel() {
    return mCheckoutViewModel;
  }

  @NonNull
  public static CheckoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static CheckoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates checkout_fragment and returns its binding. With attachToRoot true,
    // the view is added to root during inflation, so root must then be non-null.
    return ViewDataBinding.<CheckoutFragmentBinding>inflateInternal(inflater, R.layout.checkout_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CheckoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, and the view it produces has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static CheckoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false produce a detached view. Without a parent, the root's layout params
    // from the layout file are not applied until the caller adds it somewhere.
    return ViewDataBinding.<CheckoutFragmentBinding>inflateInternal(inflater, R.layout.checkout_fragment, null, false, component);
  }

  @NonNull
  public static CheckoutFragmentBinding bind(@NonNull View view) {
    // Use this for a view that already exists, for example one inflated elsewhere from
    // checkout_fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   *
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static CheckoutFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The protected ViewDataBinding helper looks up the binding for the view and layout id. The
    // cast requires the view to come from checkout_fragment, or the lookup yields a different
    // binding type.
    return (CheckoutFragmentBinding)bind(component, view, R.layout.checkout_fragment);
  }
}
