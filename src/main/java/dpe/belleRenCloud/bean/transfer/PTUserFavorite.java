/*
 * Typed wrapper over a Parse "userFavorite" record for one user. It holds lists of favourite and
 * notification parcours entries stored as strings, and a list of favourite users stored as maps.
 * The getters return whatever Parse holds under each key, so a list key that was never set yields
 * null.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;

@ParseClassName("userFavorite")
public class PTUserFavorite extends ParseObject {

    public static final String STATUS          = "status";
    public static final String USER_ID         = "userID";
    public static final String USERS_KEY_NAME  = "name";
    public static final String USERS_KEY_MAIL  = "mail";

    public static final String FAVORIT_PARCOURS = "parcours"; // Liste von Parcours
    public static final String FAVORIT_USERS    = "users" ;
    public static final String NOTIFY_PARCOURS  = "parcoursNotify";

    public List<String> getFavoriteParcoursList(){
        return getList(FAVORIT_PARCOURS);
    }
    public List<String> getNotifyParcoursList(){
        return getList(NOTIFY_PARCOURS);
    }

    /**
     * Elements are raw HashMaps and are not checked when read, so a wrong element type shows up
     * only where an entry is used.
     */
    public List<HashMap> getUsersMailList() {
        return getList(FAVORIT_USERS);
    }

    public String getStatus() {
        return getString(STATUS);
    }
    public boolean isStatusDeleted() {
        return("D".equalsIgnoreCase(getStatus()));
    }

    public ParseUser getUserID() {
        return (ParseUser) get(USER_ID);
    }

    public static ParseQuery<PTUserFavorite> getQuery()
    {
        return ParseQuery.getQuery(PTUserFavorite.class);
    }
}
