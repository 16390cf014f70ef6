/*
 * Builds the body of an arrow popup for a single shot: a row of numbered arrow buttons plus a miss
 * button, and a column of zone buttons for the chosen arrow. fillBodyView creates the arrow row
 * and preselects the arrow taken from the dialog's stored result. Clicking an arrow fills the zone
 * column. Clicking a zone, or choosing an arrow with no zones, writes a one-element TargetResult
 * to the dialog and dismisses it. arrowIndex is shared state: it is set when arrows are built or
 * clicked, and read when zone buttons and miss results are made.
 */
package dpe.belleRen.popup;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;

import dpe.belleRen.R;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.popup.element.ArrowButton;
import dpe.belleRen.popup.element.PointButton;

import java.util.Vector;

public class SingleArrowBody implements IArrowPopUpBody
{
    private final String                  logtag      = "POPUP_SINGLE";
    /**
     * Holds one button per arrow plus the miss button as the last element; it is rebuilt on each
     * fillBodyView call and read by the arrow listener to clear the selection.
     */
    private       ArrowButton<Vector<BaseCountTypeDtlBean>>[] arrowButtons;
    private       ArrowDialog             popUp;

    /**
     * Index of the arrow currently chosen; set in fillBodyView and on arrow clicks, and read when
     * zone buttons and miss results are created.
     */
    private int arrowIndex = 0;

    /**
     * Created once and shared by every arrow button; the listener tells buttons apart by the view
     * it receives.
     */
    final View.OnClickListener  arrowListener;
    final View.OnClickListener  pointListener;

    public SingleArrowBody(ArrowDialog popUp)
    {
        this.popUp = popUp;
        arrowListener        = onArrowButtonClicked();
        pointListener        = onPointButtonClicked();
    }

    @Override
    public View inflateBodyView(LayoutInflater layoutInflater, ViewGroup mainParent)
    {
        return layoutInflater.inflate(R.layout.popup_arrow_single, mainParent);
    }

    @Override
    public void fillBodyView(CountTypeBean countTypeBean)
    {
        LinearLayout content = popUp.getBodyContentView()
                                    .findViewById(R.id.llh_event_arrowNr);
        if ( content != null )
        {
            content.removeAllViews();

            final int nrOfArrows = countTypeBean.getCountDtlSize();
            // One slot per arrow plus one for the miss button, e.g. 3 arrows give 4 buttons with
            // the miss button at index 3.
            arrowButtons = new ArrowButton[nrOfArrows + 1];

            for ( int a = 0; a < nrOfArrows; a++ )
            {
                arrowButtons[a] = new ArrowButton<>(popUp.getBodyContentView().getContext(),
                                                    a);
                arrowButtons[a].setText(String.valueOf(a + 1));
                arrowButtons[a].setOnClickListener(arrowListener);
                // Details for arrow a are read from entry a + 1, so the arrow labelled 1 takes
                // entry 1.
                arrowButtons[a].setObject((Vector<BaseCountTypeDtlBean>) countTypeBean.getCountDtls().get(a + 1));
                popUp.addArrowButtonParams(arrowButtons[a], R.style.ArrowText);
                content.addView(arrowButtons[a]);
            }
            // Miss Button
            arrowButtons[nrOfArrows] = new ArrowButton<>(popUp.getBodyContentView().getContext(),
                                                         nrOfArrows);
            arrowButtons[nrOfArrows].setText("M");
            arrowButtons[nrOfArrows].setOnClickListener(arrowListener);
            // An empty list marks the miss button: clicking it goes to updatePlayerResult(null)
            // instead of showing zones.
            arrowButtons[nrOfArrows].setObject(new Vector<>(0));
            popUp.addArrowButtonParams(arrowButtons[nrOfArrows], R.style.ArrowText);
            content.addView(arrowButtons[nrOfArrows]);

            // call click listener of last arrow / or the first if player has not thrown any
            if ( popUp.getDeltaResult() != null )
            {
                // Only the first stored result is read, and its index is clamped into the button
                // range, e.g. with 3 arrows a stored index of 5 selects the miss button at 3 and
                // -1 selects the first arrow.
                arrowIndex = popUp.getDeltaResult()[0].getArrowIdx();
                if ( arrowIndex < 0 )
                {
                    arrowIndex = 0;
                }
                else if ( arrowIndex > nrOfArrows )
                {
                    arrowIndex = nrOfArrows;
                }
            }
            else
            {
                arrowIndex = 0;
            }
            // select first or last arrow and call its click listener
            arrowButtons[arrowIndex].setSelected(true);
            // The click runs arrowListener, which fills the zones for this arrow. The miss button is
            // only selected, so a stored miss can still be changed.
            if ( arrowIndex < nrOfArrows )
            {
                arrowButtons[arrowIndex].performClick();
            }
        }
        else
        {
            Log.e(logtag,
                  "cant find linear layout for arrows");
        }
    }

    @Override
    public void setResultAndDismiss(TargetResult[] result)
    {
        // The result is stored on the dialog before dismiss() is called, so it is already in place
        // when the dialog closes.
        popUp.setDeltaResult(result);
        popUp.dismiss();
    }

    //region add onClick Listener to buttons

    /**
     * fill zone buttons with type specific values
     */
    private View.OnClickListener onArrowButtonClicked()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the selection on every button, including the clicked one, which is
                // selected again below.
                for ( int b = 0; b < arrowButtons.length; b++ )
                {
                    arrowButtons[b].setSelected(false);
                }
                if (v instanceof ArrowButton)
                {
					v.setSelected(true);
                    // arrowIndex must be updated before fillZoneView runs, because the new zone
                    // buttons take their arrow index from it.
                    arrowIndex = ((ArrowButton<?>) v).getIndex();
                    Vector<BaseCountTypeDtlBean> countTypeDetails = (Vector<BaseCountTypeDtlBean>) ((ArrowButton<?>) v).getObject();
                    // A null or empty detail list, as on the miss button, records a miss and
                    // closes the dialog instead of showing zones.
                    if (countTypeDetails != null && !countTypeDetails.isEmpty())
                    {
                        fillZoneView(countTypeDetails);
                    }
                    else
                    {
                        updatePlayerResult(null);
                    }
				}
            }
        };
    }

    /**
     * click on point button will directly set the result values into arrow
     * and dismiss pop up window
     */
    private View.OnClickListener onPointButtonClicked()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only point buttons carry the arrow, zone and points needed for a result; other
                // views are ignored.
                if (v instanceof PointButton)
				{
                    updatePlayerResult((PointButton) v);
                }
            }
        };
    }

    private void fillZoneView(Vector<BaseCountTypeDtlBean> countTypeDetails)
    {
        LinearLayout content = popUp.getBodyContentView()
                                    .findViewById(R.id.llv_event_points);
        if ( content != null )
        {
            // Zone buttons from a previously selected arrow are removed first.
            content.removeAllViews();

            if (countTypeDetails != null)
            {
                PointButton pointButton;
				String text;
                final int zoneSize = countTypeDetails.size();
				for (int z = 0; z < zoneSize; z++)
				{
					BaseCountTypeDtlBean countTypeDetail = countTypeDetails.get(z);
					text = countTypeDetail.getZoneName();
					// Zones without a name fall back to their 1-based position, so the first zone
					// with 10 points reads "10 - 1".
					if (text == null)
					{
						text = String.valueOf(z + 1);
					}

					pointButton = new PointButton(popUp.getPopUpView().getContext(),
					                              arrowIndex,
					                              z,
					                              countTypeDetail.getPoints());
					content.addView(pointButton);
					pointButton.setText(countTypeDetail.getPoints() + " - " + text);
					pointButton.setOnClickListener(pointListener);
					popUp.addArrowButtonParams(pointButton,
					                           R.style.TargetText);
					// Selection compares only points with the stored result, so every zone with
					// matching points is marked, whichever arrow it belongs to.
					pointButton.setSelected( popUp.getDeltaResult() != null
							&& popUp.getDeltaResult()[0] != null
							&& countTypeDetail.getPoints() == popUp.getDeltaResult()[0].getPoints());
				}
			}
		}
        else
        {
            Log.e(logtag, "cant find linear layout for points");
        }
    }
    //endregion

    /**
     * if pointButton is null, then reset arrow values
     */
    private void updatePlayerResult(PointButton pointButton)
    {
        // A one-element array, matching the single arrow this body handles.
        final TargetResult[] resultBean = {new TargetResult()};
        if (pointButton != null)
        {
        	resultBean[0].setValues(pointButton);
		}
		else
		{
			// Without a button, the result records the current arrow and the dialog's miss points.
			resultBean[0].setArrowIdx(arrowIndex);
			resultBean[0].setMiss(popUp.getMissPoints());
        }
        setResultAndDismiss(resultBean);
    }

}
