/*
 * Holds a scoring scheme: a name, an optional customised name and a map from arrow number to the
 * list of point values that arrow can score. The map is filled through addCountDtls or
 * setCountDtls. Other methods derive values from it: display and search text, maximum target
 * points, arrows per target, and whether another detail map scores the same. The visible and
 * sumUpArrows flags have both boolean and 1/0 integer accessors. sumUpArrows decides whether a
 * target's score adds up every arrow or uses only one.
 */
package dpe.belleRen.bean;

import belleRen.base.bean.countType.BaseCountTypeBean;
import belleRen.base.bean.countType.BaseCountTypeDtlBean;
import belleRen.base.interfaces.IMapAdapterName;

import dpe.belleRen.R;
import dpe.belleRenCloud.interfaces.IUserInteraction;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CountTypeBean extends BaseCountTypeBean implements IMapAdapterName {

    // technical fields:
    private Map<Integer, Vector<BaseCountTypeDtlBean>> countDtls;
    /**
     * Filled on the first getSearchString call that finds arrow details, and returned as is on
     * every later call.
     */
    private String searchString;

    // Entity
    private String name;

    /**
     * When non-empty, this replaces name wherever getDisplayName is used, including the adapter
     * label and the search string.
     */
    private String customizedName;
    private boolean visible;
    private boolean sumUpArrows;

    public CountTypeBean() {
    }

    public CountTypeBean(String name) {
        this.name = name;
    }

    /**
     * Needs a non-empty name and at least one arrow entry in the detail map.
     */
    public boolean isMandatoryDataFilled() {
        return (name != null && !name.isEmpty() && countDtls != null && !countDtls.isEmpty());
    }

    /**
     * Compares only point values, arrow by arrow and position by position. Zone names and other
     * detail fields are ignored. Both maps must be keyed 1..n without gaps, because entries are
     * looked up by those numbers. Example: {1:[20,18]} against {1:[20,18]} gives true, and against
     * {1:[20,17]} gives false.
     */
    public boolean isSameCountDtls(Map<Integer, Vector<BaseCountTypeDtlBean>> arrowDetails) {
        Vector<BaseCountTypeDtlBean> currentVector;
        Vector<BaseCountTypeDtlBean> compareVector;
        if (countDtls != null && arrowDetails != null && countDtls.size() == arrowDetails.size()) {
            for (int i = 1; i <= countDtls.size(); i++) {
                currentVector = countDtls.get(i);
                compareVector = arrowDetails.get(i);
                if (currentVector.size() != compareVector.size()) {
                    return false;
                }
                for (int j = 0; j < currentVector.size(); j++) {
                    if (currentVector.get(j).getPoints() != compareVector.get(j).getPoints()) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Type code 2 from the base bean marks the disc scoring kind.
     */
    public boolean isDiscScore() {
        return getType() == 2;
    }

    public boolean isWAFieldDiscScore() {

        // The online ID is matched case-insensitively against one fixed ID. A null ID gives false.
        if (getOnlineID() != null && "D6Z_6_t".equalsIgnoreCase(getOnlineID())) {
            return true;
        }
        return false;
    }

    public boolean isIFAAFieldScore() {
        if (getOnlineID() != null && "D4Z_5_t".equalsIgnoreCase(getOnlineID())) {
            return true;
        }
        return false;
    }

    public final String getName() {
        return name;
    }

    @Override
    public String getAdapterDisplayName() {
        return getDisplayName();
    }

    /**
     * Builds the text as arrow 1's points, each followed by a comma, then the description and a
     * comma, then the display name. Example: points 20,18,16, description "D" and name "N" give
     * "20,18,16,D,N". Without details, the display name is returned and nothing is cached.
     */
    public String getSearchString() {
        if (searchString == null) {
            if (countDtls != null && !countDtls.isEmpty()) {
                StringBuffer buffer = new StringBuffer();
                // Only the first arrow's values go into the search text.
                for (BaseCountTypeDtlBean detail : countDtls.get(1)) {
                    buffer.append(detail.getPoints()).append(",");
                }
                buffer.append(getDescription()).append(",");
                searchString = buffer + getDisplayName();
            } else {
                return getDisplayName();
            }
        }
        return searchString;

    }

    /**
     * A customised name wins whenever it is non-empty; otherwise the plain name is used.
     */
    public String getDisplayName() {  // called from the adapter
        if (customizedName != null && !customizedName.isEmpty()) {
            return customizedName;
        } else {
            return getName();
        }
    }

    public final Map<Integer, Vector<BaseCountTypeDtlBean>> getCountDtls() {
        return countDtls;
    }

    /**
     * Returns 0 for both a null map and an empty map, so callers need no null check.
     */
    public final int getCountDtlSize() {
        int size = 0;
        if (countDtls != null && !countDtls.isEmpty()) {
            size = countDtls.size();
        }
        return size;
    }

    /**
     * Writes one line per arrow in the form "1.<arrow label>  /20/18/16", skipping arrow numbers
     * that have no entry. In detailed view the description goes first, followed by a blank line.
     * The miss points are added after the arrow lines. The sum-up mode line is added only when
     * there is more than one arrow. pActivityCallBack supplies the localised labels.
     */
    public String getCountDetailsDisplay(IUserInteraction pActivityCallBack, boolean detailedView) {
        StringBuilder builder = new StringBuilder();
        if (detailedView && getDescription() != null) {
            builder.append(getDescription() + "\n\n");
        }
        if (countDtls != null) {
            for (int i = 1; i <= countDtls.size(); i++) {
                if (countDtls.get(i) != null) {
                    builder.append(i);
                    builder.append(".");
                    builder.append(pActivityCallBack.getString(R.string.ResultStatBean_arrow));
                    builder.append("  ");
                    for (BaseCountTypeDtlBean countDtlBean : countDtls.get(i)) {
                        builder.append("/");
                        builder.append(countDtlBean.getPoints());
                    }
                    builder.append("\n");
                }
            }
            if (detailedView) {
                builder.append(getMissPoints() + " " + pActivityCallBack.getString(R.string.Count_type_miss_points));
                if (countDtls.size() > 1) {
                    builder.append("\n");
                    if (isSumUpArrows()) {
                        builder.append(pActivityCallBack.getString(R.string.countType_arrowSumUp_true));
                    } else {
                        builder.append(pActivityCallBack.getString(R.string.countType_arrowSumUp_false));
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * The map is created on first use. Adding the same arrow number again replaces the earlier
     * list.
     */
    public final void addCountDtls(Integer pArrowNo, Vector<BaseCountTypeDtlBean> pCountDtls) {
        if (countDtls == null) {
            countDtls = new HashMap<>();
        }
        countDtls.put(pArrowNo, pCountDtls);
    }

    public final void setCountDtls(Map<Integer, Vector<BaseCountTypeDtlBean>> countDtls) {
        this.countDtls = countDtls;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Type code 1 from the base bean is the only type treated as deletable.
     */
    public boolean isDeleteable() {
        return getType() == 1;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * These integer forms serve storage: 1 means true, and any other value read by the int setters
     * means false.
     */
    public final int getVisible() {
        return visible ? 1 : 0;
    }

    public final void setVisible(int pVisible) {
        this.visible = (pVisible == 1);
    }

    public final boolean isSumUpArrows() {
        return sumUpArrows;
    }

    public final void setSumUpArrows(boolean sumUpArrows) {
        this.sumUpArrows = sumUpArrows;
    }

    public final void setSumUpArrows(int pSumUpArrows) {
        this.sumUpArrows = (pSumUpArrows == 1);
    }

    public final int getSumUpArrows() {
        return (sumUpArrows) ? 1 : 0;
    }


    /**
     * A custom arrow count takes priority. Otherwise, when arrows are summed, the count is the
     * number of arrow entries; when they are not summed, it is 1. Summing without details throws.
     */
    public final int getArrow2Target() throws dpe.belleRen.bean.HandlingException {
        if (getCustomArrowCount() != null) {
            return getCustomArrowCount();
        }
        if (sumUpArrows) {
            if (countDtls == null) {
                throw new HandlingException("Count Type has no arrow details:" + name);
            }
            return countDtls.size();
        } else {
            return 1;
        }
    }

    /**
     * Takes the first entry of each arrow's list as that arrow's maximum. Summed example:
     * {1:[20,…],2:[18,…],3:[16,…]} gives 54. Without summing, only arrow 1 counts, which gives 20.
     */
    public int calcMaxTargetPoints() throws dpe.belleRen.bean.HandlingException {
        int maxResult = 0;

        if (countDtls == null || countDtls.isEmpty()) {
            // Built with transfer off, so reporting this exception writes only a local log entry
            // and sends nothing to Crashlytics.
            throw new HandlingException("Count Type has no arrow details:" + name, false);
        }
        if (sumUpArrows) {
            for (Vector<BaseCountTypeDtlBean> countDtl : countDtls.values()) {
                maxResult += countDtl.get(0).getPoints();
            }
        } else {
            Vector<BaseCountTypeDtlBean> countDtl = countDtls.get(1);
            if (countDtl == null || countDtl.isEmpty()) {
                throw new dpe.belleRen.bean.HandlingException("Count Type is not loaded correctly:" + name);
            }
            maxResult += countDtl.get(0).getPoints();
        }

        return maxResult;
    }

    public final String getCustomizedName() {
        return customizedName;
    }

    public final void setCustomizedName(String customizedName) {
        this.customizedName = customizedName;
    }

    /**
     * A custom count is used only when it is above 2. Otherwise the IFAA field scheme uses 4
     * arrows and every other scheme uses 3.
     */
    public int getDiscArrowCount() {
        int arrowCnt = 3;

        if (getCustomArrowCount() != null && getCustomArrowCount() > 2) {
            return getCustomArrowCount();
        }

        if (isIFAAFieldScore()) {
            arrowCnt = 4;
        }

        return arrowCnt;
    }

    /**
     * True exactly when the scheme defines a single arrow.
     */
    public boolean isHunterScore() {
        return getCountDtlSize() == 1;
    }

    /**
     * Returns 0 because this item shows no right-hand icon.
     */
    @Override
    public int getAdapterRightIcon() {
        return 0;
    }
}
