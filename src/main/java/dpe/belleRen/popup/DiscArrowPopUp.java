/*
 * Builds and drives the body of an arrow-entry dialog for disc targets: one or two rows of
 * per-arrow slots showing current values, then a grid of zone buttons plus a miss button.
 * fillBodyView needs the dialog's body content view already inflated, since it looks up the table
 * inside it, and it seeds the working results from the dialog's delta result. A zone or miss press
 * writes into the slot at editIndex and moves on; tapping a filled slot moves editIndex back to
 * it. Filling the last slot hands the results to the dialog and dismisses it.
 */
package dpe.belleRen.popup;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.widget.TextViewCompat;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;

import dpe.belleRen.R;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.popup.element.PointButton;

import java.util.Vector;

public class DiscArrowPopUp implements IArrowPopUpBody, View.OnClickListener
{

	/**
	 * Working copy of the arrow results, one entry per slot; a null entry is a slot not yet
	 * scored.
	 */
	private TargetResult[] result = null;

	private ArrowDialog popUp = null;

	/**
	 * One button per slot of result, at the same index; refreshPointGroups relabels them.
	 */
	private Button[] pointGroupBt = null;

	/**
	 * Slot count when no earlier results exist; it also decides how slots are split over rows.
	 */
	private int arrow2Target = 3;

	/**
	 * Slot the next zone press writes to; it starts at 0, grows with each entry and moves back
	 * only on a tap of a filled slot.
	 */
	private int editIndex = 0;

	/**
	 * Total column span shared by the slot buttons of one row.
	 */
	private static final int COL_AMOUNT = 60;

	public DiscArrowPopUp(ArrowDialog popUp)
	{
		this.popUp = popUp;
	}

	@Override
	public void fillBodyView(CountTypeBean countType) throws HandlingException
	{
		TableLayout pointLayout = popUp.getBodyContentView().findViewById(R.id.table_popup_arrow_disc);

		if (pointLayout == null)
			return;

		arrow2Target = countType.getDiscArrowCount();

		// Earlier results are copied into new TargetResult objects, so edits here leave the
		// dialog's array alone until setResultAndDismiss.
		TargetResult[] deltaResult = popUp.getDeltaResult();
		if (deltaResult == null)
		{
			result = new TargetResult[arrow2Target];
		} else
		{
			result = new TargetResult[deltaResult.length];

			for (int idx = 0; idx < deltaResult.length; idx++)
				result[idx] = new TargetResult(deltaResult[idx]);
		}

		int rows = 1;
		int cols = 0;
		int r1_arrows = arrow2Target;

		// More than four arrows are split over two rows
		if (arrow2Target > 4)
		{
			// Odd counts round up so the top row takes the larger half: 5 arrows give r2_arrows 6
			// and r1_arrows 3, so 3 slots on top and 2 below.
			int r2_arrows = arrow2Target;

			if (r2_arrows % 2 == 1)
				r2_arrows++;
			r1_arrows = r2_arrows / 2;

			// Span per slot: with 6 arrows, (60*10)/((6*10)/2) = 600/30 = 20 columns each.
			cols = (COL_AMOUNT * 10) / ((r2_arrows * 10) / 2);

			rows = 2;
		} else
		{
			// For example 3 arrows give 60/3 = 20 columns each.
			cols = COL_AMOUNT / arrow2Target;
			rows = 1;
		}

		pointGroupBt = new Button[result.length];

		TableRow tableRow = null;

		// The top row exists only in the two-row layout; tableRow2 holds either all slots or the
		// ones past r1_arrows.
		if (rows == 2)
		{
			tableRow = new TableRow(popUp.getBodyContentView().getContext());
			tableRow.setPadding(10, 10, 10, 0);
			pointLayout.addView(tableRow);
		}

		TableRow tableRow2 = new TableRow(popUp.getBodyContentView().getContext());
		tableRow2.setPadding(10, 10, 10, 30);
		pointLayout.addView(tableRow2);

		for (int counter = 0; counter < result.length; counter++)
		{
			pointGroupBt[counter] = new Button(popUp.getBodyContentView().getContext());

			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.span = cols;
			params.rightMargin = 5;
			params.leftMargin = 5;

			pointGroupBt[counter].setLayoutParams(params);
			if (rows == 2 && counter < r1_arrows)
			{
				tableRow.addView(pointGroupBt[counter]);
			} else
			{
				tableRow2.addView(pointGroupBt[counter]);
			}
			pointGroupBt[counter].setGravity(Gravity.CENTER);
			pointGroupBt[counter].setBackgroundResource(R.drawable.selector_input_grey_stroke);

			TextViewCompat.setTextAppearance(pointGroupBt[counter], R.style.TargetText);

			// The tag carries the slot index to the click listener below.
			pointGroupBt[counter].setTag(counter);
			pointGroupBt[counter].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Integer index = (Integer) v.getTag();

					// Only slots that already hold a result can be picked for re-editing; taps on
					// empty slots are ignored.
					if (result[index.intValue()] != null)
					{
						editIndex = index.intValue();

						refreshPointGroups();
					}
				}
			});
		}

		refreshPointGroups();

		// Multi Arrow Buttons
		int numZones;
		// The zone list at position 1 of the count details sets the zone buttons; its first entry
		// is labelled as the X zone.
		Vector<BaseCountTypeDtlBean> countTypeDtls = countType.getCountDtls().get(1);
		numZones = countTypeDtls.size();

		int btWidth = 20;
		int btBg = R.drawable.selector_gold_stroke;

		// WA field disc and IFAA field layouts use wider buttons; IFAA also starts on a white
		// background.
		if (countType.isWAFieldDiscScore())
		{
			btWidth = 30;
		} else if (countType.isIFAAFieldScore())
		{
			btWidth = 30;
			btBg = R.drawable.selector_white_stroke;
		}

		tableRow = createRow(pointLayout);
		for (int idx = 0; idx < numZones; idx++)
		{
			BaseCountTypeDtlBean dtl = countTypeDtls.get(idx);

			PointButton pointBt = new PointButton(popUp.getBodyContentView().getContext(),	0, idx, dtl.getPoints());
			pointBt.setBackgroundResource(btBg);
			pointBt.setLayoutParams(getButtonParams(btWidth));

			tableRow.addView(pointBt);

			if (idx == 0)
				pointBt.setText("X (" + dtl.getPoints() + ")");
			else
				pointBt.setText(dtl.getZoneName());

			// Buttons on a black background get white text.
			if (btBg == R.drawable.selector_black_stroke)
				TextViewCompat.setTextAppearance(pointBt, R.style.MultiArrowTextWhite);
			else
				TextViewCompat.setTextAppearance(pointBt, R.style.MultiArrowText);

			pointBt.setOnClickListener(this);

			// The default layout breaks rows after zones 2, 4, 6 (only with 11 zones) and 8, each
			// new row with its own colour, so 11 zones give rows of 3, 2, 2, 2 and 2. With 6 zones
			// the miss button joins the row of zone 5 and the method returns before the final
			// spacer row.
			if (!countType.isWAFieldDiscScore() && !countType.isIFAAFieldScore())
			{
				if (idx == 2)
				{
					tableRow = createRow(pointLayout);

					btWidth = 30;
					btBg = R.drawable.selector_red_stroke;
				} else if (idx == 4)
				{
					tableRow = createRow(pointLayout);

					btBg = R.drawable.selector_blue_stroke;
				} else if (idx == 5 && numZones == 6)
				{
					tableRow.addView(addMissButton(btWidth));
					return;
				} else if (idx == 6 && numZones == 11)
				{
					tableRow = createRow(pointLayout);

					btBg = R.drawable.selector_black_stroke;
				} else if (idx == 8)
				{
					tableRow = createRow(pointLayout);

					btBg = R.drawable.selector_white_stroke;
				}
			} else if (idx == 1 || idx == 3)
			{
				tableRow = createRow(pointLayout);

				btBg = R.drawable.selector_black_stroke;
			}
		}

		// Final row: an invisible spacer, then the miss button, so miss sits in the second column.
		tableRow = createRow(pointLayout);
		tableRow.addView(addSpacerButton(btWidth));
		tableRow.addView(addMissButton(btWidth));
	}

	/**
	 * Add invisible spacer button
	 * 
	 * @return Spacer button
	 */
	private Button addSpacerButton(int btWidth)
	{
		Button pointBt = new Button(popUp.getBodyContentView().getContext());

		pointBt.setLayoutParams(getButtonParams(btWidth));

		// INVISIBLE still takes its layout space, which is what pushes the miss button over.
		pointBt.setVisibility(View.INVISIBLE);
		return pointBt;
	}

	/**
	 * Add miss button
	 * 
	 * @return Miss button
	 */
	private Button addMissButton(int btWidth)
	{
		// Zone index -1 marks the miss button; updatePlayerResult checks it to call setMiss.
		PointButton pointBt = new PointButton(popUp.getBodyContentView().getContext(), 0, -1, popUp.getMissPoints());

		pointBt.setBackgroundResource(R.drawable.selector_white_stroke);

		pointBt.setLayoutParams(getButtonParams(btWidth));

		pointBt.setText("M(" + popUp.getMissPoints() + ")");

		TextViewCompat.setTextAppearance(pointBt, R.style.MultiArrowText);

		pointBt.setOnClickListener(this);

		if (result != null && result.length > 0 && result[0] != null)
			result[0].isMiss();

		return pointBt;
	}

	/**
	 * Create button layout parameters
	 *
	 * @return Buttons parameters
	 */
	private TableRow.LayoutParams getButtonParams(int btWidth)
	{
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		// The width is expressed as a span counted in table columns.
		params.span = btWidth;
		params.rightMargin = 2;
		params.leftMargin = 2;

		return params;
	}

	/**
	 * Create row table
	 *
	 * @return Table row
	 */
	private TableRow createRow(TableLayout pointLayout)
	{
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 5, 0);

		TableRow tableRow = new TableRow(popUp.getBodyContentView().getContext());
		tableRow.setPadding(0, 5, 0, 5);
		tableRow.setLayoutParams(params);
		pointLayout.addView(tableRow);

		return tableRow;
	}

	/**
	 * Relabels each slot as "X" for zone index 0, its points otherwise, or " - " when empty, and
	 * marks only the slot at editIndex as selected.
	 */
	private void refreshPointGroups()
	{
		for (int idx1 = 0; idx1 < result.length; idx1++)
		{
			if (result[idx1] != null)
			{
				if (result[idx1].getPointIdx() == 0)
				{
					pointGroupBt[idx1].setText("X");
				} else
				{
					pointGroupBt[idx1].setText(String.valueOf(result[idx1].getPoints()));
				}
			} else
			{
				pointGroupBt[idx1].setText(" - ");
			}

			pointGroupBt[idx1].setSelected(idx1 == editIndex);
		}
	}

	@Override
	public View inflateBodyView(LayoutInflater inflater, ViewGroup root)
	{
		return inflater.inflate(R.layout.popup_arrow_disc, root);
	}

	@Override
	public void setResultAndDismiss(TargetResult[] result)
	{
		// Results reach the dialog before it is dismissed, so they are in place when it closes.
		popUp.setDeltaResult(result);
		popUp.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		if (v instanceof PointButton)
		{
			PointButton pc = (PointButton) v;

			this.updatePlayerResult(pc);
		}
	}

	private void updatePlayerResult(PointButton pc)
	{
		// Once editIndex has passed the last slot, further presses change nothing.
		if (editIndex >= 0 && editIndex < result.length)
		{
			if (result[editIndex] == null)
				result[editIndex] = new TargetResult();
			result[editIndex].setValues(pc);
			result[editIndex].setArrowIdx(editIndex);
			result[editIndex].setResultType("C");

			if (pc.getZoneIndex() == -1)
			{
				result[editIndex].setMiss(pc.getPoints());
			}
			// Each entry advances one slot: with 3 slots the third press makes editIndex 3, which
			// sends the results and closes the dialog.
			editIndex++;

			refreshPointGroups();

			if (editIndex >= result.length)
			{
				setResultAndDismiss(result);
			}
		}
	}
}
