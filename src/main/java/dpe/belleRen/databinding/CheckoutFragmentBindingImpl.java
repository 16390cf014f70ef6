/*
 * Keeps a checkout screen's views in step with a CheckoutModel: changes to five LiveData values on
 * the model, or a new model, set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes a snapshot of the bits, clears them, and re-reads only the values whose bits are set. It
 * re-registers the LiveData observers and writes the results into visibility, enabled state,
 * checked state and text. In the other direction, edits in five input fields reach
 * CheckoutModel.onTextChanged with a field key through numbered OnTextChanged callbacks, and the
 * rules checkbox forwards to onRulesCheckedChanged. Until a model is set through
 * setCheckoutViewModel or setVariable, callbacks do nothing and bound views get null text, false
 * and GONE.
 */
package dpe.belleRen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dpe.belleRen.R;

public class CheckoutFragmentBindingImpl extends CheckoutFragmentBinding implements dpe.belleRen.generated.callback.OnTextChanged.Listener {

    /**
     * Null because this layout pulls in no included layouts, so mapBindings has no nested bindings
     * to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps id-only views to slots 14–22 of the bindings array, above slots 0–13 used by the
        // views that carry expressions; the 23 slots in total match the size passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.LinearLayout_options, 14);
        sViewsWithIds.put(R.id.recView_checkout_articles, 15);
        sViewsWithIds.put(R.id.row_street, 16);
        sViewsWithIds.put(R.id.row_zipplace, 17);
        sViewsWithIds.put(R.id.linearLayout_checkout_paymethods, 18);
        sViewsWithIds.put(R.id.textView_checkout_surcharge, 19);
        sViewsWithIds.put(R.id.imageButton_checkout_paypal, 20);
        sViewsWithIds.put(R.id.imageButton_checkout_stripe, 21);
        sViewsWithIds.put(R.id.btn_checkout_rules, 22);
    }
    /**
     * Each of the five text callbacks wraps this binding with a source id that
     * _internalCallbackOnTextChanged switches on: 1 (mCallback7) is name, 2 (mCallback8) surname,
     * 3 (mCallback9) street, 4 (mCallback10) zip and 5 (mCallback11) place.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback11;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback9;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback8;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback10;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback7;
    // listeners
    private OnCheckedChangeListenerImpl mCheckoutViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener;

    /**
     * Walks the inflated root once with mapBindings to fill a 23-slot array, then hands that array
     * to the private constructor, which casts each slot to its widget type.
     */
    public CheckoutFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private CheckoutFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable local field slots; it matches
        // updateLiveDataRegistration ids 0–4 and the five cases in onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[13]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TableRow) bindings[16]
            , (android.widget.TableRow) bindings[17]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the tags on the views that were found by tag during mapping, now that they are
        // held in fields.
        this.btnAddressSave.setTag(null);
        this.buttonCheckout.setTag(null);
        this.checkboxVisitRules.setTag(null);
        this.editTextVisitEmail.setTag(null);
        this.editTextVisitName.setTag(null);
        this.editTextVisitPlace.setTag(null);
        this.editTextVisitStreet.setTag(null);
        this.editTextVisitSurname.setTag(null);
        this.editTextVisitZip.setTag(null);
        this.progressVisitUserdetail.setTag(null);
        this.scrollViewOptions.setTag(null);
        this.textViewCheckoutParcoursName.setTag(null);
        this.textViewCheckoutParcoursStreet.setTag(null);
        this.textViewCheckoutParcoursZipPlace.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new dpe.belleRen.generated.callback.OnTextChanged(this, 5);
        // Creates the callbacks before invalidateAll, because the first executeBindings installs
        // them as text watchers and would otherwise pass null.
        mCallback9 = new dpe.belleRen.generated.callback.OnTextChanged(this, 3);
        mCallback8 = new dpe.belleRen.generated.callback.OnTextChanged(this, 2);
        mCallback10 = new dpe.belleRen.generated.callback.OnTextChanged(this, 4);
        mCallback7 = new dpe.belleRen.generated.callback.OnTextChanged(this, 1);
        // Forces a full first binding; the field's all-ones initial value is replaced here by flag
        // 6 alone.
        invalidateAll();
    }

    /**
     * Sets mDirtyFlags to exactly 0x40 instead of OR-ing it in. Every group mask in
     * executeBindings (0x61, 0x62, 0x64, 0x60, 0x68, 0x70) contains 0x40, so this single bit
     * re-reads every value. It is also the only bit that installs the text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit remains; the check is made under the same lock
     * that the setters and executeBindings use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 1 and returns false for any other id, so a caller can tell that the
     * variable belongs to no layout variable here. An object for id 1 that is not a CheckoutModel
     * fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setCheckoutViewModel((dpe.belleRen.activity.checkout.CheckoutModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 5 (0x20), which every group mask except the text-watcher one includes, so the next
     * pass re-reads all five LiveData fields from the new model, moves the observers to them and
     * retargets the checkbox listener. notifyPropertyChanged(1) informs observers of this binding
     * that variable id 1 changed.
     */
    @Override
    public void setCheckoutViewModel(@Nullable dpe.belleRen.activity.checkout.CheckoutModel CheckoutViewModel) {
        this.mCheckoutViewModel = CheckoutViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration, so slot 0 is payParcours, 1
     * needSaveAddressBtn, 2 userDetailLoading, 3 checkoutReady and 4 acceptedRules. A true return
     * asks for a rebind. For example, acceptedRules emitting gives slot 4, which sets bit 0x10,
     * and the next pass re-reads it and calls setChecked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCheckoutViewModelPayParcours((androidx.lifecycle.MutableLiveData<dpe.belleRenCloud.bean.parcours.Parcours>) object, fieldId);
            case 1 :
                return onChangeCheckoutViewModelNeedSaveAddressBtn((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeCheckoutViewModelUserDetailLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeCheckoutViewModelCheckoutReady((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeCheckoutViewModelAcceptedRules((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the LiveData value as a whole, marks bit 0x1; any other fieldId returns
     * false and leaves the flags alone.
     */
    private boolean onChangeCheckoutViewModelPayParcours(androidx.lifecycle.MutableLiveData<dpe.belleRenCloud.bean.parcours.Parcours> CheckoutViewModelPayParcours, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for needSaveAddressBtn, marking bit 0x2 so that only the address-save button's
     * visibility is recomputed.
     */
    private boolean onChangeCheckoutViewModelNeedSaveAddressBtn(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CheckoutViewModelNeedSaveAddressBtn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for userDetailLoading, marking bit 0x4, which drives the progress bar and the
     * enabled state of six inputs.
     */
    private boolean onChangeCheckoutViewModelUserDetailLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CheckoutViewModelUserDetailLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for checkoutReady, marking bit 0x8 for the checkout button's enabled state.
     */
    private boolean onChangeCheckoutViewModelCheckoutReady(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CheckoutViewModelCheckoutReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for acceptedRules, marking bit 0x10 for the rules checkbox's checked state.
     */
    private boolean onChangeCheckoutViewModelAcceptedRules(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CheckoutViewModelAcceptedRules, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: it first reads values for every dirty group, then writes to views under
     * the same masks. A view whose group is not dirty is never written, so its stale default local
     * is never applied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the lock, so a LiveData change that arrives during
        // this pass sets fresh bits and triggers another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply when the model, a LiveData or its value is null: text becomes null and
        // safeUnbox turns a null Boolean into false. For example, a null userDetailLoading hides
        // the progress bar and leaves the inputs enabled.
        java.lang.Boolean checkoutViewModelNeedSaveAddressBtnGetValue = null;
        java.lang.String checkoutViewModelPayParcoursPayParcoursBuildNames = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelAcceptedRulesGetValue = false;
        java.lang.String checkoutViewModelPayParcoursPayParcoursStreet = null;
        dpe.belleRen.activity.checkout.CheckoutModel checkoutViewModel = mCheckoutViewModel;
        dpe.belleRenCloud.bean.parcours.Parcours checkoutViewModelPayParcoursPayParcours = null;
        java.lang.String checkoutViewModelPayParcoursPayParcoursZipPlace = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelNeedSaveAddressBtnGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue = false;
        int androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelNeedSaveAddressBtnViewVISIBLEViewGONE = 0;
        OnCheckedChangeListenerImpl checkoutViewModelOnRulesCheckedChanged = null;
        androidx.lifecycle.MutableLiveData<dpe.belleRenCloud.bean.parcours.Parcours> checkoutViewModelPayParcours = null;
        int androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> checkoutViewModelNeedSaveAddressBtn = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> checkoutViewModelUserDetailLoading = null;
        java.lang.Boolean checkoutViewModelUserDetailLoadingGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> checkoutViewModelCheckoutReady = null;
        java.lang.Boolean checkoutViewModelCheckoutReadyGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelCheckoutReadyGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> checkoutViewModelAcceptedRules = null;
        java.lang.Boolean checkoutViewModelAcceptedRulesGetValue = null;

        // 0x7f covers flags 0–6, the only bits set from outside this method; with none of them
        // set, no value is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Entered for a payParcours change (0x1), a new model (0x20) or a full invalidation
            // (0x40). A flag value of 0x20 matches, for example, because 0x20 & 0x61 is not zero.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (checkoutViewModel != null) {
                        // read checkoutViewModel.payParcours
                        checkoutViewModelPayParcours = checkoutViewModel.getPayParcours();
                    }

                    // Points observer slot 0 at the current LiveData, or at nothing when the model
                    // is null, so later emissions reach onFieldChange case 0.
                    updateLiveDataRegistration(0, checkoutViewModelPayParcours);


                    if (checkoutViewModelPayParcours != null) {
                        // read checkoutViewModel.payParcours.getValue()
                        checkoutViewModelPayParcoursPayParcours = checkoutViewModelPayParcours.getValue();
                    }


                    // The three strings are read only from a non-null Parcours; with no value yet,
                    // all three parcours text views are cleared to null.
                    if (checkoutViewModelPayParcoursPayParcours != null) {
                        // read checkoutViewModel.payParcours.getValue().buildNames()
                        checkoutViewModelPayParcoursPayParcoursBuildNames = checkoutViewModelPayParcoursPayParcours.buildNames();
                        // read checkoutViewModel.payParcours.getValue().getZipPlace()
                        checkoutViewModelPayParcoursPayParcoursZipPlace = checkoutViewModelPayParcoursPayParcours.getZipPlace();
                        // read checkoutViewModel.payParcours.getValue().getStreet()
                        checkoutViewModelPayParcoursPayParcoursStreet = checkoutViewModelPayParcoursPayParcours.getStreet();
                    }
            }


                // needSaveAddressBtn true gives VISIBLE; false or null gives GONE, so the save
                // button disappears instead of just being disabled.
                if ((dirtyFlags & 0x62L) != 0) {

                        if (checkoutViewModel != null) {
                            // read checkoutViewModel.needSaveAddressBtn
                            checkoutViewModelNeedSaveAddressBtn = checkoutViewModel.getNeedSaveAddressBtn();
                        }

                        updateLiveDataRegistration(1, checkoutViewModelNeedSaveAddressBtn);


                        if (checkoutViewModelNeedSaveAddressBtn != null) {
                            // read checkoutViewModel.needSaveAddressBtn.getValue()
                            checkoutViewModelNeedSaveAddressBtnGetValue = checkoutViewModelNeedSaveAddressBtn.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModel.needSaveAddressBtn.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelNeedSaveAddressBtnGetValue = androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModelNeedSaveAddressBtnGetValue);

                        if((dirtyFlags & 0x62L) != 0) {
                            if(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelNeedSaveAddressBtnGetValue) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModel.needSaveAddressBtn.getValue()) ? View.VISIBLE : View.GONE
                        androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelNeedSaveAddressBtnViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelNeedSaveAddressBtnGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }


                // One value drives two outputs: true shows the progress bar, and its negation
                // disables the address button and the five edit texts. Loading true therefore
                // locks the form while the spinner is shown.
                if ((dirtyFlags & 0x64L) != 0) {

                        if (checkoutViewModel != null) {
                            // read checkoutViewModel.userDetailLoading
                            checkoutViewModelUserDetailLoading = checkoutViewModel.getUserDetailLoading();
                        }

                        updateLiveDataRegistration(2, checkoutViewModelUserDetailLoading);


                        if (checkoutViewModelUserDetailLoading != null) {
                            // read checkoutViewModel.userDetailLoading.getValue()
                            checkoutViewModelUserDetailLoadingGetValue = checkoutViewModelUserDetailLoading.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModel.userDetailLoading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModelUserDetailLoadingGetValue);

                        if((dirtyFlags & 0x64L) != 0) {
                            if(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModel.userDetailLoading.getValue()) ? View.VISIBLE : View.GONE
                        androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModel.userDetailLoading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(!androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue);
                }


                // The listener depends only on which model is set, so only 0x20 or 0x40 refreshes
                // it. One OnCheckedChangeListenerImpl is created lazily and then retargeted; with
                // a null model, setValue yields null and the checkbox gets no listener.
                if ((dirtyFlags & 0x60L) != 0) {

                        if (checkoutViewModel != null) {
                            // read checkoutViewModel::onRulesCheckedChanged
                            checkoutViewModelOnRulesCheckedChanged = (((mCheckoutViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mCheckoutViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mCheckoutViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(checkoutViewModel));
                        }
                }


                // checkoutReady is only unboxed here; null counts as false, leaving the checkout
                // button disabled.
                if ((dirtyFlags & 0x68L) != 0) {

                        if (checkoutViewModel != null) {
                            // read checkoutViewModel.checkoutReady
                            checkoutViewModelCheckoutReady = checkoutViewModel.getCheckoutReady();
                        }

                        updateLiveDataRegistration(3, checkoutViewModelCheckoutReady);


                        if (checkoutViewModelCheckoutReady != null) {
                            // read checkoutViewModel.checkoutReady.getValue()
                            checkoutViewModelCheckoutReadyGetValue = checkoutViewModelCheckoutReady.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModel.checkoutReady.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelCheckoutReadyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModelCheckoutReadyGetValue);
                }


                // acceptedRules null also unboxes to false, so the checkbox shows unchecked until
                // the model publishes a value.
                if ((dirtyFlags & 0x70L) != 0) {

                        if (checkoutViewModel != null) {
                            // read checkoutViewModel.acceptedRules
                            checkoutViewModelAcceptedRules = checkoutViewModel.getAcceptedRules();
                        }

                        updateLiveDataRegistration(4, checkoutViewModelAcceptedRules);


                        if (checkoutViewModelAcceptedRules != null) {
                            // read checkoutViewModel.acceptedRules.getValue()
                            checkoutViewModelAcceptedRulesGetValue = checkoutViewModelAcceptedRules.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModel.acceptedRules.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelAcceptedRulesGetValue = androidx.databinding.ViewDataBinding.safeUnbox(checkoutViewModelAcceptedRulesGetValue);
                }
        }
        // Each write below uses the same mask as the read block that computed its value.
        if ((dirtyFlags & 0x62L) != 0) {

            this.btnAddressSave.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelNeedSaveAddressBtnViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Uses the negated loading flag, so these controls are enabled exactly when no
            // user-detail load is in progress.
            this.btnAddressSave.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue);
            this.editTextVisitEmail.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue);
            this.editTextVisitName.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue);
            this.editTextVisitPlace.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue);
            this.editTextVisitStreet.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue);
            this.editTextVisitSurname.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue);
            this.editTextVisitZip.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValueInvAndroidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingGetValue);
            this.progressVisitUserdetail.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelUserDetailLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.buttonCheckout.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelCheckoutReadyGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // On a full pass this runs before the listener is attached at 0x60, so the initial
            // checked state is not passed to onRulesCheckedChanged. On a later 0x10-only pass the
            // listener is already in place.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxVisitRules, androidxDatabindingViewDataBindingSafeUnboxCheckoutViewModelAcceptedRulesGetValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkboxVisitRules, checkoutViewModelOnRulesCheckedChanged, (androidx.databinding.InverseBindingListener)null);
        }
        // Text watchers are installed only on 0x40, that is, after invalidateAll. The callbacks
        // read mCheckoutViewModel when an event fires, so replacing the model does not require
        // installing them again.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback7, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitPlace, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback11, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitStreet, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback9, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitSurname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback8, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitZip, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback10, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // Writes the three parcours strings computed in the 0x61 group; a null string clears the
        // view.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewCheckoutParcoursName, checkoutViewModelPayParcoursPayParcoursBuildNames);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewCheckoutParcoursStreet, checkoutViewModelPayParcoursPayParcoursStreet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewCheckoutParcoursZipPlace, checkoutViewModelPayParcoursPayParcoursZipPlace);
        }
    }
    /**
     * Turns the callback's source id into a field key and passes only the new text to the model;
     * the start, before and count arguments are dropped. For example, typing in the zip field
     * fires mCallback10 with id 4 and calls onTextChanged(text, "zip"). With no model set, the
     * edit is ignored.
     */
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        switch(sourceId) {
            // Source id 5 comes from mCallback11 on editTextVisitPlace.
            case 5: {
                // checkoutViewModel != null
                boolean checkoutViewModelJavaLangObjectNull = false;
                // checkoutViewModel
                dpe.belleRen.activity.checkout.CheckoutModel checkoutViewModel = mCheckoutViewModel;


                checkoutViewModelJavaLangObjectNull = (checkoutViewModel) != (null);
                if (checkoutViewModelJavaLangObjectNull) {




                    // Reads mCheckoutViewModel when the event fires, so edits always go to the
                    // model set most recently.
                    checkoutViewModel.onTextChanged(callbackArg_0, "place");
                }
                break;
            }
            // Source id 3 comes from mCallback9 on editTextVisitStreet.
            case 3: {
                // checkoutViewModel != null
                boolean checkoutViewModelJavaLangObjectNull = false;
                // callbackArg_0
                java.lang.CharSequence callbackArg_00 = callbackArg_0;
                // checkoutViewModel
                dpe.belleRen.activity.checkout.CheckoutModel checkoutViewModel = mCheckoutViewModel;


                checkoutViewModelJavaLangObjectNull = (checkoutViewModel) != (null);
                if (checkoutViewModelJavaLangObjectNull) {




                    checkoutViewModel.onTextChanged(callbackArg_00, "street");
                }
                break;
            }
            // Source id 2 comes from mCallback8 on editTextVisitSurname.
            case 2: {
                // checkoutViewModel != null
                boolean checkoutViewModelJavaLangObjectNull = false;
                // callbackArg_0
                java.lang.CharSequence callbackArg_00 = callbackArg_0;
                // checkoutViewModel
                dpe.belleRen.activity.checkout.CheckoutModel checkoutViewModel = mCheckoutViewModel;


                checkoutViewModelJavaLangObjectNull = (checkoutViewModel) != (null);
                if (checkoutViewModelJavaLangObjectNull) {




                    checkoutViewModel.onTextChanged(callbackArg_00, "surname");
                }
                break;
            }
            // Source id 4 comes from mCallback10 on editTextVisitZip.
            case 4: {
                // checkoutViewModel != null
                boolean checkoutViewModelJavaLangObjectNull = false;
                // callbackArg_0
                java.lang.CharSequence callbackArg_00 = callbackArg_0;
                // checkoutViewModel
                dpe.belleRen.activity.checkout.CheckoutModel checkoutViewModel = mCheckoutViewModel;


                checkoutViewModelJavaLangObjectNull = (checkoutViewModel) != (null);
                if (checkoutViewModelJavaLangObjectNull) {




                    checkoutViewModel.onTextChanged(callbackArg_00, "zip");
                }
                break;
            }
            // Source id 1 comes from mCallback7 on editTextVisitName.
            case 1: {
                // checkoutViewModel != null
                boolean checkoutViewModelJavaLangObjectNull = false;
                // checkoutViewModel
                dpe.belleRen.activity.checkout.CheckoutModel checkoutViewModel = mCheckoutViewModel;


                checkoutViewModelJavaLangObjectNull = (checkoutViewModel) != (null);
                if (checkoutViewModelJavaLangObjectNull) {




                    checkoutViewModel.onTextChanged(callbackArg_0, "name");
                }
                break;
            }
        }
    }
    /**
     * Holds one retargetable CheckoutModel so a single listener instance serves every model the
     * binding is given.
     */
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        private dpe.belleRen.activity.checkout.CheckoutModel value;
        /**
         * Returns null for a null model, so the caller attaches no listener; onCheckedChanged
         * therefore only runs after a non-null model was stored.
         */
        public OnCheckedChangeListenerImpl setValue(dpe.belleRen.activity.checkout.CheckoutModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Passes the button and its new state to the model unchanged.
            this.value.onRulesCheckedChanged(arg0, arg1); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): checkoutViewModel.payParcours
        flag 1 (0x2L): checkoutViewModel.needSaveAddressBtn
        flag 2 (0x4L): checkoutViewModel.userDetailLoading
        flag 3 (0x8L): checkoutViewModel.checkoutReady
        flag 4 (0x10L): checkoutViewModel.acceptedRules
        flag 5 (0x20L): checkoutViewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): checkoutViewModel.userDetailLoading.getValue() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): checkoutViewModel.userDetailLoading.getValue() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): checkoutViewModel.needSaveAddressBtn.getValue() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): checkoutViewModel.needSaveAddressBtn.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
