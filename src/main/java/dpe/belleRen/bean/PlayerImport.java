/*
 * Base player record with local and online ids, email, count type ids, maximum points and arrows
 * per target, tournament status and user, sort index and coordinate count. It can be built empty
 * and filled through setters, which trim names and lowercase emails, or copied from a Player under
 * a new id. It also supplies the adapter display text and flags such as favorite, tournament lock
 * and disc scoring.
 */
package dpe.belleRen.bean;

import belleRen.base.interfaces.IMapAdapterName;

public class PlayerImport implements IMapAdapterName {
    private long id;
    private String name;
    private String email;
    private long countTypeID;
    private String countTypeOnlineID;
    private String countTypeObjectID;
    private String countTypeName;
    private int maxPointsTarget;
    private int arrow2Target;

    private String objectID;
    private String tournamentStatus;
    private String tournamentUserID;
    private int sortIndex = 0;

    private int coordXYAmount = 0;

    public PlayerImport() {

    }

    /**
     * Takes the id from srcID rather than from the source player; trimming the name needs a
     * non-null source name.
     */
    public PlayerImport(long srcID, Player srcPlayer) {
        id = srcID;
        name = srcPlayer.getName().trim();
        email = srcPlayer.getEmail();
        countTypeID = srcPlayer.getCountTypeID();
        countTypeOnlineID = srcPlayer.getCountTypeOnlineID();
        countTypeObjectID = srcPlayer.getCountTypeObjectID();
        countTypeName=srcPlayer.getCountTypeName();
        maxPointsTarget = srcPlayer.getMaxPointsTarget();
        arrow2Target = srcPlayer.getArrow2Target();
        objectID = srcPlayer.getObjectID();
        tournamentStatus = srcPlayer.getTournamentStatus();
        tournamentUserID = srcPlayer.getTournamentUserID();
        this.sortIndex = srcPlayer.getSortIndex();
        this.coordXYAmount = srcPlayer.getCoordXYAmount();
    }

    public boolean isMandatoryDataFilled() {
        // A positive count type id is required along with a non-empty name.
        return name != null && !name.isEmpty() && countTypeID > 0;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final String getNameForResult(boolean splitToMultiLine) {
        // Needs a non-null name. For example, "1) Anna Maier" becomes "Anna Maier", or
        // "Anna\nMaier" when split; only prefixes with exactly one character before ")" are
        // removed.
        String nameResult = new String(this.name);
        // strip a prefix like "1) " at the start of the name
        if ((nameResult.length() > 1) && (nameResult.charAt(1) == ')') ) {
            nameResult = nameResult.substring(Math.min(3, nameResult.length()));
        }
        if (splitToMultiLine && (nameResult.contains(" "))) {
            return nameResult.replaceAll(" ", "\n");
        } else {
            return nameResult;
        }
    }

    public final void setName(String name) {
        // A null name is stored as "?" so later trimming and display calls get a string.
        if (name != null) {
            this.name = name.trim();
        } else {
            this.name = "?";
        }
    }

    public final String getEmail() {
        return email;
    }

    public final boolean hasEmail() {
        // Null and empty emails both count as no email.
        return (email != null) ? (!email.isEmpty()) : false;
    }

    public final void setEmail(String email) {
        if (email != null) {
            // Lowercasing keeps stored emails comparable regardless of input case.
            this.email = email.toLowerCase();
        } else {
            this.email = null;
        }
    }

    public final long getCountTypeID() {
        return countTypeID;
    }

    public final int getMaxPointsTarget() {
        return maxPointsTarget;
    }

    public final void setMaxPointsTarget(int maxPointsTarget) {
        this.maxPointsTarget = maxPointsTarget;
    }

    public final int getArrow2Target() {
        return arrow2Target;
    }

    public final void setArrow2Target(int arrow2Target) {
        this.arrow2Target = arrow2Target;
    }

    /**
     * Sets only the three ids; countTypeName keeps its previous value.
     */
    public final void setCountTypeIDs(CountTypeBean countTypeBean) {
        this.countTypeID = countTypeBean.getId();
        this.countTypeOnlineID = countTypeBean.getOnlineID();
        this.countTypeObjectID = countTypeBean.getObjectId();
    }

    public final void setCountTypeIDs(long countTypeLocalID, String countTypeOnlineID, String countTypeObjectID) {
        this.countTypeID = countTypeLocalID;
        this.countTypeOnlineID = countTypeOnlineID;
        this.countTypeObjectID = countTypeObjectID;
    }

    public final void setDefaultCountTypeIDs() {
        // Sets local id 1 with fixed online and object ids; that online id does not start with
        // "D", so isDiscScore is false afterwards.
        this.countTypeID = 1;
        this.countTypeOnlineID = "3P3Z_20_f";
        this.countTypeObjectID = "7jYdrI2KWE";
    }

    public final String getCountTypeOnlineID() {
        return countTypeOnlineID;
    }

    public String getCountTypeObjectID() {
        return countTypeObjectID;
    }

    // Adapter shows name plus email if an email exists
    @Override
    public String getAdapterDisplayName() {
        if (email != null && !email.isEmpty()) {
            return name + " (" + email + ")";
        } else {
            return name;
        }
    }

    @Override
    public int getAdapterRightIcon() {
        // Always returns 0 for players.
        return 0;
    }

    public final String getObjectID() {
        return objectID;
    }

    public final void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public final String getTournamentStatus() {
        return tournamentStatus;
    }

    public final void setTournamentStatus(String tournamentStatus) {
        this.tournamentStatus = tournamentStatus;
    }

    public boolean isTournamentLocked() {
        // Only status "L", in any case, counts as locked; null does not.
        if ("L".equalsIgnoreCase(tournamentStatus)) {
            return true;
        } else {
            return false;
        }
    }

    public final String getTournamentUserID() {
        return tournamentUserID;
    }


    public final void setTournamentUserID(String tournamentUserID) {
        this.tournamentUserID = tournamentUserID;
    }

    public boolean isDiscScore() {
        if (countTypeOnlineID != null) {
            // The check is case-sensitive, so only an uppercase "D" prefix marks disc scoring.
            return countTypeOnlineID.startsWith("D");
        } else {
            return false;
        }
    }

    public final String getCountTypeName() {
        return countTypeName;
    }

    public final void setCountTypeName(String countTypeName) {
        this.countTypeName = countTypeName;
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final boolean isFavorit() {
        // Only sort indexes above 0 count as favorite.
        return sortIndex > 0;
    }

    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean hasCoordXY() {
        // True only for a positive coordinate count.
        return coordXYAmount > 0;
    }

    public int getCoordXYAmount() {
        return coordXYAmount;
    }

    public void setCoordXYAmount(int coordXYAmount) {
        this.coordXYAmount = coordXYAmount;
    }
}
