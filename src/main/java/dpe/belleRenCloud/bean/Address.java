package dpe.belleRenCloud.bean;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Maps to the Parse class "address", the postal address that a userDetail points to.
 * The forms write its fields by these column names.
 */
@ParseClassName("address")
public class Address extends ParseObject {
	public static final String NAME = "name";
	public static final String SURNAME = "surname";
	public static final String STREET = "street";
	public static final String ZIP = "zip";
	public static final String PLACE = "place";
	public static final String MAIL = "mail";
	public static final String PHONE = "phone";

	public String getName() {
		return getString(NAME);
	}
	public String getSurname() {
		return getString(SURNAME);
	}
	public String getStreet() {
		return getString(STREET);
	}
	public String getZip() {
		return getString(ZIP);
	}
	public String getPlace() {
		return getString(PLACE);
	}
	public String getMail() {
		return getString(MAIL);
	}
	public String getPhone() {
		return getString(PHONE);
	}
}
