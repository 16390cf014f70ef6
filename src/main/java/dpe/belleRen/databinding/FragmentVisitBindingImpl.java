/*
 * Binds a visit form to a VisitViewModel by caching views from the inflated hierarchy, watching
 * seven LiveData fields of the model, and setting the visibility and enabled state of buttons,
 * seek bars, table rows and edit texts from their values. Every change sets a bit in the shared
 * mDirtyFlags mask while holding the object lock, and requestRebind later leads to
 * executeBindings. That method snapshots and clears the mask, reads only the model values whose
 * bits are set, and writes the results onto the views. Text edits in six fields flow the other
 * way: numbered OnTextChanged callbacks call _internalCallbackOnTextChanged, which passes the text
 * and a field key to the model's onTextChanged. Until setVisitViewModel supplies a model, every
 * derived flag reads false, so the inputs stay enabled and the loading bar, seek bars, address
 * rows and optional buttons stay GONE.
 */
package dpe.belleRen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import dpe.belleRen.BR;
import dpe.belleRen.R;

/**
 * Implements OnTextChanged.Listener so that the six callback objects built in the constructor
 * report back here, each with its own source id.
 */
public class FragmentVisitBindingImpl extends FragmentVisitBinding implements dpe.belleRen.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to their slot in the bindings array.
     * Slots 21 to 26 follow the expression-bound slots 0 to 20 and are read back by the
     * constructor; for example, bindings[22] is the PaySeekBar with
     * R.id.PaySeekBar_visitor_amount.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.LinearLayout_options, 21);
        sViewsWithIds.put(R.id.PaySeekBar_visitor_amount, 22);
        sViewsWithIds.put(R.id.linearLayout_visit_visitor_names, 23);
        sViewsWithIds.put(R.id.editText_visit_note, 24);
        sViewsWithIds.put(R.id.btn_visit_rules, 25);
        sViewsWithIds.put(R.id.button_visit_cancel, 26);
    }
    // views
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView14;
    // variables
    @Nullable
    private FragmentVisitBindingImpl.OnCheckedChangeListenerImpl mVisitViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener;
    // listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback6;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback2;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback5;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback1;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback4;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback3;

    public FragmentVisitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 27-slot array (indices 0 to 26) by walking the root hierarchy with
        // the help of sViewsWithIds, and the private constructor then casts each slot to its view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentVisitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable fields this binding tracks, matching local field ids 0
        // to 6 in updateLiveDataRegistration and onFieldChange. The casts that follow must stay in
        // the order the base constructor declares its view parameters.
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[21]
            , (dpe.belleRen.viewHelper.PaySeekBar) bindings[17]
            , (dpe.belleRen.viewHelper.PaySeekBar) bindings[16]
            , (dpe.belleRen.viewHelper.PaySeekBar) bindings[15]
            , (dpe.belleRen.viewHelper.PaySeekBar) bindings[22]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[19]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TableRow) bindings[10]
            , (android.widget.TableRow) bindings[5]
            , (android.widget.TableRow) bindings[7]
            , (android.widget.ScrollView) bindings[0]
            );
        // Clearing each bound view's tag removes the marker mapBindings used to locate it. Slots
        // 21 to 26 are found by id instead, so they are not cleared here.
        this.PaySeekBarVisitPayAnnual.setTag(null);
        this.PaySeekBarVisitPayCash.setTag(null);
        this.PaySeekBarVisitPayMobile.setTag(null);
        this.btnAddressSave.setTag(null);
        this.buttonVisitNext.setTag(null);
        this.buttonVisitNextOnline.setTag(null);
        this.checkboxVisitRules.setTag(null);
        this.editTextVisitEmail.setTag(null);
        this.editTextVisitName.setTag(null);
        this.editTextVisitPhone.setTag(null);
        this.editTextVisitPlace.setTag(null);
        this.editTextVisitStreet.setTag(null);
        this.editTextVisitSurname.setTag(null);
        this.editTextVisitZip.setTag(null);
        // These two views are kept as private fields of this class instead of being passed to the
        // base constructor. executeBindings toggles mboundView11's enabled state and
        // mboundView14's visibility.
        this.mboundView11 = (com.google.android.material.textfield.TextInputLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.progressVisitUserdetail.setTag(null);
        this.rowPhone.setTag(null);
        this.rowStreet.setTag(null);
        this.rowZipplace.setTag(null);
        this.scrollViewOptions.setTag(null);
        // Ties this binding to the root view so that the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback6 = new dpe.belleRen.generated.callback.OnTextChanged(this, 6);
        mCallback2 = new dpe.belleRen.generated.callback.OnTextChanged(this, 2);
        mCallback5 = new dpe.belleRen.generated.callback.OnTextChanged(this, 5);
        mCallback1 = new dpe.belleRen.generated.callback.OnTextChanged(this, 1);
        mCallback4 = new dpe.belleRen.generated.callback.OnTextChanged(this, 4);
        mCallback3 = new dpe.belleRen.generated.callback.OnTextChanged(this, 3);
        // Leaves only bit 0x100 set. Every mask tested in executeBindings for writing views
        // includes that bit, so the first pass evaluates every expression and also attaches the
        // text watchers, which depend on that bit alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The mask is replaced rather than OR-ed, which drops any narrower pending bits; this
        // loses nothing because 0x100 already forces every expression to be recomputed.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, including a single LiveData bit set by onFieldChange,
            // because each one means executeBindings still has views to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 2 is the only id accepted. It goes to setVisitViewModel through an unchecked
     * cast, so an object of any other type throws ClassCastException; any other id returns false
     * and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setVisitViewModel((dpe.belleRen.frag.visit.VisitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, then marks bit 0x80 so that every block depending on the model reruns,
     * notifies observers of property 2 and schedules a rebind. The LiveData observers switch over
     * to the new model's fields only when executeBindings next runs.
     */
    public void setVisitViewModel(@Nullable dpe.belleRen.frag.visit.VisitViewModel VisitViewModel) {
        this.mVisitViewModel = VisitViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument passed to updateLiveDataRegistration in
        // executeBindings, so case n sets bit 1<<n of mDirtyFlags: 0 is acceptedRules and 6 is
        // hasOnlinePayer, as the flag mapping at the end lists. An unknown id returns false, which
        // triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVisitViewModelAcceptedRules((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVisitViewModelUserDetailLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVisitViewModelPaymentSeekBars((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVisitViewModelVisitParcours((androidx.lifecycle.MutableLiveData<dpe.belleRenCloud.bean.parcours.Parcours>) object, fieldId);
            case 4 :
                return onChangeVisitViewModelFullAddress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVisitViewModelNeedSaveAddressBtn((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeVisitViewModelHasOnlinePayer((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only when the whole LiveData value changed (BR._all); returning true tells the
     * base class a rebind is due, and any other field id is ignored. Bit 0x1 is part of mask
     * 0x189, so the enabled state of the two next buttons is recomputed.
     */
    private boolean onChangeVisitViewModelAcceptedRules(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelAcceptedRules, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which mask 0x182 picks up to recompute the progress bar's visibility and the
     * enabled state of the address inputs and save button.
     */
    private boolean onChangeVisitViewModelUserDetailLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelUserDetailLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which mask 0x184 picks up to show or hide the annual and cash seek bars and
     * mboundView14 together.
     */
    private boolean onChangeVisitViewModelPaymentSeekBars(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelPaymentSeekBars, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, which mask 0x189 picks up. Whether the parcours value is null decides whether
     * acceptedRules is read at all for the next buttons.
     */
    private boolean onChangeVisitViewModelVisitParcours(androidx.lifecycle.MutableLiveData<dpe.belleRenCloud.bean.parcours.Parcours> VisitViewModelVisitParcours, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10, which mask 0x190 picks up to recompute the shared visibility of the phone,
     * street and zip/place rows.
     */
    private boolean onChangeVisitViewModelFullAddress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelFullAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20, which mask 0x1a0 picks up to recompute the address save button's visibility.
     */
    private boolean onChangeVisitViewModelNeedSaveAddressBtn(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelNeedSaveAddressBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40, which mask 0x1c0 picks up; showOnlinePaymentSeekbar() is called again, and so
     * is hasOnlinePayer, to decide whether the online next button shows.
     */
    private boolean onChangeVisitViewModelHasOnlinePayer(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelHasOnlinePayer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask in one locked step, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost. After this the method
        // works only on the local copy, and it OR-s extra branch bits into that copy as it goes.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visitViewModelUserDetailLoadingGetValue = null;
        java.lang.Boolean visitViewModelPaymentSeekBarsGetValue = null;
        java.lang.Boolean visitViewModelFullAddressGetValue = null;
        java.lang.Boolean visitViewModelNeedSaveAddressBtnGetValue = null;
        java.lang.Boolean visitViewModelAcceptedRulesGetValue = null;
        java.lang.Boolean visitViewModelHasOnlinePayerGetValue = null;
        dpe.belleRenCloud.bean.parcours.Parcours visitViewModelVisitParcoursGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelUserDetailLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelPaymentSeekBars = null;
        androidx.lifecycle.MutableLiveData<dpe.belleRenCloud.bean.parcours.Parcours> VisitViewModelVisitParcours = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelFullAddress = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelNeedSaveAddressBtn = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelAcceptedRules = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisitViewModelHasOnlinePayer = null;
        boolean androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValue = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted = false;
        int androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueViewVISIBLEViewGONE = 0;
        boolean androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValue = false;
        int androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValueViewVISIBLEViewGONE = 0;
        boolean visitViewModelVisitParcoursGetValueJavaLangObjectNull = false;
        boolean visitViewModelShowOnlinePaymentSeekbar = false;
        int visitViewModelShowOnlinePaymentSeekbarViewVISIBLEViewGONE = 0;
        boolean androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValue = false;
        int androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValueViewVISIBLEViewGONE = 0;
        boolean androidXDatabindingViewDataBindingSafeUnboxVisitViewModelNeedSaveAddressBtnGetValue = false;
        int androidXDatabindingViewDataBindingSafeUnboxVisitViewModelNeedSaveAddressBtnGetValueViewVISIBLEViewGONE = 0;
        FragmentVisitBindingImpl.OnCheckedChangeListenerImpl visitViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        boolean androidXDatabindingViewDataBindingSafeUnboxVisitViewModelAcceptedRulesGetValue = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxVisitViewModelHasOnlinePayerGetValue = false;
        boolean visitViewModelShowOnlinePaymentSeekbarHasOnlinePayer = false;
        int visitViewModelShowOnlinePaymentSeekbarHasOnlinePayerViewVISIBLEViewGONE = 0;
        boolean visitViewModelVisitParcoursGetValueJavaLangObjectNullAcceptedRules = false;
        // Reads the model field once, so the whole pass works with a single model even if
        // setVisitViewModel runs at the same moment.
        dpe.belleRen.frag.visit.VisitViewModel visitViewModel = mVisitViewModel;

        // 0x1ff covers bits 0 to 8, the direct triggers. Each inner block uses a narrower mask
        // made of its own LiveData bit plus 0x80 (model replaced) and 0x100 (full invalidation).
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Mask 0x182 is 0x100 | 0x80 | 0x2, so this block runs on a full invalidation, a new
            // model or a userDetailLoading change.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (visitViewModel != null) {
                        // read visitViewModel.userDetailLoading
                        VisitViewModelUserDetailLoading = visitViewModel.getUserDetailLoading();
                    }
                    // Re-registers slot 1 on every pass through this block, moving the observer to
                    // the current LiveData, or dropping it when there is none, so later changes
                    // arrive as onFieldChange case 1.
                    updateLiveDataRegistration(1, VisitViewModelUserDetailLoading);


                    // The value stays null when the model or the LiveData is null. safeUnbox then
                    // turns null into false, which counts as not loading: inputs enabled and
                    // progress bar GONE.
                    if (VisitViewModelUserDetailLoading != null) {
                        // read visitViewModel.userDetailLoading.getValue()
                        visitViewModelUserDetailLoadingGetValue = VisitViewModelUserDetailLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.userDetailLoading.getValue())
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visitViewModelUserDetailLoadingGetValue);
                // Bits 0x400 and 0x200 only record which branch was taken; nothing later in this
                // method tests them.
                if((dirtyFlags & 0x182L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.userDetailLoading.getValue()) ? View.VISIBLE : View.GONE
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueViewVISIBLEViewGONE = ((androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.userDetailLoading.getValue())
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValue));
            }
            // Mask 0x184 covers paymentSeekBars. A null value reads as false, which hides both
            // seek bars and mboundView14.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (visitViewModel != null) {
                        // read visitViewModel.paymentSeekBars
                        VisitViewModelPaymentSeekBars = visitViewModel.getPaymentSeekBars();
                    }
                    // Registers slot 2, so later paymentSeekBars changes reach onFieldChange case
                    // 2 and set bit 0x4.
                    updateLiveDataRegistration(2, VisitViewModelPaymentSeekBars);


                    if (VisitViewModelPaymentSeekBars != null) {
                        // read visitViewModel.paymentSeekBars.getValue()
                        visitViewModelPaymentSeekBarsGetValue = VisitViewModelPaymentSeekBars.getValue();
                    }
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visitViewModelPaymentSeekBarsGetValue);
                // Bits 0x1000 and 0x800 are recorded here but never tested later.
                if((dirtyFlags & 0x184L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.paymentSeekBars.getValue())
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValueViewVISIBLEViewGONE = ((androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x189 holds acceptedRules' bit 0x1 as well as visitParcours' bit 0x8, because
            // the enabled state of the next buttons depends on both. A change to either one
            // re-reads the parcours first.
            if ((dirtyFlags & 0x189L) != 0) {

                    if (visitViewModel != null) {
                        // read visitViewModel.visitParcours
                        VisitViewModelVisitParcours = visitViewModel.getVisitParcours();
                    }
                    // Registers slot 3, so a later parcours change reaches onFieldChange case 3.
                    updateLiveDataRegistration(3, VisitViewModelVisitParcours);


                    if (VisitViewModelVisitParcours != null) {
                        // read visitViewModel.visitParcours.getValue()
                        visitViewModelVisitParcoursGetValue = VisitViewModelVisitParcours.getValue();
                    }


                    // read (visitViewModel.visitParcours.getValue()) != (null)
                    visitViewModelVisitParcoursGetValueJavaLangObjectNull = (visitViewModelVisitParcoursGetValue) != (null);
                // Unlike the other branch bits, 0x1000000 is tested further down. It is set only
                // when a parcours value exists, and only then is acceptedRules read and observed.
                if((dirtyFlags & 0x189L) != 0) {
                    if(visitViewModelVisitParcoursGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            // showOnlinePaymentSeekbar() is a plain method call, not LiveData, so nothing observes
            // it directly. It is called again only when bit 0x40, 0x80 or 0x100 is set, for
            // example after a hasOnlinePayer change.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (visitViewModel != null) {
                        // read visitViewModel.showOnlinePaymentSeekbar()
                        visitViewModelShowOnlinePaymentSeekbar = visitViewModel.showOnlinePaymentSeekbar();
                    }
                // Bit 0x10000 (method returned true) is tested further down to decide whether
                // hasOnlinePayer is read. When it is false, the online next button becomes GONE
                // without that read.
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(visitViewModelShowOnlinePaymentSeekbar) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // The narrower mask 0x180 leaves out the hasOnlinePayer bit. A hasOnlinePayer
                // change alone therefore does not recompute or rewrite the mobile seek bar's
                // visibility, though it still does for the online next button.
                if((dirtyFlags & 0x180L) != 0) {
                    if(visitViewModelShowOnlinePaymentSeekbar) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }

                        // read visitViewModel.showOnlinePaymentSeekbar() ? View.VISIBLE : View.GONE
                        visitViewModelShowOnlinePaymentSeekbarViewVISIBLEViewGONE = ((visitViewModelShowOnlinePaymentSeekbar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // Mask 0x190 covers fullAddress. A null or false value hides all three address rows.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (visitViewModel != null) {
                        // read visitViewModel.fullAddress
                        VisitViewModelFullAddress = visitViewModel.getFullAddress();
                    }
                    // Registers slot 4, so later fullAddress changes set bit 0x10.
                    updateLiveDataRegistration(4, VisitViewModelFullAddress);


                    if (VisitViewModelFullAddress != null) {
                        // read visitViewModel.fullAddress.getValue()
                        visitViewModelFullAddressGetValue = VisitViewModelFullAddress.getValue();
                    }
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visitViewModelFullAddressGetValue);
                // Bits 0x400000 and 0x200000 are recorded but never tested later.
                if((dirtyFlags & 0x190L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValue) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.fullAddress.getValue())
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValueViewVISIBLEViewGONE = ((androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x1a0 covers needSaveAddressBtn. A null or false value makes btnAddressSave
            // GONE.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (visitViewModel != null) {
                        // read visitViewModel.needSaveAddressBtn
                        VisitViewModelNeedSaveAddressBtn = visitViewModel.getNeedSaveAddressBtn();
                    }
                    // Registers slot 5, so later needSaveAddressBtn changes set bit 0x20.
                    updateLiveDataRegistration(5, VisitViewModelNeedSaveAddressBtn);


                    if (VisitViewModelNeedSaveAddressBtn != null) {
                        // read visitViewModel.needSaveAddressBtn.getValue()
                        visitViewModelNeedSaveAddressBtnGetValue = VisitViewModelNeedSaveAddressBtn.getValue();
                    }
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelNeedSaveAddressBtnGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visitViewModelNeedSaveAddressBtnGetValue);
                // Bits 0x100000 and 0x80000 are recorded but never tested later.
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelNeedSaveAddressBtnGetValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.needSaveAddressBtn.getValue())
                    androidXDatabindingViewDataBindingSafeUnboxVisitViewModelNeedSaveAddressBtnGetValueViewVISIBLEViewGONE = ((androidXDatabindingViewDataBindingSafeUnboxVisitViewModelNeedSaveAddressBtnGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The checkbox listener is rebuilt only when the model is replaced or everything is
            // invalidated. The one cached OnCheckedChangeListenerImpl is created on first use and
            // then pointed at the current model; with no model, the local stays null.
            if ((dirtyFlags & 0x180L) != 0) {

                if (visitViewModel != null) {
                    // read visitViewModel::onRulesCheckedChanged
                    visitViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = (((mVisitViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mVisitViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = new FragmentVisitBindingImpl.OnCheckedChangeListenerImpl()) : mVisitViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(visitViewModel));
                }
            }
        }

        // Runs only when the parcours block found a non-null value in this pass. Otherwise
        // acceptedRules is neither read nor registered here, and the buttons' enabled value comes
        // out false.
        if ((dirtyFlags & 0x1000000L) != 0) {

                if (visitViewModel != null) {
                    // read visitViewModel.acceptedRules
                    VisitViewModelAcceptedRules = visitViewModel.getAcceptedRules();
                }
                // Registers slot 0, so a later acceptedRules change reaches onFieldChange case 0,
                // sets bit 0x1 and reruns the 0x189 blocks.
                updateLiveDataRegistration(0, VisitViewModelAcceptedRules);


                if (VisitViewModelAcceptedRules != null) {
                    // read visitViewModel.acceptedRules.getValue()
                    visitViewModelAcceptedRulesGetValue = VisitViewModelAcceptedRules.getValue();
                }
                androidXDatabindingViewDataBindingSafeUnboxVisitViewModelAcceptedRulesGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visitViewModelAcceptedRulesGetValue);
        }
        // Runs only when showOnlinePaymentSeekbar() returned true in this pass. It then registers
        // hasOnlinePayer as slot 6, so its changes set bit 0x40.
        if ((dirtyFlags & 0x10000L) != 0) {

                if (visitViewModel != null) {
                    // read visitViewModel.hasOnlinePayer
                    VisitViewModelHasOnlinePayer = visitViewModel.getHasOnlinePayer();
                }
                updateLiveDataRegistration(6, VisitViewModelHasOnlinePayer);


                if (VisitViewModelHasOnlinePayer != null) {
                    // read visitViewModel.hasOnlinePayer.getValue()
                    visitViewModelHasOnlinePayerGetValue = VisitViewModelHasOnlinePayer.getValue();
                }
                androidXDatabindingViewDataBindingSafeUnboxVisitViewModelHasOnlinePayerGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visitViewModelHasOnlinePayerGetValue);
        }
        // If showOnlinePaymentSeekbar() is true and hasOnlinePayer holds true,
        // buttonVisitNextOnline is VISIBLE. If either is false, or the value is null, the button
        // is GONE.
        if ((dirtyFlags & 0x1c0L) != 0) {

                // read visitViewModel.showOnlinePaymentSeekbar() ? androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.hasOnlinePayer.getValue()) : false
                visitViewModelShowOnlinePaymentSeekbarHasOnlinePayer = ((visitViewModelShowOnlinePaymentSeekbar) ? (androidXDatabindingViewDataBindingSafeUnboxVisitViewModelHasOnlinePayerGetValue) : (false));
            // Bits 0x4000 and 0x2000 are recorded but never tested later.
            if((dirtyFlags & 0x1c0L) != 0) {
                if(visitViewModelShowOnlinePaymentSeekbarHasOnlinePayer) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read (visitViewModel.showOnlinePaymentSeekbar() ? androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.hasOnlinePayer.getValue()) : false) ? View.VISIBLE : View.GONE
                visitViewModelShowOnlinePaymentSeekbarHasOnlinePayerViewVISIBLEViewGONE = ((visitViewModelShowOnlinePaymentSeekbarHasOnlinePayer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // If a parcours is set and acceptedRules holds true, both next buttons are enabled. If the
        // parcours is null, they are disabled whatever acceptedRules holds.
        if ((dirtyFlags & 0x189L) != 0) {

                // read ((visitViewModel.visitParcours.getValue()) != (null)) ? (androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.acceptedRules.getValue())) : (false)
                visitViewModelVisitParcoursGetValueJavaLangObjectNullAcceptedRules = ((visitViewModelVisitParcoursGetValueJavaLangObjectNull) ? (androidXDatabindingViewDataBindingSafeUnboxVisitViewModelAcceptedRulesGetValue) : (false));
        }

        // Views are written only after every value is computed. Each write block uses the same
        // mask as the block that computed its value, so a local still holding its initial default
        // is never written to a view.
        if ((dirtyFlags & 0x180L) != 0) {
            // api target 1

            this.PaySeekBarVisitPayMobile.setVisibility(visitViewModelShowOnlinePaymentSeekbarViewVISIBLEViewGONE);
            // A null InverseBindingListener means the binding writes nothing back from the
            // checkbox. Only the model's onRulesCheckedChanged hears the check, through the cached
            // listener, and a null listener is installed when there is no model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkboxVisitRules, (android.widget.CompoundButton.OnCheckedChangeListener)visitViewModelOnRulesCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // api target 1

            this.btnAddressSave.setVisibility(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelNeedSaveAddressBtnGetValueViewVISIBLEViewGONE);
        }
        // In this class only invalidateAll and the initial all-ones mask set bit 0x100, so the
        // text watchers are attached per full invalidation, not per model change. The callbacks
        // read mVisitViewModel when they fire, so they follow a replaced model without being
        // attached again.
        if ((dirtyFlags & 0x100L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback1, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback6, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitPlace, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback5, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitStreet, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback3, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitSurname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback2, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextVisitZip, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback4, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // The three address rows always share one visibility value taken from fullAddress.
        if ((dirtyFlags & 0x190L) != 0) {
            // api target 1

            this.rowPhone.setVisibility(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValueViewVISIBLEViewGONE);
            this.rowStreet.setVisibility(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValueViewVISIBLEViewGONE);
            this.rowZipplace.setVisibility(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelFullAddressGetValueViewVISIBLEViewGONE);
        }
        // Every setEnabled here uses the inverted loading value. While loading is true, the save
        // button, the listed edit texts and mboundView11 are disabled and the progress bar is
        // VISIBLE.
        if ((dirtyFlags & 0x182L) != 0) {
            // api target 1

            this.btnAddressSave.setEnabled(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted);
            this.editTextVisitEmail.setEnabled(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted);
            this.editTextVisitName.setEnabled(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted);
            this.editTextVisitPlace.setEnabled(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted);
            this.editTextVisitStreet.setEnabled(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted);
            this.editTextVisitSurname.setEnabled(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted);
            this.editTextVisitZip.setEnabled(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted);
            this.mboundView11.setEnabled(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueInverted);
            this.progressVisitUserdetail.setVisibility(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelUserDetailLoadingGetValueViewVISIBLEViewGONE);
        }
        // The annual and cash seek bars and mboundView14 always share the same paymentSeekBars
        // visibility.
        if ((dirtyFlags & 0x184L) != 0) {
            // api target 1

            this.PaySeekBarVisitPayAnnual.setVisibility(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValueViewVISIBLEViewGONE);
            this.PaySeekBarVisitPayCash.setVisibility(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValueViewVISIBLEViewGONE);
            this.mboundView14.setVisibility(androidXDatabindingViewDataBindingSafeUnboxVisitViewModelPaymentSeekBarsGetValueViewVISIBLEViewGONE);
        }
        // Both next buttons always get the same enabled state: parcours present and rules
        // accepted.
        if ((dirtyFlags & 0x189L) != 0) {
            // api target 1

            this.buttonVisitNext.setEnabled(visitViewModelVisitParcoursGetValueJavaLangObjectNullAcceptedRules);
            this.buttonVisitNextOnline.setEnabled(visitViewModelVisitParcoursGetValueJavaLangObjectNullAcceptedRules);
        }
        // The online next button's visibility combines the method result with hasOnlinePayer,
        // while its enabled state comes from the 0x189 block above.
        if ((dirtyFlags & 0x1c0L) != 0) {
            // api target 1

            this.buttonVisitNextOnline.setVisibility(visitViewModelShowOnlinePaymentSeekbarHasOnlinePayerViewVISIBLEViewGONE);
        }
    }
    // callback impls
    public final void _internalCallbackOnTextChanged(int sourceId , CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // visitViewModel
        dpe.belleRen.frag.visit.VisitViewModel visitViewModel = mVisitViewModel;
        // visitViewModel != null
        boolean visitViewModelJavaLangObjectNull = false;



        // The model is read once into a local, and an edit made while it is null is dropped. Only
        // the new text (callbackArg_0) is passed on; the three int arguments are ignored.
        visitViewModelJavaLangObjectNull = (visitViewModel) != (null);
        if (visitViewModelJavaLangObjectNull) {
            // sourceId is the number given to each OnTextChanged in the constructor. An id outside
            // 1 to 6 matches no case and has no effect.
            switch(sourceId) {
                case 1: {
                    visitViewModel.onTextChanged(callbackArg_0, "name");
                    break;
                }
                case 6: {
                    visitViewModel.onTextChanged(callbackArg_0, "phone");
                    break;
                }
                case 5: {
                    visitViewModel.onTextChanged(callbackArg_0, "place");
                    break;
                }
                case 3: {
                    visitViewModel.onTextChanged(callbackArg_0, "street");
                    break;
                }
                case 2: {
                    visitViewModel.onTextChanged(callbackArg_0, "surname");
                    break;
                }
                case 4: {
                    visitViewModel.onTextChanged(callbackArg_0, "zip");
                    break;
                }
            }
        }
    }
    // Listener Stub Implementations
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        /**
         * The model that onCheckedChanged forwards to, set only through setValue.
         */
        private dpe.belleRen.frag.visit.VisitViewModel value;
        /**
         * Returns null for a null model and this instance otherwise, so the result can serve
         * directly as the listener to install. executeBindings calls this only with a non-null
         * model.
         */
        public OnCheckedChangeListenerImpl setValue(dpe.belleRen.frag.visit.VisitViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Passes the checkbox and its new checked state to the model's onRulesCheckedChanged.
            this.value.onRulesCheckedChanged(arg0, arg1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visitViewModel.acceptedRules
        flag 1 (0x2L): visitViewModel.userDetailLoading
        flag 2 (0x4L): visitViewModel.paymentSeekBars
        flag 3 (0x8L): visitViewModel.visitParcours
        flag 4 (0x10L): visitViewModel.fullAddress
        flag 5 (0x20L): visitViewModel.needSaveAddressBtn
        flag 6 (0x40L): visitViewModel.hasOnlinePayer
        flag 7 (0x80L): visitViewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.userDetailLoading.getValue())?View.VISIBLE:View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.userDetailLoading.getValue())?View.VISIBLE:View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.paymentSeekBars.getValue())?View.VISIBLE:View.GONE
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.paymentSeekBars.getValue())?View.VISIBLE:View.GONE
        flag 13 (0x2000L): (visitViewModel.showOnlinePaymentSeekbar()?androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.hasOnlinePayer.getValue()):false)?View.VISIBLE:View.GONE
        flag 14 (0x4000L): (visitViewModel.showOnlinePaymentSeekbar()?androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.hasOnlinePayer.getValue()):false)?View.VISIBLE:View.GONE
        flag 15 (0x8000L): visitViewModel.showOnlinePaymentSeekbar()?androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.hasOnlinePayer.getValue()):false
        flag 16 (0x10000L): visitViewModel.showOnlinePaymentSeekbar()?androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.hasOnlinePayer.getValue()):false
        flag 17 (0x20000L): visitViewModel.showOnlinePaymentSeekbar()?View.VISIBLE:View.GONE
        flag 18 (0x40000L): visitViewModel.showOnlinePaymentSeekbar()?View.VISIBLE:View.GONE
        flag 19 (0x80000L): androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.needSaveAddressBtn.getValue())?View.VISIBLE:View.GONE
        flag 20 (0x100000L): androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.needSaveAddressBtn.getValue())?View.VISIBLE:View.GONE
        flag 21 (0x200000L): androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.fullAddress.getValue())?View.VISIBLE:View.GONE
        flag 22 (0x400000L): androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.fullAddress.getValue())?View.VISIBLE:View.GONE
        flag 23 (0x800000L): ((visitViewModel.visitParcours.getValue()) != (null))?androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.acceptedRules.getValue()):false
        flag 24 (0x1000000L): ((visitViewModel.visitParcours.getValue()) != (null))?androidx.databinding.ViewDataBinding.safeUnbox(visitViewModel.acceptedRules.getValue()):false
    flag mapping end*/
}
