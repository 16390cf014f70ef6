/*
 * Holds the checkout address fields and checks that each is non-blank.
 */
package belleRen.base.bean;

/**
 * Address sent with a checkout transaction.
 */
public class UserAddress {
	/**
	 * Every field starts null, so a new address fails isTransactionValid until all six setters
	 * have been given text.
	 */
	private String name;
	private String surname;
	private String street;
	private String zip;
	private String place;
	private String mail;

	/**
	 * A transaction needs every field filled.
	 */
	public boolean isTransactionValid() {
		// Stops at the first blank field; for example, a zip of "  " returns false without
		// checking place or mail.
		return isFilled(name) && isFilled(surname) && isFilled(street) && isFilled(zip)
				&& isFilled(place) && isFilled(mail);
	}

	private static boolean isFilled(String value) {
		// A value of only whitespace counts as empty: "  " trims to "" and fails, and so does
		// null.
		return value != null && !value.trim().isEmpty();
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSurname() { return surname; }
	public void setSurname(String surname) { this.surname = surname; }
	public String getStreet() { return street; }
	public void setStreet(String street) { this.street = street; }
	public String getZip() { return zip; }
	public void setZip(String zip) { this.zip = zip; }
	public String getPlace() { return place; }
	public void setPlace(String place) { this.place = place; }
	public String getMail() { return mail; }
	public void setMail(String mail) { this.mail = mail; }
}
