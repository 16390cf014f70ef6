/*
 * Declares the data-binding type for the fragment_visit layout: final fields for its views plus a
 * bindable VisitViewModel slot. The class is abstract, so a concrete subclass supplies
 * setVisitViewModel. The inflate overloads delegate to ViewDataBinding.inflateInternal with
 * R.layout.fragment_visit, and the bind overloads delegate to ViewDataBinding.bind. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dpe.belleRen.R;
import dpe.belleRen.frag.visit.VisitViewModel;
import dpe.belleRen.viewHelper.PaySeekBar;

/**
 * Data binding for {@code fragment_visit.xml}, bound to a {@link VisitViewModel}.
 */
public abstract class FragmentVisitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LinearLayoutOptions;

  @NonNull
  public final PaySeekBar PaySeekBarVisitPayAnnual;

  @NonNull
  public final PaySeekBar PaySeekBarVisitPayCash;

  @NonNull
  public final PaySeekBar PaySeekBarVisitPayMobile;

  @NonNull
  public final PaySeekBar PaySeekBarVisitorAmount;

  @NonNull
  public final Button btnAddressSave;

  @NonNull
  public final Button btnVisitRules;

  @NonNull
  public final Button buttonVisitCancel;

  @NonNull
  public final Button buttonVisitNext;

  @NonNull
  public final Button buttonVisitNextOnline;

  @NonNull
  public final CheckBox checkboxVisitRules;

  @NonNull
  public final EditText editTextVisitEmail;

  @NonNull
  public final EditText editTextVisitName;

  @NonNull
  public final EditText editTextVisitNote;

  @NonNull
  public final EditText editTextVisitPhone;

  @NonNull
  public final EditText editTextVisitPlace;

  @NonNull
  public final EditText editTextVisitStreet;

  @NonNull
  public final EditText editTextVisitSurname;

  @NonNull
  public final EditText editTextVisitZip;

  @NonNull
  public final LinearLayout linearLayoutVisitVisitorNames;

  @NonNull
  public final ProgressBar progressVisitUserdetail;

  @NonNull
  public final TableRow rowPhone;

  @NonNull
  public final TableRow rowStreet;

  @NonNull
  public final TableRow rowZipplace;

  @NonNull
  public final ScrollView scrollViewOptions;

  /**
   * Stays null until a subclass's setVisitViewModel assigns it. getVisitViewModel reads it
   * directly, so callers must handle null.
   */
  @Bindable
  protected VisitViewModel mVisitViewModel;

  protected FragmentVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LinearLayoutOptions, PaySeekBar PaySeekBarVisitPayAnnual,
      PaySeekBar PaySeekBarVisitPayCash, PaySeekBar PaySeekBarVisitPayMobile,
      PaySeekBar PaySeekBarVisitorAmount, Button btnAddressSave, Button btnVisitRules,
      Button buttonVisitCancel, Button buttonVisitNext, Button buttonVisitNextOnline,
      CheckBox checkboxVisitRules, EditText editTextVisitEmail, EditText editTextVisitName,
      EditText editTextVisitNote, EditText editTextVisitPhone, EditText editTextVisitPlace,
      EditText editTextVisitStreet, EditText editTextVisitSurname, EditText editTextVisitZip,
      LinearLayout linearLayoutVisitVisitorNames, ProgressBar progressVisitUserdetail,
      TableRow rowPhone, TableRow rowStreet, TableRow rowZipplace, ScrollView scrollViewOptions) {
    // The base class receives the binding component, the layout root and the count of local
    // observable fields it must track for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.LinearLayoutOptions = LinearLayoutOptions;
    this.PaySeekBarVisitPayAnnual = PaySeekBarVisitPayAnnual;
    this.PaySeekBarVisitPayCash = PaySeekBarVisitPayCash;
    this.PaySeekBarVisitPayMobile = PaySeekBarVisitPayMobile;
    this.PaySeekBarVisitorAmount = PaySeekBarVisitorAmount;
    this.btnAddressSave = btnAddressSave;
    this.btnVisitRules = btnVisitRules;
    this.buttonVisitCancel = buttonVisitCancel;
    this.buttonVisitNext = buttonVisitNext;
    this.buttonVisitNextOnline = buttonVisitNextOnline;
    this.checkboxVisitRules = checkboxVisitRules;
    this.editTextVisitEmail = editTextVisitEmail;
    this.editTextVisitName = editTextVisitName;
    this.editTextVisitNote = editTextVisitNote;
    this.editTextVisitPhone = editTextVisitPhone;
    this.editTextVisitPlace = editTextVisitPlace;
    this.editTextVisitStreet = editTextVisitStreet;
    this.editTextVisitSurname = editTextVisitSurname;
    this.editTextVisitZip = editTextVisitZip;
    this.linearLayoutVisitVisitorNames = linearLayoutVisitVisitorNames;
    this.progressVisitUserdetail = progressVisitUserdetail;
    this.rowPhone = rowPhone;
    this.rowStreet = rowStreet;
    this.rowZipplace = rowZipplace;
    this.scrollViewOptions = scrollViewOptions;
  }

  /**
   * Abstract, so each concrete binding decides how a new model is stored and pushed into the
   * views. The annotation permits null.
   */
  public abstract void setVisitViewModel(@Nullable VisitViewModel visitViewModel);

  @Nullable
  public VisitViewModel getVisitViewModel() {
    return mVisitViewModel;
  }

  @NonNull
  public static FragmentVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever the application registered with DataBindingUtil, and it is
    // null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the result binding, attachToRoot is passed straight through to the framework. The
    // explicit type witness makes inflateInternal return this binding type.
    return ViewDataBinding.<FragmentVisitBinding>inflateInternal(inflater, R.layout.fragment_visit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVisitBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached hierarchy, since the overload it reaches always passes a null root and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the layout's root params are not resolved against any container.
    return ViewDataBinding.<FragmentVisitBinding>inflateInternal(inflater, R.layout.fragment_visit, null, false, component);
  }

  @NonNull
  public static FragmentVisitBinding bind(@NonNull View view) {
    // Uses the application's default component, which is null unless one was registered.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for R.layout.fragment_visit against the given view and
    // returns the general ViewDataBinding type, hence the cast.
    return (FragmentVisitBinding)bind(component, view, R.layout.fragment_visit);
  }
}
