package dpe.belleRen.popup;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;

import dpe.belleRen.R;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.bean.TargetResultAdvanced;
import dpe.belleRen.popup.element.PointButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MultiArrowBody implements IArrowPopUpBody,
		RadioGroup.OnCheckedChangeListener {

	private final String logtag = "POPUP_MULTI";
	private final int[] paddings = new int[]{0, 100, 50, 15};

	private ArrowDialog popUp = null;
	private TargetResult[] result = null;
	private int arrow2Target = 0;

	final View.OnClickListener pointListener;
	private HashMap<Integer, List<PointButton>> pointButtons4Arrow;

	public MultiArrowBody(ArrowDialog popUp) {
		this.popUp = popUp;
		pointListener = onPointButtonClicked();
		pointButtons4Arrow = new HashMap<>();
	}

	@Override
	public View inflateBodyView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.popup_arrow_multi, parent);
	}

	@Override
	public void fillBodyView(CountTypeBean countType) throws HandlingException {
		TableLayout layout = (TableLayout) popUp.getBodyContentView()
				.findViewById(R.id.table_popup_arrow_multi);
		if (layout == null)
			return;
		// create table header
		TableRow trHeader = new TableRow(popUp.getBodyContentView().getContext());
		layout.addView(trHeader);
		
		arrow2Target = countType.getCountDtlSize();
		result = popUp.getDeltaResult();
		// When the dialog holds no earlier result, one empty slot is made per arrow. With zero
		// arrows it stays null, and the update handlers only log and return.
		if (result == null && arrow2Target > 0)
			result = new TargetResult[arrow2Target];

		// show headers for arrows
		for (int arrowIdx = 1; arrowIdx <= arrow2Target; arrowIdx++) {
			TextView tv = new TextView(popUp.getBodyContentView().getContext());
			tv.setText(Integer.toString(arrowIdx) + ". ");
			TextViewCompat.setTextAppearance(tv, R.style.TargetText);
			tv.setGravity(Gravity.CENTER);
			trHeader.addView(tv);
		}
		// set the arrow TextView
		TextView tv = new TextView(popUp.getBodyContentView().getContext());
		tv.setText(popUp.getBodyContentView().getContext()
				.getString(R.string.ResultStatBean_arrow));
		TextViewCompat.setTextAppearance(tv, R.style.TargetText);
		tv.setGravity(Gravity.CENTER);
		trHeader.addView(tv);

		// create rows for arrows

		List<TableRow> trArrows = new ArrayList<>();

		for (int arrowIdx = 0; arrowIdx < arrow2Target; arrowIdx++) {
			// Count details are keyed from 1, while arrowIdx and pointButtons4Arrow start at 0.
			Vector<BaseCountTypeDtlBean> vArrValues = countType
					.getCountDtls().get(arrowIdx + 1);
			// An arrow without details gets no column and no entry in pointButtons4Arrow.
			if (vArrValues == null)
				continue;
			// prepare arrow's list to store point buttons
			List<PointButton> arrPointBtns = new ArrayList<>();
			// store arrowPoints to response on button click
			pointButtons4Arrow.put(arrowIdx, arrPointBtns);
			
			// Rows are point values and columns are arrows. The loop runs one past the last value,
			// so row vArrValues.size() holds the miss button; with three values, rows 0-2 hold
			// points and row 3 holds "M".
			for (int arrowVal = 0; arrowVal <= vArrValues.size(); arrowVal++) {
				// lazy create rows
				if (trArrows.size() <= arrowVal) {
					trArrows.add(new TableRow(popUp.getBodyContentView().getContext()));
					TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT,
							TableLayout.LayoutParams.WRAP_CONTENT);
					trArrows.get(arrowVal).setLayoutParams(lp);
					trArrows.get(arrowVal).setPadding(0, 5, 0, 5);
					layout.addView(trArrows.get(arrowVal));
				}
				if(arrowVal < vArrValues.size()) {
					// prepare buttons for result
					BaseCountTypeDtlBean ctDtl = vArrValues.get(arrowVal);
					PointButton btn = new PointButton(popUp.getBodyContentView().getContext(),
							arrowIdx, arrowVal, ctDtl.getPoints());
					btn.setOnClickListener(pointListener);
					btn.setText(Integer.toString(ctDtl.getPoints()));
					addButtonParams(btn, R.style.MultiArrowText);
					// check if result is set, if so, select the appropriate
					// button
					if (result != null && result.length > arrowIdx
							&& result[arrowIdx] != null
							&& result[arrowIdx].isTypeNormal3DScore()
							&& result[arrowIdx].getPointIdx() == arrowVal) {
						btn.setSelected(true);
					}
					trArrows.get(arrowVal).addView(btn);
					arrPointBtns.add(btn);
					// print zone text in last row (after last arrow)
					if (arrowIdx == arrow2Target - 1) {
						// print zone text
						TextView tvZone = new TextView(popUp.getBodyContentView()
								.getContext());
						tvZone.setText("   " + ctDtl.getZoneName());
						TextViewCompat.setTextAppearance(tvZone,
								R.style.MultiArrowText);
						trArrows.get(arrowVal).addView(tvZone);
					}
				} else {
					// add miss button as last one
					PointButton btn = new PointButton(popUp.getBodyContentView().getContext(),
							arrowIdx, arrowVal, popUp.getMissPoints());
					btn.setText("M");
					btn.setOnClickListener(pointListener);
					addButtonParams(btn, R.style.MultiArrowText);
					// check if result is set, if so, select the appropriate
					// button
					if (result != null && result.length > arrowIdx
							&& result[arrowIdx] != null
							&& result[arrowIdx].isMiss()) {
						btn.setSelected(true);
					}
					trArrows.get(arrowVal).addView(btn);
					arrPointBtns.add(btn);
				}
			}
		}
	}

	@Override
	public void setResultAndDismiss(TargetResult[] res) {
		// A new array is handed over, so later resizing of result does not change the dialog's
		// copy. The TargetResult elements are shared.
		popUp.setDeltaResult(res.clone());
		popUp.dismiss();
	}

	// requires R.drawable.selector_input_zone_radio
	private void addButtonParams(Button btn, int styleId) {
		TableRow.LayoutParams bparams = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		bparams.setMargins(5, 0, 5, 0);

		// paddings has four entries, so arrow2Target must be 0 to 3; fewer arrows get wider
		// buttons, e.g. two arrows give 50 px left and right.
		int padding = paddings[arrow2Target];
		btn.setPadding(padding, 0, padding, 0);
		btn.setLayoutParams(bparams);
		btn.setBackgroundResource(R.drawable.selector_input_zone_radio);
		btn.setGravity(Gravity.CENTER);
		TextViewCompat.setTextAppearance(btn, styleId);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// combine old result with this
		if (result == null) {
			// this is never reached as result should be
			// initialized at initialization!!
			Log.wtf(logtag, "result could never be null here!");
			return;
		}
		// A result left over from a count type with more arrows is cut to the current arrow count.
		// Extra entries are dropped.
		if (result.length > arrow2Target) {
			TargetResult[] res = new TargetResult[arrow2Target];
			for (int i = 0; i < arrow2Target; i++)
				res[i] = result[i];
			result = res;
		}
		TargetResult curRes = new TargetResult();
		RadioButton btnRadio = (RadioButton) popUp.getBodyContentView()
				.findViewById(group.getCheckedRadioButtonId());
		if (btnRadio != null) {
			// The group tag holds the arrow index and the button tag holds the points. Miss is
			// recognised by the text "M", not by an id.
			curRes.setArrowIdx((Integer) group.getTag());
			curRes.setPoints((Integer) btnRadio.getTag());
			if ("M".equalsIgnoreCase(
					btnRadio.getText().toString())) {
				curRes.setMiss(popUp.getMissPoints());
			} else {
				curRes.setPointIdx(group.indexOfChild(btnRadio));
			}
			// check if array size would be enough...
			if (result.length == curRes.getArrowIdx()) {
				// extend array
				TargetResult[] res = new TargetResult[result.length + 1];
				for (int i = 0; i < result.length; i++)
					res[i] = result[i];
				res[curRes.getArrowIdx()] = new TargetResult();
				result = res;
			}
			// check if former was advanced result and saves information
			// copy over
			if (result[curRes.getArrowIdx()] != null
					&& result[curRes.getArrowIdx()] instanceof TargetResultAdvanced) {
				result[curRes.getArrowIdx()].setArrowIdx(curRes.getArrowIdx());
				result[curRes.getArrowIdx()].setPointIdx(curRes.getPointIdx());
				result[curRes.getArrowIdx()].setPoints(curRes.getPoints());
				result[curRes.getArrowIdx()].setResultType(curRes
						.getResultType());
			} else
				result[curRes.getArrowIdx()] = curRes;

		}
		// check if all arrows are counted
		if (result.length == arrow2Target) {
			boolean allFilled = false;
			for (TargetResult aResult : result) {
				if (aResult == null || aResult.isNullScore())
					return; // at least one entry is null or has no score
				allFilled = true;
			}
			if (allFilled)
				setResultAndDismiss(result);
		}

	}

	private View.OnClickListener onPointButtonClicked() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Buttons act like a radio group per arrow: every button in the clicked arrow's
				// column is cleared before the clicked one is selected.
				if (view instanceof PointButton) {
					// deselect all buttons
					for (PointButton btn : pointButtons4Arrow
							.get(((PointButton) view).getArrowIndex()))
						btn.setSelected(false);
					view.setSelected(true);
					updatePlayerResult((PointButton)view);
				}
			}
		};
	}

	private void updatePlayerResult(PointButton btn){
		// combine old result with this
		if (result == null) {
			// this is never reached as result should be
			// initialized at initialization!!
			Log.wtf(logtag, "result could never be null here!");
			return;
		}
		// Same truncation and merge rules as onCheckedChanged, but arrow index and points come
		// from the PointButton.
		if (result.length > arrow2Target) {
			TargetResult[] res = new TargetResult[arrow2Target];
			for (int i = 0; i < arrow2Target; i++)
				res[i] = result[i];
			result = res;
		}
		// no need to check if new arrow button is clicked, as knowing ArrowIdx is sufficient
		TargetResult curRes = new TargetResult();
		curRes.setValues(btn);
		if ("M".equalsIgnoreCase(btn.getText().toString())) {
			curRes.setMiss(popUp.getMissPoints());
		}
		// check if array size would be enough...
		if (result.length <= curRes.getArrowIdx()) {
			// extend array
			TargetResult[] res = new TargetResult[curRes.getArrowIdx() + 1];
			for (int i = 0; i < result.length; i++)
				res[i] = result[i];
			res[curRes.getArrowIdx()] = new TargetResult();
			result = res;
		}
		// check if former was advanced result and saves information
		// copy over
		if (result[curRes.getArrowIdx()] != null
				&& result[curRes.getArrowIdx()] instanceof TargetResultAdvanced) {
			result[curRes.getArrowIdx()].setArrowIdx(curRes.getArrowIdx());
			result[curRes.getArrowIdx()].setPointIdx(curRes.getPointIdx());
			result[curRes.getArrowIdx()].setPoints(curRes.getPoints());
			result[curRes.getArrowIdx()].setResultType(curRes
					.getResultType());
		} else
			result[curRes.getArrowIdx()] = curRes;
		// check if all arrows are counted
		if (result.length == arrow2Target) {
			boolean allFilled = false;
			for (TargetResult aResult : result) {
				if (aResult == null || aResult.isNullScore())
					return; // at least one entry is null or has no score
				allFilled = true;
			}
			if (allFilled)
				setResultAndDismiss(result);
		}
	}

}
