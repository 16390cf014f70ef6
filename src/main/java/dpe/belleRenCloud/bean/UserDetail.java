package dpe.belleRenCloud.bean;

import com.parse.ParseACL;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

/**
 * Maps to the Parse class "userDetail".
 */
@ParseClassName("userDetail")
public class UserDetail extends ParseObject {
	public static final String NAME = "name";
	public static final String SURNAME = "surname";
	public static final String ADDRESS_ID = "addressID";
	/**
	 * Private, so callers can only write the status through setStatus.
	 */
	private static final String STATUS = "status";
	
	public static ParseQuery<UserDetail> getQuery() {
		return ParseQuery.getQuery(UserDetail.class);
	}
	
	public Address getAddressID() {
		return (Address) get(ADDRESS_ID);
	}
	
	public String getName() {
		return (String) get(NAME);
	}
	public String getSurname() {
		return (String) get(SURNAME);
	}
	//Update
	public void setSurname(String surname) {
		put(SURNAME, surname);
	}
	public void setName(String name) {
		put(NAME, name);
	}
	public void setStatus(String status) {
		put(STATUS, status);
	}
	public void setAddressID(Address address){
		put(ADDRESS_ID, address);
	}

	/**
	 * Set the object ACL so that the given user may read and write it AND
	 * the "tournament" and "club" roles may read it.
	 * @param user ParseUser (the currently logged in user would be a good choice)
	 */
	public void buildACL(ParseUser user) {
		ParseACL acl = new ParseACL();

		// no public read access
		acl.setPublicReadAccess(false);
		// no public write access
		acl.setPublicWriteAccess(false);

		// With a null user, nobody gets write access through this ACL. Only the two roles below
		// can read the object.
		if (user != null) {
			// We need write access to the owner user for all cases.
			acl.setWriteAccess(user, true);
			acl.setReadAccess(user, true);
		}

		// people in tournament or club should be able to load this
		acl.setRoleReadAccess("tournament", true);
		acl.setRoleReadAccess("club", true);

		setACL(acl);
	}


}
