/*
 * Typed wrapper over a Parse "userBAProfile" record describing one bow and arrow setup: integer
 * type ids, decimal measurements and free-text descriptions, plus the owner's mail and user
 * pointer. Numeric getters return 0 for keys that were never set, because the Parse getters do so.
 * A local id is held alongside in memory only and is not written to the record.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

@SuppressWarnings("unused")
@ParseClassName("userBAProfile")
public class PTUserBowArrowProfile extends ParseObject {

    /**
     * Not part of the Parse data. A freshly created or fetched instance starts at 0 until
     * setLocalId is called.
     */
    private long localId;

    public static ParseQuery<PTUserBowArrowProfile> getQuery() {

        return ParseQuery.getQuery(PTUserBowArrowProfile.class);

    }

    public boolean isStatusDeleted() {
        return("D".equalsIgnoreCase(getStatus()));
    }

    public String getStatus() {
        return this.getString("status");
    }

    public void setStatus(String status) {
        put("status", status);
    }

    public String getPlayerMail() {
        return this.getString("playerEmail");
    }

    public void setPlayerMail(String mail) {
        put("playerEmail", mail);
    }

    /**
     * Null is ignored, so an existing owner pointer cannot be cleared through this setter.
     */
    public void setUserID(ParseUser userID) {
        if( userID != null) {
            put("userID", userID);
        }
    }

    public ParseUser getUserID() {
        return(ParseUser)get("userID");
    }

    public String getName() {
        return this.getString("name");
    }

    public void setName(String name) {
        put("name", name);
    }

    /**
     * Stored as an int id. getBowTypeId returns 0 when the key is missing, which cannot be told
     * apart from a stored 0.
     */
    public void setBowTypeId(int typeId) {
        put("bowType", typeId);
    }

    public int getBowTypeId() {
        return this.getInt("bowType");
    }

    public void setBowLength(double length) {
        put("bowLength", length);
    }

    public double getBowLength() {
        return this.getDouble("bowLength");
    }

    public void setBowWeight(double weight) {
        put("bowWeight", weight);
    }

    public double getBowWeight() {
        return this.getDouble("bowWeight");
    }

    public void setDrawWeight(double weight) {
        put("drawWeight", weight);
    }

    public double getDrawWeight() {
        return this.getDouble("drawWeight");
    }

    public void setBraceHeight(double braceHeight) {
        put("braceHeight", braceHeight);
    }

    public double getBraceHeight() {
        return this.getDouble("braceHeight");
    }

    public String getBowDesc() {
        return this.getString("bowDesc");
    }

    /**
     * Null removes the key instead of storing null, so getBowDesc then returns null and the
     * removal goes out with the next save.
     */
    public void setBowDesc(String desc) {
        if( desc != null) {
            put("bowDesc", desc);
        } else {
            remove("bowDesc");
        }
    }

    public void setArrowTypeId(int typeId) {
        put("arrowType", typeId);
    }

    public int getArrowTypeId() {
        return this.getInt("arrowType");
    }

    public void setArrowLength(double length) {
        put("arrowLength", length);
    }

    public double getArrowLength() {
        return this.getDouble("arrowLength");
    }

    public void setArrowWeight(double weight) {
        put("arrowWeight", weight);
    }

    public double getArrowWeight() {
        return this.getDouble("arrowWeight");
    }

    public void setSpine(double spine) {
        put("spine", spine);
    }

    public double getSpine() {
        return this.getDouble("spine");
    }

    public void setDiameter(double diameter) {
        put("diameter", diameter);
    }

    public double getDiameter() {
        return this.getDouble("diameter");
    }

    public String getArrowDesc() {
        return this.getString("arrowDesc");
    }

    /**
     * Same rule as setBowDesc: null removes the key.
     */
    public void setArrowDesc(String desc) {
        if( desc != null) {
            put("arrowDesc", desc);
        } else {
            remove("arrowDesc");
        }
    }

    public final long getLocalId() {
        return this.localId;
    }

    public final void setLocalId(long localId) {
        this.localId = localId;
    }
}
