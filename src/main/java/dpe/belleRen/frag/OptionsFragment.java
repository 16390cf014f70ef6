/*
 * Lets the user set up a new event before it starts: its name, count type, training mode, arrows
 * per target, start index, tags and GPS logging. onStart takes the event model from the activity
 * callback, binds the views, and then calls fillOptions and handleArrowAmount in that order.
 * Choosing a training mode rebuilds the count-type list, and choosing a count type re-runs
 * handleArrowAmount, which writes the custom arrow count into the selected bean. The start button
 * passes the collected values to handleStartEvent and refreshes the fragments; tournaments skip
 * the inputs and only set the start flags.
 */
package dpe.belleRen.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import belleRen.base.constants.EEventTypes;

import dpe.belleRen.R;
import dpe.belleRen.activity.counttype.CountTypeMapAdapter;
import dpe.belleRen.adapters.TrainingModeAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.handler.PermissionHandler;
import dpe.belleRen.model.EventModel;
import dpe.belleRen.popup.MTagField;
import dpe.belleRen.viewHelper.InputFilterMinMax;
import dpe.belleRenCloud.services.UserService;

import java.util.List;

public class OptionsFragment extends MainFragment  implements View.OnClickListener {

    private SeekBar         sbArrowAmount;
    private TextView        tvArrowAmount;
    private LinearLayout    llPremiumFeatures;
    private CheckBox        cbGPS;
    private EventModel      actEventModel;
    private MTagField       mTagField;
    private EditText        eventNameInput;
    private EditText        startIndexInput;
    private Spinner         countTypes;
    private Spinner         trainingModes;
    private CheckBox        cbFreeArrowAmount;
    /**
     * Decides which count types are loaded, and whether the synthetic "individual" entry with id 0
     * is added to the list.
     */
    private EEventTypes selectedEventMode = EEventTypes.NORMAL_EVENT;
    /**
     * The bean shown in the count-type spinner; handleArrowAmount and clickStartEvent change it
     * directly, so edits apply to the very object passed to handleStartEvent.
     */
    private CountTypeBean   selectedCountType;
    private CountTypeMapAdapter countTypesApapter;


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment OptionsFragment.
     */
    public static OptionsFragment newInstance() {
        return new OptionsFragment();
    }

    public OptionsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        logtag = "OPTIONS_FRAG";
        onCreateMainView(inflater, container,savedInstanceState, R.layout.fragment_options);
        return rootView;
    }



    @Override
    public void onStart() {
        super.onStart();


        // With no model yet, the error is reported and a fragment refresh is posted on the main
        // looper one second later. The early return leaves the views unbound, which is why onStop
        // checks actEventModel for null.
        actEventModel = actCallback.getActEventModel();
        if (actEventModel == null) {
            HandlingException he = new HandlingException("Model is null");
            he.transferException(logtag);
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> actCallback.refreshFragments(), 1000
            );
            return;
        }

        // createCountTypeAdapter loads from this database, so a null instance is treated as fatal.
        if (actCallback.getDatabaseInstance() == null) {
            Log.wtf(logtag, "Database is null");
            throw new RuntimeException("Database is null");
        }

        llPremiumFeatures   = rootView.findViewById(R.id.LinearLayout_options_premium);
        cbGPS               = rootView.findViewById(R.id.checkbox_prepare_gps);
        startIndexInput     = rootView.findViewById(R.id.editText_start_index);

        // Tournaments fix the start index; for other events InputFilterMinMax keeps typed values
        // within 1 to 1000.
        startIndexInput.setEnabled(!actEventModel.isTournament());
        startIndexInput.setFilters(new InputFilter[]{ new InputFilterMinMax(1, 1000)});

        if (showPremiumFeatures()) {
            if (hasFeatureGPS()) {
                cbGPS.setEnabled(true);
                cbGPS.setChecked(defaultChecked());
                cbGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.d(logtag, "GPS CB checked " + isChecked);
                        // The setting is saved before the feature check. If the check fails,
                        // setChecked(false) re-enters this listener with false, which stores false
                        // and stops the service.
                        actCallback.getSettings().setGPSEnabled(isChecked);
                        if (isChecked) {
                            if(actCallback.hasFeatureWithMessage(ProFeatures.FEATURE_GPS)) {
                                startUpGPS();
                            } else {
                                cbGPS.setChecked(false);
                            }
                        } else {
                            stopGPSService();
                        }
                    }
                });
                if (cbGPS.isChecked()) {
                    startUpGPS();
                }
            } else {
                cbGPS.setEnabled(false);
            }
            llPremiumFeatures.setVisibility(View.VISIBLE);
        } else {
            llPremiumFeatures.setVisibility(View.GONE);
        }

        eventNameInput = rootView.findViewById(R.id.editText_prepare_name);
        countTypes = rootView.findViewById(R.id.spinner_prepare_counttype);
        trainingModes = rootView.findViewById(R.id.spinner_options_trainings_type);
        cbFreeArrowAmount = rootView.findViewById(R.id.checkbox_options_training_free_arrows);
        mTagField = rootView.findViewById(R.id.autoTextView_options_mTag);
        sbArrowAmount = rootView.findViewById(R.id.seekBar_prepare_arrow_amount);
        tvArrowAmount = rootView.findViewById(R.id.textView_prepare_arrow_amount);

        Button startButton = rootView.findViewById(R.id.button_prepare_start);
        startButton.setOnClickListener(this);
        Button cancelButton = rootView.findViewById(R.id.button_prepare_cancel);
        // For tournaments the name and count type are locked and cancel is hidden, so only the
        // start button gets a listener.
        if (actEventModel.isTournament()) {
            eventNameInput.setEnabled(false);
            countTypes.setEnabled(false);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(this);
        }
        // fillOptions must run first: it sets selectedCountType through createCountTypeAdapter,
        // and handleArrowAmount dereferences that field.
        fillOptions();
        handleArrowAmount();
    }


    @Override
    public void onStop() {
        super.onStop();
        // The GPS service is stopped only when leaving before the event exists (no event ID); once
        // the event is started, the service keeps running.
        if (actEventModel != null && !actEventModel.hasEventID()) {
            this.stopGPSService();
        }
    }

    private boolean showPremiumFeatures() {
        return actEventModel.getSelectedLocation() != null
                && !UserService.isReadOnlyUserLoggedIn();
    }

    private boolean hasFeatureGPS() {
        return actCallback.hasFeature(ProFeatures.FEATURE_GPS);
    }

    /**
     * The box starts checked only when location permission is granted and the stored GPS setting
     * is also on.
     */
    private boolean defaultChecked() {
        return PermissionHandler.hasPermission(
                getContext(),
                PermissionHandler.EPermissions.GSP_LOCATION
        ) && actCallback.getSettings().isGPSEnabled();
    }

    private void startUpGPS() {
        Log.d("GPSLocServ", "TRY START SERVICE");

        // If permission is already there, the service starts at once; otherwise the answer arrives
        // in onRequestPermissionsResult. A failed start unchecks the box, which through the
        // listener turns off the setting.
        if (PermissionHandler.checkLocationPermissions(getContext(),this)) {
            if (!this.startGPSService()) {
                if (cbGPS != null) {
                    cbGPS.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the location request code is handled, and only the first grant result is checked. A
        // denial unchecks the box and shows a toast.
        if (PermissionHandler.EPermissions.GSP_LOCATION.isRequestCode(requestCode)) {
            if (grantResults.length > 0
                    && PermissionHandler.EPermissions.GSP_LOCATION.granted(grantResults[0])) {
                if (!this.startGPSService()) {
                    if (cbGPS != null) {
                        cbGPS.setChecked(false);
                    }
                }
            } else {
                if (cbGPS != null) {
                    cbGPS.setChecked(false);
                }
                getUserInteraction().showToast(Integer.valueOf(R.string.Toast_Permission_gps));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_prepare_cancel:
                handleCancelEvent();
                break;
            case R.id.button_prepare_start:
                clickStartEvent();
                break;
        }
    }

    private void fillOptions() {
        // The name falls back to ":-)" when no location is selected; otherwise the location's name
        // is the default.
        String eventName = ":-)";
        if (actEventModel.getSelectedLocation() != null) {
            eventName = actEventModel.getSelectedLocation().getLocName();
        }
        eventNameInput.setText(eventName);

        // The training-mode row appears only with the training feature and outside tournaments.
        // Otherwise selectedEventMode stays NORMAL_EVENT.
        if (actCallback.hasFeature(ProFeatures.FEATURE_TRAINING) && !actEventModel.isTournament()) {
            rootView.findViewById(R.id.linearLayout_options_trainings_type).setVisibility(View.VISIBLE);
            trainingModes.setVisibility(View.VISIBLE);
            TrainingModeAdapter trainingModeAdapter = new TrainingModeAdapter(
                    getContext()
            );
            trainingModes.setAdapter(trainingModeAdapter);
            trainingModes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each mode change reloads the count types through handleSelectedTraining.
                    OptionsFragment.this.selectedEventMode = (EEventTypes)trainingModeAdapter.getItem(position);
                    handleSelectedTraining();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

        } else {
            OptionsFragment.this.rootView.findViewById(R.id.linearLayout_options_trainings_type).setVisibility(View.GONE);
        }

        createCountTypeAdapter(false, false);
        countTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads from countTypesApapter through the field, so it follows the
                // adapter rebuilt by createCountTypeAdapter.
                OptionsFragment.this.selectedCountType = (CountTypeBean) OptionsFragment.this.countTypesApapter.getItem(position);
                handleArrowAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

    }

    /**
     * The fourth loader argument is true whenever either flag is set. In normal mode, an
     * "individual" entry with id 0 is placed first. The first entry becomes the selection; if the
     * map is empty, the previous selectedCountType stays.
     */
    private void createCountTypeAdapter(boolean threeD, boolean training) {
        SortMap<Long, CountTypeBean> map = actCallback.getDatabaseInstance().loadAllCountTypes(
                true, threeD, training, (threeD || training)
        );
        if (selectedEventMode == EEventTypes.NORMAL_EVENT) {
            CountTypeBean countType = new CountTypeBean(getString(R.string.Dialog_Body_individualCountType));
            countType.setId(0L);
            countType.setVisible(true);
            map.putFirst(countType.getId(), countType);
        }
        countTypesApapter = new CountTypeMapAdapter(map);

        countTypesApapter.attachSpinner(countTypes, null);
        countTypesApapter.setTextSize(18);
        if (countTypesApapter.getCount() > 0) {
            selectedCountType = (CountTypeBean) countTypesApapter.getItem(0);
        }
    }

    /**
     * The arrow slider shows outside tournaments when the count type is disc-scored, or when it is
     * the individual entry (id 0) and the event itself has disc scoring. In that branch
     * selectedCountType must not be null.
     */
    private void handleArrowAmount() {
        if ((!actEventModel.isTournament()
                && (this.selectedCountType.isDiscScore()
                || (this.selectedCountType.getId() == 0
                && this.actEventModel.hasDiscScore())))
        ) {
            sbArrowAmount.setVisibility(View.VISIBLE);
            tvArrowAmount.setVisibility(View.VISIBLE);
            // The slider is offset by 3: a disc arrow count of 5 sets progress 2, and dragging to
            // progress 0 yields 3 arrows.
            sbArrowAmount.setProgress(selectedCountType.getDiscArrowCount()-3);
            tvArrowAmount.setText(String.format(
                    getString(R.string.Dialog_Body_chooseEvent_arrow2target),
                    selectedCountType.getDiscArrowCount()));
            // The custom count starts at the type's default, so starting without touching the
            // slider still sends a count.
            this.selectedCountType.setCustomArrowCount(this.selectedCountType.getDiscArrowCount());
            sbArrowAmount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int arrowCount = progress+3;
                    selectedCountType.setCustomArrowCount(arrowCount);
                    tvArrowAmount.setText(String.format(
                            getString(R.string.Dialog_Body_chooseEvent_arrow2target),
                            arrowCount));
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        } else {
            if (selectedCountType != null) {
                // Clearing the custom count and detaching the listener stops a hidden slider from
                // changing the bean that will be started.
                selectedCountType.setCustomArrowCount(null);
            }
            sbArrowAmount.setOnSeekBarChangeListener(null);
            sbArrowAmount.setVisibility(View.GONE);
            tvArrowAmount.setVisibility(View.GONE);
        }
    }

    /**
     * The free-arrow checkbox appears only for THREE_D. Any non-normal mode shows the tag field,
     * loads its history, and shows the start index only for THREE_D. Normal mode restores the
     * start index, hides the tags, and reloads the count types with the individual entry.
     */
    private void handleSelectedTraining() {
    cbFreeArrowAmount.setVisibility(
            (this.selectedEventMode == EEventTypes.THREE_D
                    ? View.VISIBLE
                    : View.GONE
            )
    );
    if (this.selectedEventMode != EEventTypes.NORMAL_EVENT) {
        this.rootView.findViewById(R.id.input_layout_options_start_index)
                .setVisibility(this.selectedEventMode == EEventTypes.THREE_D
                        ? View.VISIBLE
                        : View.GONE
                );
        if (this.selectedEventMode == EEventTypes.THREE_D) {
            createCountTypeAdapter(true, false);
        } else {
            createCountTypeAdapter(false, true);
        }

        mTagField.setVisibility(View.VISIBLE);
        mTagField.initCommentHistory(this.actCallback.getSettings());
    } else {
        OptionsFragment.this.rootView.findViewById(R.id.input_layout_options_start_index).setVisibility(View.VISIBLE);
        mTagField.setVisibility(View.GONE);
        createCountTypeAdapter(false, false);
    }
}


    private void clickStartEvent() {
        if (!actEventModel.isTournament()) {
            String eventName = ":-)";
            if (eventNameInput.getText() != null) {
                eventName = eventNameInput.getText().toString();
            }
            // An empty or non-numeric start index falls back to 1.
            Integer startIndex = 1;
            try {
                startIndex = Integer.parseInt(startIndexInput.getText().toString());
            } catch (NumberFormatException nfe) {}

            // The free-arrow box counts only while it is visible: after switching away from
            // THREE_D it is hidden but may still be checked.
            if (cbFreeArrowAmount.isChecked() && cbFreeArrowAmount.getVisibility() == View.VISIBLE) {
                this.selectedCountType.setFreeArrowCount();
            }

            List<String> mTags = null;
            // Tags are read only in training modes, where the field is shown; otherwise null is
            // passed.
            if (mTagField.getVisibility() == View.VISIBLE) {
                mTags = mTagField.getCSVText(actCallback.getSettings());
            }

            handleStartEvent(
                    actEventModel,
                    eventName,
                    selectedCountType,
                    this.selectedEventMode,
                    startIndex, mTags
            );
        }
        // This runs for tournaments too; the GPS flag and event GPS logging are set only while the
        // box is checked.
        actEventModel.setStartWithOptions(false);
        if (cbGPS != null && cbGPS.isChecked()) {
            actEventModel.setStartWithGPSLoc(true);
            startLoggingEventGPS();
        }

        actCallback.refreshFragments();
    }


    /**
     * Cancelling is left entirely to the activity callback.
     */
    private void handleCancelEvent() {
        actCallback.cancelEventStart();
    }
}
