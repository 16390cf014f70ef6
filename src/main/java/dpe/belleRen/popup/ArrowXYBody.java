/*
 * Lets the user score arrows by touching a target or kill image. Each touch reported through
 * touchUp becomes a TargetResult appended to the shared result list, and once the count type's
 * rule is met the list is handed to the ArrowDialog as its delta result and the dialog closes.
 * fillBodyView must run first: it reads the count type, picks the kill image (the event model's
 * image, overridden by the first existing delta result) and builds only the controls that count
 * type needs. Row buttons choose which arrow a touch belongs to, the M button records a miss
 * directly, and the remove button undoes the last touch on both the image and the list.
 */
package dpe.belleRen.popup;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;
import belleRen.base.bean.killxy.HitPoint;
import belleRen.base.bean.killxy.IKillImage;

import dpe.belleRen.R;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.db.Database;
import dpe.belleRen.popup.element.ArrowButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The PopUp Body to enter values
 * this version shows an image of the kill or target and the value is calculated on touching
 * it is able to display the current arrow dtls as well as the history for the last competition
 * therefore a result is stored each time when a touch on the image is recognized
 *
 */
public class ArrowXYBody implements IArrowPopUpBody, IKillImage {

	private final String logtag = "POPUP_ARROWXY";

	/**
	 * Touches recorded in this dialog session, in touch order; fillBodyView recreates it empty and
	 * buildResult turns it into the dialog's delta result.
	 */
	private List<TargetResult> result = null;

	private CountTypeBean countType;
	private View.OnClickListener arrowListener;

	private ArrowDialog popUp;

	/**
	 * Number of arrows after which a summed or reloaded result is complete; -1 skips the touch
	 * lock in handleDeltaResultOnKillImage.
	 */
	private int arrow2Target;

	/**
	 * Zero-based, and also the index into arrowButtons, so choosing the M button makes a miss
	 * result carry the number of count details as its arrow index.
	 */
	private int arrowIndex = 0; //index of the current selected arrow

	/**
	 * Image shown on the kill view; updated on every image switch and written back to the event
	 * model on close so the next popup opens the same image.
	 */
	private int killImageId = 1;
	/**
	 * Overwritten in fillBodyView with the number of count detail keys; a miss touch closes the
	 * popup only when the result list reaches this size.
	 */
	private int maxArrows = 3;

	private KillImageView killImageView;


    /**
     * One button per count detail plus a trailing M button; stays null for count types that sum
     * arrows, use hunter score or allow a free arrow amount.
     */
    private ArrowButton<Vector<BaseCountTypeDtlBean>>[] arrowButtons;
	/**
	 * constructor
	 * @param popUp pop up to display the edit view
	 */
	public ArrowXYBody(ArrowDialog popUp) {
		super();
		this.popUp = popUp;
	}


	/**
	 * fill the widgets with result of the given countType
	 *
	 * @param countType count type to be used
     */
	@Override
	public void fillBodyView(CountTypeBean countType) throws HandlingException {
		this.countType = countType;

		result = new ArrayList<>();

		arrow2Target = countType.getArrow2Target();
		// Counts detail keys, e.g. three detail entries give maxArrows 3.
		maxArrows = countType.getCountDtls().keySet().size();

		// The event model's last image is the default; an existing delta result below takes
		// precedence so an edit reopens the image it was scored on.
		if (popUp.actEventModel != null){
			killImageId = popUp.actEventModel.getTargetKillImageId();
		}

		if (popUp.getDeltaResult() != null && popUp.getDeltaResult().length > 0 && popUp.getDeltaResult()[0].getKillImageId() != null){
			killImageId = popUp.getDeltaResult()[0].getKillImageId();
		}


		//tricky to get the system to count arrows one by one
		if (!countType.isSumUpArrows() && !countType.isHunterScore() && !countType.isFreeArrowAmount()) {
			// Arrow buttons are built only when arrows are scored one at a time, so every other
			// count type leaves arrowButtons null and selectArrowButton does nothing.
			arrowListener = onArrowButtonClicked();
            initArrowButtons();
		}

		// A free arrow amount never closes on touch, so the OK button ends input and the null
		// score button records a null score instead.
		if (countType.isFreeArrowAmount()){
			initOkButton();
			initNullScoreButton();
		}
		// Existing hits are loaded when the dialog is shown, and only for these count types, which
		// keep old touches in the result and add new ones to them.
		if (countType.isFreeArrowAmount() || countType.isDiscScore()){
			popUp.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg0) {
					handleDeltaResultOnKillImage();
				}
			});
		}

		// Runs last because it needs countType and killImageId set above.
		initKillImageView();


	}

    /**
     * Buttons labelled 1..n carry the count detail stored under keys 1..n, and an extra M button
     * at index n carries an empty Vector, which onArrowButtonClicked treats as a miss; with three
     * details the array holds 1, 2, 3, M and has length four.
     */
    private void initArrowButtons(){
        LinearLayout linLayout = popUp.getPopUpView().findViewById(R.id.llh_event_arrowNr);
        if (linLayout != null) {
            linLayout.setVisibility(View.VISIBLE);
            // Clears buttons from an earlier fill so the row is not doubled.
            linLayout.removeAllViews();
            int countDtlSize = countType.getCountDtlSize();
            this.arrowButtons = new ArrowButton[countDtlSize + 1];
            for (int i = 0; i < countDtlSize; i++) {
                arrowButtons[i] = new ArrowButton<>(popUp.getPopUpView().getContext(), i);
                arrowButtons[i].setText(String.valueOf((i + 1)));
                arrowButtons[i].setOnClickListener(arrowListener);
                arrowButtons[i].setObject(countType.getCountDtls().get(i + 1));

                popUp.addArrowButtonParams(arrowButtons[i], R.style.ArrowText);

                linLayout.addView(arrowButtons[i]);
            }

            arrowButtons[countDtlSize] = new ArrowButton<>(popUp.getPopUpView().getContext(), countDtlSize);
            arrowButtons[countDtlSize].setText("M");
            arrowButtons[countDtlSize].setOnClickListener(arrowListener);
            arrowButtons[countDtlSize].setObject(new Vector<>(0));

            popUp.addArrowButtonParams(arrowButtons[countDtlSize], R.style.ArrowText);

            linLayout.addView(arrowButtons[countDtlSize]);

            // arrowIndex starts at 0, so the first arrow is preselected.
            arrowButtons[this.arrowIndex].setSelected(true);
        } else {
            Log.e(logtag, "cant find linear layout for arrows");
        }
    }

	/**
	 * init the ability to pick the score deltas
	 */
	private void initOkButton() {
		Button okButton = popUp.getPopUpView().findViewById(R.id.popup_killXY_button_ok);
		if (okButton != null) {
			okButton.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// Hands over every recorded touch; with none, buildResult falls back to a
						// single miss result.
						buildResult(true);
					} catch (NumberFormatException nfe) {
						// A NumberFormatException while building the result only shows this toast
						// and leaves the dialog open.
						Toast.makeText(popUp.getPopUpView().getContext(),
								popUp.getPopUpView().getContext().getString(R.string.Toast_Body_InvalidScoreNumber),
								Toast.LENGTH_SHORT).show();
					}
				}

				private void updateAlreadyEnteredResult(){
					for (int i = 0; i < popUp.getDeltaResult().length; i++){
						if (i < result.size()){
							TargetResult oldValue = result.get(i);
							popUp.getDeltaResult()[i].setArrowIdx(oldValue.getArrowIdx());
							popUp.getDeltaResult()[i].setPointIdx(oldValue.getPointIdx());
							popUp.getDeltaResult()[i].setPoints(oldValue.getPoints());
						}
					}

					setResultAndDismiss(popUp.getDeltaResult().clone());
				}
			});
		}
	}

	/**
	 * With an existing delta result every entry is set to null score and a clone of the array is
	 * returned; otherwise one new null-score result is returned. Touches recorded in this session
	 * are not part of either.
	 */
	private void initNullScoreButton() {
		Button nullScoreButton = popUp.getPopUpView().findViewById(R.id.popup_killXY_nullscore);
		if (nullScoreButton != null) {
			nullScoreButton.setVisibility(View.VISIBLE);
			nullScoreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {


					if (popUp.getDeltaResult() != null) {
						updateAlreadyEnteredResult();
					} else {
						createNullResult();
					}
				}

				private void createNullResult() {
					TargetResult[] newResult = new TargetResult[]{new TargetResult()};
					newResult[0].setNullScore();
					setResultAndDismiss(newResult);
				}

				private void updateAlreadyEnteredResult() {
					for (int i = 0; i < popUp.getDeltaResult().length; i++) {
						popUp.getDeltaResult()[i].setNullScore();
					}
					setResultAndDismiss(popUp.getDeltaResult().clone());
				}
			});
		}
	}

	private void initKillImageView(){
		killImageView = popUp.getPopUpView().findViewById(R.id.kiv_killXY);
		// Free arrow and disc count types show only the current arrow on the image.
		boolean onlyCurrentArrow = countType.isFreeArrowAmount() || countType.isDiscScore();
		// The id returned by initKillImage replaces killImageId.
		killImageId = killImageView.initKillImage(countType, popUp.getTargetEventComment(), this, killImageId, onlyCurrentArrow, popUp.actEventModel.isAnyTraining());

		ImageButton nextButton = popUp.getPopUpView().findViewById(R.id.btn_kill_view_next);
		ImageButton backButton = popUp.getPopUpView().findViewById(R.id.btn_kill_view_back);

		// Next and back keep killImageId in step with the shown image; with a single image both
		// buttons are hidden.
		if (killImageView.hasMoreKillImages()){
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (killImageView != null){
						killImageId = killImageView.killImageNext();
						killImageView.refreshKillImage();
					}
				}
			});
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (killImageView != null){
						killImageId = killImageView.killImageBack();
						killImageView.refreshKillImage();
					}
				}
			});
		} else {
			nextButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		}

		//remove an arrow
		ImageButton removeArrow = popUp.findViewById(R.id.imageButton_popup_removeArrow);
		removeArrow.setVisibility(View.VISIBLE);
		// Undo removes the last arrow from the view and the last entry from result, then
		// highlights the button one below the index the view returns.
		removeArrow.setOnClickListener(v -> {
			if (killImageView != null) {
				int arrowIdx = killImageView.removeLastArrow();
				if (result.size() > 0){
					result.remove(result.size() - 1);
				}

				if (arrowButtons != null){
				    selectArrowButton(arrowIdx - 1);
                }
			}
		});
		removeArrow.setOnLongClickListener(v -> {
			if (killImageView != null) {
				// Long press overlays the player's last stored XY results for the current target
				// in dark gray.
				List<TargetResult> lastTargetResults = Database.getInstance().loadLastXYResultsOfPlayer(popUp.actEventModel.getCurrentTarget(), popUp.playerId);
				killImageView.setPlayerResult(lastTargetResults, countType, Color.DKGRAY);
			}
			return false;
		});
	}

	/**
	 * Draws the existing delta result as hit zones and appends it to result, so new touches extend
	 * it and OK returns old and new hits together. If arrow2Target is set and already reached,
	 * e.g. 3 of 3 stored, touch is turned off so no arrow can be added.
	 */
	private void handleDeltaResultOnKillImage(){
		if (killImageView != null) {
			if (popUp.getDeltaResult() != null && popUp.getDeltaResult().length > 0){
				killImageView.setHitZones(Arrays.asList(popUp.getDeltaResult()));

				result.addAll(Arrays.asList(popUp.getDeltaResult()));

				if (arrow2Target != -1 && popUp.getDeltaResult().length >= arrow2Target){
					killImageView.deactivateTouch(true);
				}
			}

			killImageView.refreshKillImage();
		}
	}

    @Override
	public View inflateBodyView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.popup_arrow_kill_xy, container);
	}


	/**
	 * update a player Result
	 * @param hitPoint point on image
	 * @param pointNr point nr
     */
	private void updatePlayerResult(HitPoint hitPoint, int pointNr){
		if (this.result == null){
			Log.wtf(logtag,"result could never be null here!");
			return;
		}
		TargetResult aDelta = new TargetResult();
		if (countType.isDiscScore()){
			//honestly disc ist just a strange way to count arrows...
			aDelta.setResultType("C");
		}
		// Added before setValues; the entry is the same object, so the values set below and any
		// arrow index change show up in the list.
		result.add(aDelta);
		aDelta.setValues(hitPoint, pointNr, killImageId);


		if (countType.isFreeArrowAmount()){
			//dont do anything the user need to press entered
			return;
		}

		// Single-arrow counting: a hit closes at once, while a miss is marked and waits for
		// another arrow until the misses fill all maxArrows slots.
		if (!countType.isSumUpArrows()) {
			if (hitPoint.getPoints() == countType.getMissPoints()){
				// E.g. with maxArrows 3, the third miss touch makes size 3, stores arrow index 3
				// and closes.
				if (result.size() == maxArrows){
					//complete match miss should be added as miss
					aDelta.setArrowIdx(maxArrows);
					buildResult(true);
				} else {
					aDelta.setMissXYScore();
				}
			} else {
				buildResult(true);
			}

		} else {

			// Summed counting closes only when the touch count equals arrow2Target, e.g. on the
			// third touch when it is 3.
			if (result.size() == arrow2Target) {
				buildResult(true);
			}
		}
	}

	/**
	 * build the result and dismiss the popup
     */
	private void buildResult(boolean dismissAfterResult){
		// Copies result into an array in touch order. With no touches it returns one miss built
		// from arrowIndex and the popup's miss points and dismisses regardless of
		// dismissAfterResult.
		TargetResult[] newResult;
		if (!result.isEmpty()) {
			newResult = new TargetResult[result.size()];

			for (int i = 0; i < newResult.length; i++) {
				newResult[i] = result.get(i);
			}

			if (dismissAfterResult) {
				setResultAndDismiss(newResult);
			}
		} else {
			newResult = new TargetResult[]{new TargetResult()};

			newResult[0].setArrowIdx(this.arrowIndex);
			newResult[0].setMiss(popUp.getMissPoints());
			setResultAndDismiss(newResult);
		}
	}

	/**
	 * callback on touch of the arrowButtons
	 * @return view callBack
     */
	private View.OnClickListener onArrowButtonClicked(){
		return new View.OnClickListener() {
			@Override
		  public void onClick(View view) {
				// All buttons are deselected first so exactly one is highlighted afterwards.
				for (int i = 0; i < arrowButtons.length; i++){
					arrowButtons[i].setSelected(false);
				}

				if (view instanceof ArrowButton) {
					view.setSelected(true);
					arrowIndex = ((ArrowButton<?>) view).getIndex();

					Vector<BaseCountTypeDtlBean> dtls = (Vector<BaseCountTypeDtlBean>)((ArrowButton<?>) view).getObject();

					// An empty detail Vector marks the M button; any other button tells the kill
					// view which arrow, counted from 1, the next touch belongs to.
					if (dtls == null || dtls.isEmpty()){
						//miss was selected
						result.clear();
						// With result just cleared, buildResult takes its empty branch and returns
						// a single miss for the M button's arrowIndex.
						buildResult(true);
					} else {
						//compete for the arrow
						killImageView.setCurrentArrow(arrowIndex + 1);
					}
				}
			}
		};
	}

	@Override
	public void setResultAndDismiss(TargetResult[] result) {


		// Saving killImageId on the event model lets the next fillBodyView start on the same
		// image.
		if (popUp.actEventModel != null){
			popUp.actEventModel.setTargetKillImageId(killImageId);
		}

		popUp.setDeltaResult(result);
		popUp.dismiss();
	}

	@Override
	public void touchUp(HitPoint hitPoint, int nrArrow) {
		// A null hit point records nothing. Otherwise the button after nrArrow is highlighted as
		// the next arrow before the touch is recorded, since recording may close the dialog.
		if (hitPoint != null) {
			selectArrowButton(nrArrow + 1);
			updatePlayerResult(hitPoint, nrArrow);
		}
	}

	/**
	 * Highlights only the button at nrArrow; an index outside the array, such as -1, leaves none
	 * selected.
	 */
	private void selectArrowButton(int nrArrow) {

		if (arrowButtons != null){
			for (int i = 0; i < arrowButtons.length; i++){
				arrowButtons[i].setSelected(i == nrArrow);
			}
		}
	}

	/**
	 * Zone lists reported by the kill image need no handling in this body.
	 */
	@Override
    public void allZones(List<HitPoint> points) {

	}
}
