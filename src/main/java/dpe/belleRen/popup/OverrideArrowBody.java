/*
 * Builds the body of an arrow popup where up to three arrows are entered by hand. Each row has an
 * arrow spinner, a zone spinner and a points field. fillBodyView fills the spinner lists from the
 * count type and shows row one. It then either offers checkboxes that reveal rows two and three,
 * or prefills and locks the rows of a result the popup already holds. Spinner listeners record
 * each row's choices in MANUAL_RESULT, indexed by the row number kept in the spinner tag. The OK
 * and null-score buttons turn these into a TargetResult array, which setResultAndDismiss stores
 * before closing the dialog.
 */
package dpe.belleRen.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;

import dpe.belleRen.R;
import dpe.belleRen.adapters.StringAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.TargetResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class OverrideArrowBody implements IArrowPopUpBody{

    /**
     * Choices per row, indexed 0 to 2. An entry is created by the first spinner selection in its
     * row and set back to null when its row is hidden by unchecking a checkbox.
     */
    private final TargetResult[] MANUAL_RESULT = new TargetResult[3];
    /**
     * Index i of arrowSpinners, zoneSpinners and pointText all belong to row i, so one row index
     * picks all three controls of a row.
     */
    private final int[] arrowSpinners = new int [] {R.id.popup_override_spinner_arrow1,
            R.id.popup_override_spinner_arrow2,
            R.id.popup_override_spinner_arrow3};

    private final int[] zoneSpinners = new int [] {R.id.popup_override_spinner_zone1,
            R.id.popup_override_spinner_zone2,
            R.id.popup_override_spinner_zone3};

    private final int[] pointText = new int[] {R.id.popup_override_editText_points1,
            R.id.popup_override_editText_points2,
            R.id.popup_override_editText_points3};
    private ArrowDialog popUp;
    /**
     * Spinner entries; the last entry of each list is "M", which the spinner listener maps to a
     * miss for arrows or to point index -1 for zones.
     */
    private List<String> arrowNumbers;
    private List<String> zoneNames;

    public OverrideArrowBody(ArrowDialog popUp) {
        this.popUp = popUp;
    }


    @Override
    public void fillBodyView(CountTypeBean countTypeBean) throws HandlingException {
        //Erzeuge Vorschlagslisten
        arrowNumbers = new ArrayList<>(4);
        arrowNumbers.add(popUp.getPopUpView().getContext().getString(R.string.Activity_CountType_arrow1));
        arrowNumbers.add(popUp.getPopUpView().getContext().getString(R.string.Activity_CountType_arrow2));
        arrowNumbers.add(popUp.getPopUpView().getContext().getString(R.string.Activity_CountType_arrow3));
        // This fourth entry, position 3, is the one the arrow spinner listener treats as a miss.
        arrowNumbers.add("M");

        Map<Integer,Vector<BaseCountTypeDtlBean>> detailAll = countTypeBean.getCountDtls();
        // Zone names come only from the detail vector stored under key 1, so the count type must
        // hold a vector under that key.
        Vector<BaseCountTypeDtlBean> detail = detailAll.get(1);
        int size = detail.size();
        zoneNames = new ArrayList<>(size);
        for (int i=0;i<size;i++){
            zoneNames.add(detail.get(i).getZoneName());
        }
        // Example: three zones give zoneNames of size 4, with "M" at position 3, the position the
        // zone listener maps to point index -1.
        zoneNames.add("M");


        // Row 0 is always set up; its arrow spinner starts on the first arrow entry unless an
        // existing result says otherwise.
        initSpinner(arrowSpinners, 0, arrowNumbers, true);
        initSpinner(zoneSpinners, 0, zoneNames, false);

        //setze default
        if (popUp.getDeltaResult()==null) {
            // With no existing result, checkbox 2 becomes interactive; checking it reveals row two
            // and only then sets up checkbox 3.
            initCheckBox(R.id.popup_override_cb2,  1, false);
        } else {
            // With an existing result, its rows are prefilled and their checkboxes locked checked,
            // so the number of rows cannot change; a single-entry result sets up neither checkbox
            // here.
            setEnteredPoints(0,popUp.getDeltaResult()[0].getPoints());
            if (popUp.getDeltaResult().length>=2){
                initCheckBox(R.id.popup_override_cb2,  1, true);
                setEnteredPoints(1,popUp.getDeltaResult()[1].getPoints());
            }
            if (popUp.getDeltaResult().length>=3){
                initCheckBox(R.id.popup_override_cb3, 2, true);
                setEnteredPoints(2,popUp.getDeltaResult()[2].getPoints());
            }

        }
        // Button for OK,NULL and change_count_type
        initOkButton();
        initNullScoreButton();
        initChangeCountTypeButton();
    }


    private void initOkButton(){
        Button button = (Button) popUp.getPopUpView().findViewById(R.id.popup_override_button_ok);
        if (button!=null)
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A points field that is missing or does not parse as an int, for example
                    // empty text, raises NumberFormatException; catching it here keeps the popup
                    // open and shows a toast.
                    try {
                        if (popUp.getDeltaResult()!=null)
                            updateAlreadyEnteredResult();
                        else
                            createNewResult();
                    } catch (NumberFormatException e) {
                        Toast.makeText(popUp.getPopUpView().getContext(), popUp.getPopUpView().getContext().getString(R.string.Toast_Body_InvalidScoreNumber), Toast.LENGTH_SHORT).show();
                    }
                }

                // Collects, in row order, each row that has a recorded choice and reports an
                // entered result, stamping its typed points and result type "S". Example: rows 0
                // and 2 entered gives a two-element array. If no row qualifies, nothing is set and
                // the popup stays open.
                private void createNewResult() {
                    List<TargetResult> results = new ArrayList<>();
                    for (int i=0;i<MANUAL_RESULT.length;i++){
                        if (MANUAL_RESULT[i]!=null && MANUAL_RESULT[i].isResultEntered()) {
                            MANUAL_RESULT[i].setPoints(getEnteredPoints(i));
                            MANUAL_RESULT[i].setResultType("S");
                            results.add(MANUAL_RESULT[i]);
                        }
                    }
                    if (!results.isEmpty()){
                        int size = results.size();
                        TargetResult[] out = new TargetResult[size];
                        for(int i=0;i<size;i++)
                            out[i] = results.get(i);

                        setResultAndDismiss(out);
                    }
                }

                // Overwrites the existing result in place with the spinner choices and typed
                // points of the same row. It needs MANUAL_RESULT[i] to be filled for every row of
                // the existing result.
                private void updateAlreadyEnteredResult() {
                    TargetResult[] result = popUp.getDeltaResult();
                    for (int i=0; i< result.length; i++) {
                        result[i].setArrowIdx(MANUAL_RESULT[i].getArrowIdx());
                        result[i].setPointIdx(MANUAL_RESULT[i].getPointIdx());

                        result[i].setPoints(getEnteredPoints(i));
                        result[i].setResultType("S");
                    }
                    // The stored array was changed in place above; a copy of the array holding the
                    // same elements is handed on.
                    setResultAndDismiss(popUp.getDeltaResult().clone());
                }

            });
    }

    private void initNullScoreButton() {
        Button button = (Button) popUp.getPopUpView().findViewById(R.id.popup_override_button_nullscore);
        if (button!=null)
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popUp.getDeltaResult()!=null)
                        updateAlreadyEnteredResult();
                    else
                        createNewResult();
                }

                // A null score for a fresh entry is a single TargetResult, however many rows are
                // shown.
                private void createNewResult() {
                    TargetResult[] result = new TargetResult[1];
                    result[0] = new TargetResult ();
                    result[0].setNullScore();
                    setResultAndDismiss(result);
                }

                private void updateAlreadyEnteredResult() {
                    // Every entry of the existing result becomes a null score, and the result
                    // keeps its length.
                    TargetResult[] result = popUp.getDeltaResult();
                    for (int i=0; i< result.length; i++) {
                        result[i].setNullScore();
                    }
                    setResultAndDismiss(popUp.getDeltaResult().clone());
                }

            });
    }


    /**
     * Parst den Text der per Benutzer eingegebenen EditBox in einen int
     * @throws NumberFormatException beim parsen des Textes
     */
    private int getEnteredPoints(int idx) throws NumberFormatException{
        // The row index selects the field through pointText, so idx must be 0, 1 or 2.
        EditText text = (EditText) popUp.getPopUpView().findViewById(pointText[idx]);
        if (text ==null)
            throw new NumberFormatException("Parsing could not be started");
        // parseInt accepts a sign, so "-3" gives -3, and it throws NumberFormatException for empty
        // or non-numeric text.
        return Integer.parseInt(text.getText().toString());
    }


    private void setEnteredPoints(int idx, int points){
        EditText text = (EditText) popUp.getPopUpView().findViewById(pointText[idx]);
        if (text !=null)
            text.setText(String.valueOf(points));
    }

    /**
     * Serves both arrow and zone spinners of row idx; arrowSpinner selects the preselection rule
     * and the branch the shared listener takes.
     */
    private void initSpinner(final int[] spinnerIdx, final Integer idx, List<String> spinnerItems, final boolean arrowSpinner){

        Spinner spinner = (Spinner) popUp.getPopUpView().findViewById(spinnerIdx[idx]);
        if (spinner !=null){
            // The row index stored as tag tells the listener below which MANUAL_RESULT entry to
            // fill.
            spinner.setTag(idx);
            spinner.setVisibility(View.VISIBLE);
            StringAdapter adapter = new StringAdapter(spinnerItems,false);
            adapter.setTextColor(R.color.black_always);
            spinner.setAdapter(adapter);

            //fill in existing result
            if (popUp.getDeltaResult()==null || popUp.getDeltaResult()[idx]==null){
                // Without an existing entry for this row, row i's arrow spinner preselects arrow
                // entry i, so row 1 starts on the second arrow; the zone spinner keeps its default
                // position.
                if (arrowSpinner) spinner.setSelection(idx);
            } else {
                if (arrowSpinner) spinner.setSelection(popUp.getDeltaResult()[idx].getArrowIdx());
                else {
                    // Point index -1 stands for the appended "M" entry, so it is shown as the last
                    // position.
                    if (popUp.getDeltaResult()[idx].getPointIdx()==-1)
                        spinner.setSelection(zoneNames.size()-1);
                    else
                        spinner.setSelection(popUp.getDeltaResult()[idx].getPointIdx());
                }
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    int position = i;
                    Integer tag = (Integer) parent.getTag();

                    // The row's entry is created on its first selection.
                    if (MANUAL_RESULT[tag]==null)
                        MANUAL_RESULT[tag] = new TargetResult();

                    if (arrowSpinner) {
                        Spinner pointSpinner = (Spinner) popUp.getPopUpView().findViewById(zoneSpinners[tag]);
                        //Deactivate zoneSpinner if a miss has been chosen
                        if (position == 3) {
                            // Position 3 is "M": the row becomes a miss and its zone spinner is
                            // locked, while any other arrow unlocks it again. The arrow index is
                            // recorded in both cases.
                            MANUAL_RESULT[tag].setMiss(0);
                            if (pointSpinner != null) {
                                pointSpinner.setClickable(false);
                                pointSpinner.setEnabled(false);
                            }
                        } else if (pointSpinner != null && !pointSpinner.isClickable()){
                            pointSpinner.setClickable(true);
                            pointSpinner.setEnabled(true);
                        }

                        MANUAL_RESULT[tag].setArrowIdx(position);

                    } else {
                        // The last zone entry is "M" and is stored as point index -1; any other
                        // position is stored as itself.
                        if (position==zoneNames.size()-1)
                            MANUAL_RESULT[tag].setPointIdx(-1);
                        else
                            MANUAL_RESULT[tag].setPointIdx(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * Besides changing visibility, drops the spinner or checkbox listener, so later changes to
     * that view no longer call back into this body.
     */
    private void handleViewVisibilty(int view, int vis){
        View cb = popUp.getPopUpView().findViewById(view);
        if (cb!=null) {
            cb.setVisibility(vis);
            if (cb instanceof Spinner){
                ((Spinner)cb).setOnItemSelectedListener(null);
            } else if (cb instanceof  CheckBox){
                ((CheckBox)cb).setOnCheckedChangeListener(null);
            }
        }
    }

    /**
     * reinit true shows the checkbox checked and locked and reveals its row at once; false leaves
     * it interactive. idx 1 means row two, any other value row three.
     */
    private void initCheckBox(int checkBox, final Integer idx, boolean reinit){
        CheckBox cb = (CheckBox) popUp.getPopUpView().findViewById(checkBox);
        if (cb!=null){
            cb.setVisibility(View.VISIBLE);

            if (reinit) {
                cb.setChecked(reinit);
                cb.setClickable(false);
                cb.setEnabled(false);

                if (idx==1)
                    showArrow2Zone(idx);
                else //idx==2
                    showArrow3Zone(idx);

            } else {
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Checking box 2 reveals row two and sets up checkbox 3 interactively,
                            // so row three can only be added after row two.
                            if (idx==1) {
                                showArrow2Zone(idx);

                                //make arrow 3 available
                                initCheckBox(R.id.popup_override_cb3, 2, false);

                            } else { //idx==2
                                showArrow3Zone(idx);
                            }

                        }         else {
                            // Unchecking clears rows from the back. Box 3 (idx 2) hides row three
                            // only, while box 2 (idx 1) passes both tests and clears MANUAL_RESULT
                            // entries 2 and then 1.
                            if (idx <= 2) {
                                handleViewVisibilty(R.id.popup_override_editText_points3
                                        , View.GONE);
                                handleViewVisibilty(R.id.popup_override_spinner_arrow3
                                        , View.GONE);
                                handleViewVisibilty(R.id.popup_override_spinner_zone3
                                        , View.GONE);

                                MANUAL_RESULT[2] = null;
                            }

                            if (idx <= 1) {
                                handleViewVisibilty(R.id.popup_override_editText_points2
                                        , View.GONE);
                                handleViewVisibilty(R.id.popup_override_spinner_arrow2
                                        , View.GONE);
                                handleViewVisibilty(R.id.popup_override_spinner_zone2
                                        , View.GONE);

                                //Deactivate checkbox 3
                                handleViewVisibilty(R.id.popup_override_cb3, View.GONE);
                                // Checkbox 3's listener was removed just above, so unchecking it
                                // here does not run its own clearing branch again.
                                CheckBox cb3 = (CheckBox) popUp.getPopUpView().findViewById(R.id.popup_override_cb3);
                                if (cb3 != null) cb3.setChecked(false);

                                MANUAL_RESULT[1] = null;
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Only the points field is made visible here; initSpinner shows the row's spinners and rebinds
     * the listeners that handleViewVisibilty may have removed.
     */
    private void showArrow2Zone(Integer idx){
        handleViewVisibilty(R.id.popup_override_editText_points2
                , View.VISIBLE) ;
        //Show Spinner
        initSpinner(arrowSpinners, idx, arrowNumbers, true);
        initSpinner(zoneSpinners, idx, zoneNames, false);
    }

    private void showArrow3Zone(Integer idx){

        handleViewVisibilty(R.id.popup_override_editText_points3
                , View.VISIBLE) ;
        //Show Spinner
        initSpinner(arrowSpinners, idx, arrowNumbers, true);
        initSpinner(zoneSpinners, idx, zoneNames, false);
    }

    private void initChangeCountTypeButton() {
        Button button = (Button) popUp.getPopUpView().findViewById(R.id.popup_override_button_change_count_type);
        if (button != null) {

            // The popup decides whether switching count type is offered; when it is not, the
            // button is hidden and unwired.
            if (popUp.allowChangeCountType) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(v -> {
                    popUp.handleChangeCountType();
                });
            } else {
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
            }
        }
    }

    @Override
    public View inflateBodyView(LayoutInflater inflater, ViewGroup container) {
        // With a non-null container, inflate attaches the layout to it and returns the container.
        return inflater.inflate(R.layout.popup_arrow_override,container);
    }

    @Override
    public void setResultAndDismiss(TargetResult[] result) {
        // The result is stored before dismissing, so it is already in place when the dialog
        // closes.
        popUp.setDeltaResult(result);
        popUp.dismiss();
    }

}
