/*
 * Collects the contact data of the person registering a parcours visit, the names of any further
 * visitors and, when enabled, a split of the visitor count into payment kinds, then sends it all
 * as one map to the backend. onStart takes the prepare and event models from the host activity,
 * copies the selected location's flags into visitViewModel, loads the parcours locally or
 * remotely, and seeds visitor names from the event's players before wiring the views. The observed
 * user detail fills the address form, and every seek bar change goes through amountChanged, which
 * resizes the name list and rebuilds the name fields. clickNext validates, builds the map with
 * fillParcoursVisitObject, submits it and stores the returned visit ID in the event model.
 */
package dpe.belleRen.frag.visit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.ViewModelProvider;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchIntentStarter;
import dpe.belleRen.R;
import dpe.belleRen.StartUpViewModel;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Player;
import dpe.belleRen.databinding.FragmentVisitBinding;
import dpe.belleRen.frag.MainFragment;
import dpe.belleRen.model.EventModel;
import dpe.belleRen.model.PrepareModel;
import dpe.belleRen.viewHelper.PaySeekBar;
import dpe.belleRen.viewHelper.TextDrawable;
import dpe.belleRenCloud.bean.Address;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.UserDetail;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.UserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that handles input of visitors and contact data for the event.
 */
public class VisitFragment extends MainFragment implements View.OnClickListener, PaySeekBar.OnAmountChanged  {

    /**
     * Visitor count bar; fillVisitorAmount pushes visitorAmount into it on every rebuild,
     * whichever mode is active.
     */
    private PaySeekBar psbVisitorAmount;
    private LinearLayout layoutVisitors;

    private EditText etName;
    private EditText etSurame;
    private EditText etMail;
    private EditText etNotes;
    private EditText etStreet;
    private EditText etZip;
    private EditText etPlace;
    private EditText etPhone;

    // List with visitor names but starting HERE with 2. Player is reference 1.
    private List<String> visitorNames;
    /**
     * Name fields for the extra visitors, kept index-parallel to visitorNames; cleared and
     * refilled by each fillVisitorAmount call and read by validateForm.
     */
    private List<EditText> visitorET;
    /**
     * visitorAmount trails payAmount: amountChanged adds each delta to payAmount first and copies
     * it over only when the two differ.
     */
    private int visitorAmount = 0; // set from the player amount in onStart()
    private int payAmount = 0; // set from the player amount in onStart()
    private PrepareModel prepareModel;
    private EventModel actEventModel;
    private StartUpViewModel viewModel; // provides the user detail
    private String currentUserEmail;

    /**
     * Holds the location flags (full address, payment seek bars, online payment), the loaded
     * parcours and the user detail; it is bound to the layout.
     */
    private VisitViewModel visitViewModel;
    private FragmentVisitBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflaterParam, ViewGroup containerParam, Bundle savedInstanceState) {

        logtag = "VISIT_FRAG";

        // The binding below is created from rootView, so this call has to run first.
        onCreateMainView(inflaterParam,containerParam,savedInstanceState, R.layout.fragment_visit);

        // DataBinding
        visitViewModel = new ViewModelProvider(this).get(VisitViewModel.class);
        binding = FragmentVisitBinding.bind(rootView);
        binding.setVisitViewModel(visitViewModel);
        // Without a lifecycle owner, LiveData used in the layout would not update the views.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        return binding.getRoot();
    }

    public static VisitFragment newInstance() {
        return new VisitFragment();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-read from the host activity on every onStart.
        prepareModel = actCallback.getActPrepareModel();
        actEventModel = actCallback.getActEventModel();
        viewModel = actCallback.getActEventViewModel();
        // On a missing model the error is reported, a refresh is scheduled 1000 ms later on the
        // main thread, and the early return leaves the views without listeners or the user detail
        // observer.
        if (actEventModel == null || prepareModel == null) {
            new HandlingException("Model is null").transferException(logtag);
            // Refresh the fragments after a delay
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                actCallback.refreshFragments();
            }, 1000);
            return;
        }

        // loadParcoursData needs the database, so a missing one ends here with an exception.
        if (actCallback.getDatabaseInstance() == null) {
            Log.wtf(logtag, "Database is null");
            throw new RuntimeException("Database is null");
        }

        // We overwrite the soft input mode for the input fields
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Must run before the isFullAddress check below, which reads the value set here.
        initViewModel();

        loadParcoursData(prepareModel.getSelectedLocationOnlineID()); // load parcours object from DB or parse

        // Init
        visitorNames = new ArrayList<>();
        visitorET = new ArrayList<>();

        // load current user email
        currentUserEmail = UserService.getCurrentUserEmail();

        // start with the amount of players of the event
        payAmount = visitorAmount = actEventModel.getPlayerAmount();

        // - init visitor names without the logged in player
        if (visitViewModel.isFullAddress()) {
            if (currentUserEmail != null && !currentUserEmail.isEmpty()) {
                Iterator<Player> playerIterator = actEventModel.getPlayersList().getIterator();
                while (playerIterator.hasNext()) {
                    Player player = playerIterator.next();
                    if (!currentUserEmail.equalsIgnoreCase(player.getEmail())) {
                        visitorNames.add(player.getName());
                    }
                }
            }
        }

        prepareVisitFragment();
    }

    /**
     * prepareModel and rules readout at creation
     */
    private void initViewModel() {
        // The loading flag starts true exactly when an address is needed and stays so until the
        // observer reports a finished load.
        visitViewModel.getFullAddress().setValue(prepareModel.getSelectedLocation().isVisitAddress());
        visitViewModel.getUserDetailLoading().setValue(prepareModel.getSelectedLocation().isVisitAddress());
        visitViewModel.getPaymentSeekBars().setValue(prepareModel.getSelectedLocation().isVisitPayment());
        visitViewModel.getOnlinePayment().setValue(prepareModel.getSelectedLocation().isOnlinePaymentEnabled());
    }

    /**
     * Looks in the local database first; only on a miss is the parcours fetched remotely, where
     * the first result is used and the whole list stored locally. A null or empty result leaves
     * visitParcours unset, so the rules button does nothing and the visit map gets no parcours
     * IDs.
     */
    private void loadParcoursData(String parcoursOnlineID) {
        Parcours parcours = actCallback.getDatabaseInstance().loadParcours(parcoursOnlineID);
        if (parcours == null) {
            // try parse for the latest parcours object but we have no local reference
            ParcoursService.loadParcoursByOnlineID(getUserInteraction(), parcoursOnlineID, new ResultCallBack<List<Parcours>>() {
                @Override
                public void resultCall(List<Parcours> parcoursList) {
                    if (parcoursList != null && parcoursList.size() > 0) {
                        visitViewModel.getVisitParcours().setValue(parcoursList.get(0));
                        actCallback.getDatabaseInstance().updateParcours(parcoursList);
                    }
                }
            });
        } else {
            visitViewModel.getVisitParcours().setValue(parcours);
        }
    }

    private void prepareVisitFragment() {

        // All four buttons share this fragment's onClick switch.
        binding.buttonVisitNext.setOnClickListener(this);
        binding.buttonVisitNextOnline.setOnClickListener(this);
        binding.buttonVisitNextOnline.setText(getString(R.string.Dialog_Button_confirm) + " & " + getString(R.string.Frag_Prep_checkout));
        binding.buttonVisitCancel.setOnClickListener(this);
        binding.btnVisitRules.setOnClickListener(this);

        // ADDRESS
        etName = rootView.findViewById(R.id.editText_visit_name);
        // The label marks the registrant as visitor one; extra visitors are numbered from 2 in
        // fillVisitorAmount.
        addDrawableLeft(etName, "#1 ");
        etSurame = rootView.findViewById(R.id.editText_visit_surname);
        etMail = rootView.findViewById(R.id.editText_visit_email);
        etNotes = rootView.findViewById(R.id.editText_visit_note);
        etStreet = rootView.findViewById(R.id.editText_visit_street);
        etZip = rootView.findViewById(R.id.editText_visit_zip);
        etPlace = rootView.findViewById(R.id.editText_visit_place);
        etPhone = rootView.findViewById(R.id.editText_visit_phone);
        binding.btnAddressSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSaveAddress();
            }
        });

        // PayBar seekbar
        psbVisitorAmount = rootView.findViewById(R.id.PaySeekBar_visitor_amount);
        // In payment mode the whole starting count goes to the mobile bar when online payment is
        // on, otherwise to the cash bar, and all three payment bars report to amountChanged.
        // Otherwise the visitor bar reports itself, with a minimum of 1.
        if (visitViewModel.isPaymentSeekBar()) {
            psbVisitorAmount.showSeekBar(false);
            if (visitViewModel.isOnlinePayment()) {
                binding.PaySeekBarVisitPayMobile.setAmount(visitorAmount);
                // Set directly because the mobile bar holds every visitor at this point.
                visitViewModel.getHasOnlinePayer().setValue(true);
            } else {
                binding.PaySeekBarVisitPayCash.setAmount(visitorAmount);
            }
            binding.PaySeekBarVisitPayMobile.setAmountChangedInterface(this);
            binding.PaySeekBarVisitPayCash.setAmountChangedInterface(this);
            binding.PaySeekBarVisitPayAnnual.setAmountChangedInterface(this);
        } else {
            psbVisitorAmount.showSeekBar(true);
            psbVisitorAmount.setMinAmount(1);
            psbVisitorAmount.setAmount(visitorAmount);
            psbVisitorAmount.setAmountChangedInterface(this);
        }

        // Players
        layoutVisitors = rootView.findViewById(R.id.linearLayout_visit_visitor_names);

        paintLiveData();

        // Builds the name fields from the names seeded in onStart.
        fillVisitorAmount();
    }

    /**
     * Registers on the activity-level user detail container; each emission mirrors the loading
     * flag, may copy or create a UserDetail, and always refills the address form.
     */
    private void paintLiveData() {
        // Live Data
        viewModel.getUserDetail().observe(getViewLifecycleOwner(), loadingContainer -> {
            Log.d(logtag, "fillAddressForm(" + loadingContainer.isLoading() + (loadingContainer.getResult() != null ? ") userDetail: " + loadingContainer.getResult().getObjectId() : ") userDetail NULL"));
            // Only a non read-only user with full address and a finished load gets a UserDetail
            // copied into visitViewModel; when none exists one is created remotely first.
            if (!UserService.isReadOnlyUserLoggedIn() && visitViewModel.isFullAddress() && !loadingContainer.isLoading()) {
                // Create UserDetail if null
                if (loadingContainer.getResult() == null) {
                    UserService.createUserDetailWithAddress(getUserInteraction(), new ResultCallBack<UserDetail>() {
                        @Override
                        public void resultCall(UserDetail userDetail) {
                            if (userDetail != null) {
                                visitViewModel.getUserDetail().setValue(userDetail);
                                // The captured container is not loading in this branch, so this
                                // clears the progress flag.
                                visitViewModel.getUserDetailLoading().setValue(loadingContainer.isLoading());
                            } else {
                                new HandlingException("Could not create UserDetail", true).transferException(logtag);
                            }
                        }
                    });
                } else {
                    visitViewModel.getUserDetail().setValue(loadingContainer.getResult());
                    visitViewModel.getUserDetailLoading().setValue(loadingContainer.isLoading());
                }
            } else {
                visitViewModel.getUserDetailLoading().setValue(loadingContainer.isLoading());
            }

            // There is also userDetail = null possible. A new user will come up without UserDetail container
            fillAddressForm(loadingContainer.isLoading(), loadingContainer.getResult());
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewModel != null && viewModel.getUserDetail() != null) {
            // Matches the registration in paintLiveData, which onStart repeats on the next start;
            // the early-return path in onStart never registers one.
            viewModel.getUserDetail().removeObservers(getViewLifecycleOwner());
        }
    }

    /**
     * - Logged in user has real UserDetail from db, but could be null
     * - otherwise player data. But could be null
     *
     * @param isLoading is loading user detail from parse
     * @param userDetail loaded userDetail
     */
    private void fillAddressForm(boolean isLoading, UserDetail userDetail) {
        // Address values win; for email the logged-in user's address beats the stored mail.
        // Street, zip, place and phone are filled only in full address mode. Without an address
        // the name comes from the UserDetail, and without any UserDetail only the email is set.
        if (userDetail != null) {
            // UserDetail filled?
            Address address = userDetail.getAddressID();
            if (address != null) {
                etName.setText(address.getName());
                etSurame.setText(address.getSurname());
                if (currentUserEmail != null && !currentUserEmail.isEmpty()) {
                    etMail.setText(currentUserEmail);
                } else {
                    etMail.setText(address.getMail());
                }

                if (visitViewModel.isFullAddress()) {
                    etStreet.setText(address.getStreet());
                    etZip.setText(address.getZip());
                    etPlace.setText(address.getPlace());
                    etPhone.setText(address.getPhone());
                }
            } else {
                // form from user container maybe empty
                etName.setText(userDetail.getName());
                etSurame.setText(userDetail.getSurname());
                etMail.setText(currentUserEmail);
            }
        } else {
            // form is from player only or empty
            if (currentUserEmail != null ) etMail.setText(currentUserEmail);
        }
    }

    /**
     * Sends the UserDetail held in visitViewModel; the edit texts are not read here. Read-only
     * users and a missing detail cause no action.
     */
    private void handleSaveAddress() {
        if (!UserService.isReadOnlyUserLoggedIn()) {
            if (visitViewModel.getUserDetail().getValue() != null) {
                visitViewModel.getUserDetailLoading().setValue(true); // show progress while saving
                UserService.saveUserDetail(getUserInteraction(), visitViewModel.getUserDetail().getValue(), new ResultCallBack<Boolean>() {
                    @Override
                    public void resultCall(Boolean isSaved) {
                        // Only a true result clears the progress and hides the save button;
                        // otherwise both stay as set above.
                        if (isSaved) {
                            visitViewModel.getNeedSaveAddressBtn().setValue(false); // hide button
                            visitViewModel.getUserDetailLoading().setValue(false); // hide progress
                        }
                    }
                });
            }
        }
    }

    /**
     * Loops for visitors and adds them as EditTexts
     * We use the TextDrawable to show the visitor numbers as image, not overriding the input text
     */
    private void fillVisitorAmount() {
        // Keeps the visitor bar in step with visitorAmount whenever the fields are rebuilt.
        psbVisitorAmount.setAmount(visitorAmount);
        layoutVisitors.removeAllViews();
        visitorET.clear();
        if (visitViewModel.isFullAddress() ) {
            for (int i = 0; i < visitorNames.size(); i++) {
                // Index 0 gets "#2 ", since the registrant holds #1.
                String drawableName = "#" + (i + 2) + " ";
                EditText textView = new EditText(getContext());
                TextViewCompat.setTextAppearance(textView, R.style.TextAppearance_Medium);

                // remember the field for validation
                visitorET.add(textView);
                // The watcher writes typed text back into visitorNames, so a later rebuild
                // restores what was typed and fillParcoursVisitObject sends it.
                final int index = i; //for TextWatcher
                addDrawableLeft(textView, drawableName); // add # to name
                // Text is set before the watcher is attached, so loading the stored name does not
                // trigger afterTextChanged.
                textView.setText(visitorNames.get(i)); // add preloaded names from event

                textView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        visitorNames.set(index, s.toString());
                    }
                });
                layoutVisitors.addView(textView);
            }
        }
    }

    private void addDrawableLeft(EditText editText, String drawableName) {
        // The number is drawn as a left drawable rather than text, so getText returns only what
        // the user typed.
        editText.setCompoundDrawablesWithIntrinsicBounds(new TextDrawable(editText.getResources(), drawableName), null, null, null);
    }


    @Override
    public void onClick(View v) {
        // Views with other IDs fall through and are ignored.
        switch (v.getId()) {
            case R.id.button_visit_cancel:
                handleCancelEvent();
                break;
            case R.id.button_visit_next:
                clickNext(false);
                break;
            case R.id.button_visit_next_online:
                clickNext(true);
                break;
            case R.id.btn_visit_rules:
                clickRulesLink();
                break;
        }
    }

    /**
     * Builds the key-value map sent to the backend; status, sendMail, name, surname, mail, amount,
     * deviceType, startTime and parcoursOnlineID are always set, the other keys only under the
     * conditions below.
     */
    private HashMap<String, Object> fillParcoursVisitObject(Parcours parcours) {
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("status", "S");
        objectHashMap.put("sendMail", true);
        objectHashMap.put("name", etName.getText().toString());
        objectHashMap.put("surname", etSurame.getText().toString());
        objectHashMap.put("mail", etMail.getText().toString());
        if (visitViewModel.isFullAddress()) {
            objectHashMap.put("street", etStreet.getText().toString());
            objectHashMap.put("zip", etZip.getText().toString());
            objectHashMap.put("place", etPlace.getText().toString());
            objectHashMap.put("phone", etPhone.getText().toString());

            // Reformat to hash map for parse
            HashMap<String, String> visitorsHashMap = new HashMap<>();
            for (int i=0; i < visitorNames.size(); i++) {
                visitorsHashMap.put(String.valueOf(i), visitorNames.get(i));
            }
            objectHashMap.put("addVisitors", visitorsHashMap);
        }
        // The total visitor count; the payment keys below hold its parts and appear only when
        // above zero.
        objectHashMap.put("amount", visitorAmount);
        objectHashMap.put("deviceType", "ANDR");

        objectHashMap.put("startTime", new Date()); // set here the current date

        if (visitViewModel.isPaymentSeekBar()) {
            if (binding.PaySeekBarVisitPayMobile.getAmount() > 0) {
                objectHashMap.put("payMobile", binding.PaySeekBarVisitPayMobile.getAmount());
            }
            if (binding.PaySeekBarVisitPayCash.getAmount() > 0) {
                objectHashMap.put("payCash", binding.PaySeekBarVisitPayCash.getAmount());
                if (binding.PaySeekBarVisitPayCash.getPayCommentContent() != null) {
                    objectHashMap.put("payCashComment", binding.PaySeekBarVisitPayCash.getPayCommentContent());
                }
            }
            if (binding.PaySeekBarVisitPayAnnual.getAmount() > 0) {
                objectHashMap.put("payAnnual", binding.PaySeekBarVisitPayAnnual.getAmount());
            }
        }

        // Without a loaded parcours the two IDs are left out, but parcoursOnlineID below is always
        // sent from prepareModel.
        if (parcours != null) {
            objectHashMap.put("parcoursID", parcours.getObjectId());
            objectHashMap.put("parcoursOwnerID", parcours.getParcoursOwner().getObjectId());
        }
        objectHashMap.put("parcoursOnlineID", prepareModel.getSelectedLocationOnlineID());

        if (!etNotes.getText().toString().isEmpty()) {
            objectHashMap.put("note", etNotes.getText().toString());
        }

        return objectHashMap;
    }

    /**
     * Function that checks if all mandatory fields are filled
     *
     * @return has to be true
     */
    private boolean validateForm() {

        if (visitViewModel.isFullAddress()) {
            // On Names we have another condition, we expect a whitespace between first and last name
            for (int i=0; i < visitorET.size(); i++) {
                EditText editText = visitorET.get(i);
                if (!validateField(editText)) return false;
                if (!validateFieldFullName(editText)) return false;
            }
            if (!validateField(etName)) return false;
            if (!validateField(etSurame)) return false;
            if (!validateField(etMail)) return false;
            if (!validateField(etStreet)) return false;
            if (!validateField(etZip)) return false;
            if (!validateField(etPlace)) return false;
            if (!validateField(etPhone)) return false;
        } else {
            if (!validateField(etName)) return false;
            if (!validateField(etSurame)) return false;
            if (!validateField(etMail)) return false;
        }
        return true;
    }

    private boolean validateField(EditText editText) {
        // Null or zero-length text fails; whitespace alone such as " " passes.
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setError("!");
            return false;
        }
        return true;
    }

    private boolean validateFieldFullName(EditText editText) {
        // Any space anywhere passes, so "X Y" and "X " are both accepted while "X" gets the
        // localized name-plus-surname hint as its error.
        if (!editText.getText().toString().contains(" ")) {
            editText.setError(getUserInteraction().getString("tournament.register.name") + " + " + getUserInteraction().getString("tournament.register.surname"));
            return false;
        }
        return true;
    }

    /**
     * Transfer the HashMap object and prepare memory that there is a visit object
     * Launch CheckoutActivity if user checked go to online payment
     *
     * @param goOnlinePayment also navigate to CheckoutActivity
     */
    private void clickNext(boolean goOnlinePayment) {
        // Nothing is sent unless validateForm passes; otherwise only a toast is shown.
        if (validateForm()) {

            getUserInteraction().showProgressDialog(getString(R.string.progress_msg_createVisit));
            Parcours parcours = visitViewModel.getVisitParcours().getValue();

            // Captured now because the callback may run after the fragment is detached, when
            // getContext can return null.
            Context friendlyContext = getContext(); // remember the context for the callback

            // transfer to App backend
            ParcoursService.createParcoursVisit(getUserInteraction(), fillParcoursVisitObject(parcours), new ResultCallBack<String>() {
                @Override
                public void resultCall(String visitID) {
                    // The visit ID is stored and the start-with-visit flag cleared before the
                    // refresh, so refreshed fragments already see the visit.
                    getUserInteraction().hideProgressDialog();
                    actEventModel.setParcoursVisitID(visitID);
                    actEventModel.setStartWithVisit(false); // visit parcours is set
                    actCallback.refreshFragments();

                    // start Checkout activity if user checked
                    if (goOnlinePayment) {
                        // Uses the loaded parcours' online ID and falls back to the selected
                        // location's ID when none was loaded.
                        ArchActivityStarter.startCheckout(friendlyContext, parcours != null ? parcours.getOnlineID() : prepareModel.getSelectedLocationOnlineID(), visitID);
                    }
                }
            });
        } else {
            getUserInteraction().showToast(R.string.Toast_Body_NotAllMandatoryFilled);
        }
    }

    private void clickRulesLink() {
        // Does nothing until a parcours is loaded; the rules URL is looked up by its owner and
        // opened in a browser, with a toast when it is null or empty.
        if (visitViewModel.getVisitParcours().getValue() != null) {
            ParcoursService parcoursService = new ParcoursService(actCallback.getDatabaseInstance());
            parcoursService.getParcoursRulesFromParcoursOwner(getUserInteraction(),
                    visitViewModel.getVisitParcours().getValue().getParcoursOwner().getObjectId(),
                    new ResultCallBack<String>() {
                        @Override
                        public void resultCall(String onlineURL) {
                            if (onlineURL != null && !onlineURL.isEmpty()) {
                                startActivity(ArchIntentStarter.startBrowser(onlineURL));
                            } else {
                                getUserInteraction().showToast(R.string.Toast_Body_Visit_no_rules);
                            }
                        }
                    });
        }
    }

    /**
     * User cancels the visit form
     * The event no longer starts with the visit and all fragments are refreshed
     */
    private void handleCancelEvent() {
        // Clearing the flag before the refresh keeps the visit form from showing again.
        actEventModel.setStartWithVisit(false);
        actCallback.refreshFragments();
    }

    /**
     * Set number of fields for visitors
     *
     * @param value add this number of fields
     */
    @Override
    public void amountChanged(int value) {

        // value is a delta, not a total. From 3 visitors, +1 on a bar makes payAmount 4, which
        // differs from 3, so one empty name is appended, visitorAmount becomes 4 and the fields
        // are rebuilt.
        payAmount += value;
        if (visitorAmount != payAmount) {
            // First adjust the visitor names
            if (visitViewModel.isFullAddress() && visitorAmount > 0) {
                for (int i = 1; i <= Math.abs(value); i++) {
                    if (value > 0) {
                        visitorNames.add("");
                    } else {
                        int size = visitorNames.size();
                        if (size > 0) {
                            visitorNames.remove(size - 1);
                        }
                    }
                }
            }

            visitorAmount = payAmount;
            // fillVisitorAmount needs both views; the guard skips the rebuild while either is
            // unset.
            if (layoutVisitors != null && psbVisitorAmount != null) {
                fillVisitorAmount();
            }
        }

        // Special handling for ONLINE PAYMENT
        // hasOnlinePayer set?
        if (visitViewModel.isOnlinePayment()) {
            // Recomputed on every change, even when the total stays the same, so moving visitors
            // between bars updates it too.
            visitViewModel.getHasOnlinePayer().setValue(binding.PaySeekBarVisitPayMobile.getAmount() > 0);
        }

    }
}
