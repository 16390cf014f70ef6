package belleRen.base.bean.chart

/**
 * result bean for a dartIndexCockpitAdvanced
 */
class TargetIndexResult {
    var targetPoints: Int = 0
    var currPoints: Int = 0
    var bhsPoints: Int = 0
    var shootCounter: Int = 0


    /**
     * method to set the points and the hit counts
     * @param curPoints int
     * @param bhsPoints int
     * @param shootCounter int
     */
    fun setIntermediatePoints(curPoints: Int, bhsPoints: Int, shootCounter: Int) {
        this.currPoints = curPoints
        this.bhsPoints = bhsPoints
        this.shootCounter = shootCounter
    }


    //region getter and setter
    fun addPoints(curPoints: Int) {
        // Accumulates across calls, while setIntermediatePoints overwrites its fields.
        this.targetPoints += curPoints
    }

    //endregion
    @get:JvmName("getDPS")
    val dps: Float
        get() = this.currPoints.toFloat() / this.shootCounter


    /**
     * Fixes the JVM getter names to getDPS and getBHS.
     */
    @get:JvmName("getBHS")
    val bhs: Float
        get() = this.bhsPoints.toFloat() / this.shootCounter
}
