package dpe.belleRenCloud.bean;

import com.parse.ParseClassName;
import com.parse.ParseUser;

/**
 * The app's user in the Parse class "_User"; used as a pointer to another user by its objectId.
 * Only a registered subclass may be created with new.
 */
@ParseClassName("_User")
public class SKillBoardUser extends ParseUser {
}
