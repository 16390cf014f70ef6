/*
 * Builds usage statistics rows for the Parse class "parcoursstat". Each public setter fills the
 * target ID, marks the device as Android, and writes a one-letter action code. Every setter
 * overwrites ACTION, so one object should record one action, and the last setter called wins.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import dpe.belleRenCloud.interfaces.IPTPointInterest;

@ParseClassName("parcoursstat")
public class PTParcoursStat extends ParseObject {
	
	
	public static final String PARCOURS_ONLINE_ID = "onlineID";
	public static final String POINT_INTEREST_ID = "pointInterestID";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String ACTION = "action";
	public static final String NUMBER_1 = "number1";
	public static final String NUMBER_2 = "number2";
	
	private static final String TYPE_ANDROID = "ANDR";
	@SuppressWarnings("unused")
	private static final String TYPE_IOS = "iOS";
	
	private static final String AC_TYPE_PAY = "P";
	private static final String AC_TYPE_CLICKED = "C";
	private static final String AC_TYPE_FINSIH_EVENT = "F";
	private static final String AC_TYPE_EDIT = "E";
	
	public PTParcoursStat() {
		// A default constructor is required.
	}
	
	/**
	 * Stores the point of interest's objectId under its own key and does not set the course online
	 * ID.
	 */
	public void setPOIActionClick(IPTPointInterest pointInterest){
		put(POINT_INTEREST_ID, pointInterest.getObjectId());
		put(DEVICE_TYPE, TYPE_ANDROID);
		put(ACTION, AC_TYPE_CLICKED);
	}

	/**
	 * The edit flag picks the action code: "E" when true, "C" when false.
	 */
	public void setParcoursActionClick(String onlineID, boolean edit){
		put(PARCOURS_ONLINE_ID, onlineID);
		put(DEVICE_TYPE, TYPE_ANDROID);
		if (edit)
			put(ACTION, AC_TYPE_EDIT);
		else
			put(ACTION, AC_TYPE_CLICKED);
	}
	
	public void setParcoursActionPayment(String onlineID){
		put(PARCOURS_ONLINE_ID, onlineID);
		put(DEVICE_TYPE, TYPE_ANDROID);
		put(ACTION, AC_TYPE_PAY);
	}
	
	/**
	 * Stores the two numbers as given under number1 and number2. No other method reads them in
	 * this class.
	 */
	public void setParcoursActionFinishEvent(String onlineID, int number1, int number2){
		put(PARCOURS_ONLINE_ID, onlineID);
		put(DEVICE_TYPE, TYPE_ANDROID);
		put(ACTION, AC_TYPE_FINSIH_EVENT);
		put(NUMBER_1, number1);
		put(NUMBER_2, number2);
	}

}
