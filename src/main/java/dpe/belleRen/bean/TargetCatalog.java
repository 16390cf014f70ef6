package dpe.belleRen.bean;

/**
 * Catalog entry for a target, optionally linked to a brand and read-only when it carries an
 * objectID.
 */
public class TargetCatalog {


    /**
     * Id of this target catalog.
     */
    private long id;


    /**
     * Name of the target.
     */
    private String targetName;


    /**
     * Marks a catalog entry as belonging to a certain group.
     */
    private int group;

    private String brandArtNo;
    private TargetBrand brand;

    /**
     * Identifies an entry that is not editable; null for editable entries.
     */
    private String objectID;

    /**
     * the path of the target image.
     */
    private String imageUrl;


    /**
     * @return a searchString of this instance
     */
    public String getSearchString() {
        // Null fields print as "null" through string concatenation, and a missing brand prints
        // "-". For example, name "Deer", no brand and art no "12" give "Deer , - , 12".
        return getTargetName() + " , " + getBrandName() + " , " + getBrandArtNo();
    }

    /**
     * @return a description of this instance
     */
    public String getTargetDesc() {
        // With no art no and no brand the result is "null, -".
        return getBrandArtNo() + ", " + getBrandName();
    }

    private String getBrandName() {
        if (brand != null) {
            return brand.getBrandName();
        }else {
            return "-";
        }
    }

    /**
     * Check if the mandatory fields have been filled.
     *
     * @return True if ok, false otherwise
     */
    public boolean isMandatoryDataFilled() {
        // Only the name is mandatory. An empty name counts as missing, the same as null. Brand,
        // art no and image may be absent.
        return ((targetName != null) && (!targetName.isEmpty()));
    }

    public boolean isEditable() {
        // Any non-null objectID, even an empty one, makes the entry read-only.
        return objectID == null;
    }

    /**
     * @return gets catalog id
     */
    public final long getId() {
        return id;
    }

    /**
     * sets catalog id
     *
     * @param id as long
     */
    public final void setId(long id) {
        this.id = id;
    }

    /**
     * @return catalog target name
     */
    public final String getTargetName() {
        return targetName;
    }

    /**
     * sets target name
     *
     * @param targetName as string
     */
    public final void setTargetName(String targetName) {
        this.targetName = targetName;
    }


    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBrandArtNo() {
        return brandArtNo;
    }

    public void setBrandArtNo(String brandArtNo) {
        this.brandArtNo = brandArtNo;
    }

    public TargetBrand getBrand() {
        return brand;
    }

    public void setBrand(TargetBrand brand) {
        this.brand = brand;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
