/*
 * Holds one tournament registration and flattens it into a String-to-Object parameter map through
 * toParamsHashMap. Some map keys differ from the field names: email goes out as tuMail, and the
 * two configuration IDs go out as tConfigAge and tConfigBow. Required values are always written,
 * while optional ones are written only when non-null. The getters expose the player's display
 * name, mail and both configuration IDs.
 */
package dpe.belleRenCloud.bean;

import java.util.HashMap;

public class TournamentUserRegistrationData {
	private String name, surname, email, tConfigAgeID, tConfigBowID;
	/**
	 * Every map produced here carries this status, and no method in the class changes it, so each
	 * registration goes out with R.
	 */
	private String status = "R";
	private boolean selfRegistration;
	private int sex;
	private double price;

	// Optional:
	private String union, note, licenseNumber, licenseUnionCode, option;

	/**
	 * Only union is taken from the optional group; note, license number, license union code and
	 * option stay null, so toParamsHashMap leaves their keys out.
	 */
	public TournamentUserRegistrationData(String name, String surname, String email, String tConfigAgeID, String tConfigBowID, double price, int sex, boolean selfRegistration, String union) {
		super();
		this.name = name;
		this.surname = surname;
		this.email = email;
		this.tConfigAgeID = tConfigAgeID;
		this.tConfigBowID = tConfigBowID;
		this.selfRegistration = selfRegistration;
		this.sex = sex;
		this.price = price;
		this.union = union;
	}

	public HashMap<String, Object> toParamsHashMap() {
		HashMap<String, Object> registrationMap = new HashMap<String, Object>();

		registrationMap.put("name", name);
		registrationMap.put("surname", surname);
		registrationMap.put("tuMail", email);
		registrationMap.put("sex", sex);
		registrationMap.put("tConfigAge", tConfigAgeID);
		registrationMap.put("tConfigBow", tConfigBowID);
		registrationMap.put("price", price);
		registrationMap.put("status", status);
		registrationMap.put("selfRegistration", selfRegistration);

		// An optional key is added only when its value is set, so the receiver sees a missing key
		// rather than a key mapped to null.
		if (union != null) {
			registrationMap.put("union", union);
		}

		if (note != null) {
			registrationMap.put("note", note);
		}

		if (licenseNumber != null) {
			registrationMap.put("licNumber", licenseNumber);
		}

		if (licenseUnionCode != null) {
			registrationMap.put("licUnionCode", licenseUnionCode);
		}

		if (option != null) {
			registrationMap.put("option", option);
		}

		return registrationMap;
	}

	/**
	 * Joins first name and surname with one space; a null part becomes the text null, e.g. name
	 * Eva with no surname gives "Eva null".
	 */
	public String getPlayerName() {
		return name + " " + surname;
	}

	public String getPlayerMail() {
		return email;
	}

	public String getTConfigAgeID() {
		return tConfigAgeID;
	}

	public String getTConfigBowID() {
		return tConfigBowID;
	}

}
