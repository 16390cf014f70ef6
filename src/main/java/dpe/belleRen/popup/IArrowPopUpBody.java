/*
 * Contract for the body of an arrow dialog: inflate its view, fill it for a count type, then hand
 * back the entered results and close.
 */
package dpe.belleRen.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.TargetResult;

/**
 * Interface to manage different Arrow dialog body
 */
public interface IArrowPopUpBody
{
	public View inflateBodyView(LayoutInflater inflater, ViewGroup root);

	public void fillBodyView(CountTypeBean countType) throws HandlingException;

	public void setResultAndDismiss(TargetResult[] result);

}
