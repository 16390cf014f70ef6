/*
 * Mutable model of a shooting location: its name, place, online id, target list, feature flags and
 * parcours data. Feature queries pass through to ParcoursFeatures and answer false while no
 * features are set. Opening-day and constraint queries go through the Parcours and its owner and
 * return null when either is missing. The sort index decides favorite status, which together with
 * the online id picks the map adapter icon.
 */
package dpe.belleRen.bean;

import belleRen.base.interfaces.IMapAdapterName;

import dpe.belleRen.R;
import dpe.belleRenCloud.bean.parcours.Parcours;

import java.util.ArrayList;
import java.util.List;

public class Location implements IMapAdapterName {
    private long id;
    private String locName;
    /**
     * Stays null until addTarget creates it or setTargetList supplies one, so getTargetList can
     * return null.
     */
    private List<Target> targetList;
    private String place;
    private String onlineID;
    private Parcours parcours = null;

    /**
     * Values above 0 mark a favorite; setIndexIsNoFavorite writes -1 for default parcours and 0
     * for all others.
     */
    private int sortIndex = 0;

    private ParcoursFeatures features = null;
    private String onlineIDErrorCode = null;

    private boolean targetSyncStarted = false;

    public Location() {

    }

    public Location(String locName) {
        this.locName = locName;
    }

    public boolean isMandatoryDataFilled() {
        return locName != null && !locName.isEmpty();
    }

    /**
     * A null online id counts as not default; otherwise only the fixed id prefix decides.
     */
    public boolean isDefaultParcours() {
        if (getOnlineID() != null) {
            return getOnlineID().startsWith("AT_3DSB_");
        } else {
            return false;
        }
    }

    public void addTarget(Target target) {
        if (targetList == null) {
            targetList = new ArrayList<>();
        }
        // contains and indexOf compare with Target.equals, so an equal target replaces the stored
        // one in its current slot and the list size stays the same. New targets expect a 1-based
        // index of at least 1; for example, with 3 stored targets an index of 2 inserts at
        // position 1 and shifts the rest, while an index of 5 appends.
        if (targetList.contains(target)) {
            int iPosDest = targetList.indexOf(target);
            targetList.set(iPosDest, target);
        } else {
            // insert at the target's 1-based position if it fits, else append
            if ((target.getIndex() - 1) < targetList.size()) {
                targetList.add(target.getIndex() - 1, target);
            } else {
                targetList.add(target);
            }
        }
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getLocName() {
        return locName;
    }

    @Override
    public String getAdapterDisplayName() {
        return getLocName();
    }

    @Override
    public int getAdapterRightIcon() {
        // Without an online id the location shows the cloud-off icon; with one it shows the star
        // map icon when sortIndex is above 0 and the plain map icon otherwise.
        if (onlineID == null || onlineID.isEmpty()) {
            return R.drawable.ic_action_file_cloud_off_bl;
        } else {
            if (isFavorit()) {
                return R.drawable.ic_action_world_map_star_bl;
            } else {
                return R.drawable.ic_action_world_map_bl;
            }
        }
    }

    public final void setLocName(String locationName) {
        this.locName = locationName;
    }

    public final List<Target> getTargetList() {
        return targetList;
    }

    public final void setTargetList(List<Target> targetList) {
        this.targetList = targetList;
    }

    public final String getPlace() {
        return place;
    }

    /**
     * Gives callers an empty string instead of null when no place is set.
     */
    public final String getUnboxedPlace() {
        return (place == null) ? "" : place;
    }

    public final void setPlace(String place) {
        this.place = place;
    }

    public final String getOnlineID() {
        return onlineID;
    }

    public final void setOnlineID(String onlineID) {
        this.onlineID = onlineID;
    }

    /**
     * Treats an empty online id the same as a missing one.
     */
    public boolean hasOnlineID() {
        return !(onlineID == null || onlineID.isEmpty());
    }

    /**
     * Each feature getter returns false while no ParcoursFeatures is set, so callers need not
     * check hasFeaturesSet first.
     */
    public final boolean isOnlinePaymentEnabled() {
        if (features != null) {
            return features.isPayment();
        } else {
            return false;
        }
    }

    public final boolean isRankingEnabled() {
        if (features != null) {
            return features.isRanking();
        } else {
            return false;
        }
    }

    public final boolean isTargetsEnabled() {
        if (features != null) {
            return features.isTargets();
        } else {
            return false;
        }
    }

    public boolean isVisitEnabled() {
        if (features != null) {
            return features.isVisitEnabled();
        } else {
            return false;
        }
    }

    public boolean isVisitAddress() {
        if (features != null) {
            return features.isVisitWithAddress();
        } else {
            return false;
        }
    }

    public boolean isVisitPayment() {
        if (features != null) {
            return features.isVisitWithPayment();
        } else {
            return false;
        }
    }

    public final boolean hasFeaturesSet() {
        return features != null;
    }

    public final void setParcoursFeatures(ParcoursFeatures features) {
        this.features = features;
    }

    public final ParcoursFeatures getParcoursFeatures() {
        return features;
    }

    public final String getOnlineIDErrorCode() {
        return onlineIDErrorCode;
    }

    public final void setOnlineIDErrorCode(String onlineIDErrorCode) {
        this.onlineIDErrorCode = onlineIDErrorCode;
    }

    /**
     * Tri-state result: null when the parcours or its owner is missing, so callers must check for
     * null before unboxing.
     */
    public Boolean isOpenToday(String day) {
        if (parcours != null) {
            if (parcours.getParcoursOwner() != null) {
                return parcours.getParcoursOwner().isOpenToday(day);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Uses the same owner lookup as isOpenToday, with the fixed key "day_ph" instead of a weekday.
     */
    public Boolean isOpenPublicHoliday() {
        if (parcours != null) {
            if (parcours.getParcoursOwner() != null) {
                return parcours.getParcoursOwner().isOpenToday("day_ph");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null instead of false when no parcours is attached.
     */
    public Boolean isConstraintOneHitOnly() {
        if (parcours != null) {
            return parcours.isConstraintOneHitOnly();
        } else {
            return null;
        }
    }

    public final Parcours getParcours() {
        return parcours;
    }

    public final void setParcours(Parcours parcours) {
        this.parcours = parcours;
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final boolean isFavorit() {
        return sortIndex > 0;
    }

    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Both -1 and 0 make isFavorit false; only the stored value differs for default parcours.
     */
    public void setIndexIsNoFavorite() {
        if (isDefaultParcours()) {
            sortIndex = -1;
        } else {
            sortIndex = 0;
        }
    }

    public void setIndexIsFavorite() {
        // Makes isFavorit true and switches the adapter icon to the star variant when an online id
        // exists.
        sortIndex = 1;
    }

    public boolean isTargetSyncStarted() {
        return targetSyncStarted;
    }

    public void setTargetSyncStarted(boolean targetSyncStarted) {
        this.targetSyncStarted = targetSyncStarted;
    }
}
