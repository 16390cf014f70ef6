/*
 * One scored target row exposed through ITargetResultBean: target index, kill zone, arrow, points,
 * result type, object id and target name. The kill and arrow values have setters but no plain
 * getters and are read only through the database index methods.
 */
package dpe.belleRen.bean;

public class PlayerResultStatBean implements ITargetResultBean {
    private int targetIndex;
    private int kill;
    private int points;
    private int arrow;
    /**
     * Starts as "N" until setResultType changes it.
     */
    private String resultType = "N";
    private String objectID;
    private String targetName;
    public PlayerResultStatBean() {

    }

    public final int getTargetIndex() {
        return targetIndex;
    }

    public final void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }


    public final void setKill(int kill) {
        this.kill = kill;
    }


    public final void setArrow(int arrow) {
        this.arrow = arrow;
    }

    @Override
    public final int getPoints() {
        return points;
    }

    public final void setPoints(int points) {
        this.points = points;
    }

    @Override
    public final String getResultType() {
        return resultType;
    }

    public final void setResultType(String resultType) {
        this.resultType = resultType;
    }

    /**
     * Returns the value set by setKill, so the kill zone doubles as the stored zone index.
     */
    @Override
    public int getZoneIdxForDB() {
        return kill;
    }

    /**
     * Returns the value set by setArrow unchanged.
     */
    @Override
    public int getArrowIdxForDB() {
        return arrow;
    }

    @Override
    public final String getObjectID() {
        return objectID;
    }

    public final void setObjectID(String objectID) {
        this.objectID=objectID;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
