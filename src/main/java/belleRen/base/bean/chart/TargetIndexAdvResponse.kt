package belleRen.base.bean.chart

/**
 * result bean for a dartIndexCockpitAdvanced
 * which give a statistic over the player average points and average bow hunter points
 * <br></br>player.currentPoints; player.shootCounter this points can use for All Arrows
 * <br></br>player.bowHunterPoints; player.shootCounter the points can use for First ESS
 */
class TargetIndexAdvResponse {
    /**
     * int bowHunterPoints; the points can use for First ESS
     */
    var bowHunterPoints: Int = 0
    /**
     * int currentPoints; this points can use for All Arrows
     */
    var currentPoints: Int = 0
    var lastTargetID: Long = 0
    var nullTargetCounter: Int = 0
    var shootCounter: Int = 0
    var targetCounter: Int = 0
    var playerName: String = ""
    var arrow2Target: Int = 1

    val targetResultList: MutableList<TargetIndexResult> = ArrayList(30)


    /**
     * methode to put one ChartTargetResultBean in a counter object
     *
     * @param eventResult ChartTargetResultBean
     * @param add         boolean true to add values to target and result
     * @param arrow2target number of possible arrows on target
     */
    fun putCounterBean(eventResult: ChartTargetResult, add: Boolean, arrow2target: Int) {
        // Null scores only bump this counter and leave points, shots and targets untouched.
        if (eventResult.isNullScore) {
            this.nullTargetCounter++

        } else {
            // Shifts indexes to one-based, so an unset -1 becomes 0 and fails the killIdx > 0
            // checks.
            this.putCounter(
                eventResult.arrowIdx + 1,
                eventResult.killIdx + 1, eventResult.points, arrow2target, add, eventResult.targetId
            )
        }
    }


    /**
     * methode to put one target result in a counter object
     *
     * @param arrowIDx     one based index of the arrow
     * @param killIdx      one based index of the kill zone
     * @param points       the target scoring points
     * @param arrow2target number of possible arrows on target
     * @param add          boolean true to add values to target and result
     * @param targetID     target identifier
     */
    fun putCounter(
        arrowIDx: Int,
        killIdx: Int,
        points: Int,
        arrow2target: Int,
        add: Boolean,
        targetID: Long
    ) {
        // The latest call's value overwrites the stored count.
        this.arrow2Target = arrow2target

        // Targets are counted only when the id differs from the previous call. Consecutive arrows
        // on one target count once, but a target met again after another counts again.
        // lastTargetID starts at 0, so a first target with id 0 is never counted.
        if (this.lastTargetID != targetID) {
            // only count target if is not same as last
            if (add) {
                this.targetCounter += 1

            } else {
                this.targetCounter -= 1

            }
            this.lastTargetID = targetID
        }

        // summarize points and target shoot counter
        if (add) {
            this.currentPoints += points
            this.shootCounter += 1

        } else {
            this.shootCounter -= 1
            this.currentPoints -= points

        }

        // With one arrow per target only a first-arrow zone hit counts. A second-arrow hit for 20
        // adds 20 to currentPoints but nothing to bowHunterPoints.
        if (arrow2target == 1) { // in case we only had one arrow per target
            if (add) {
                if (killIdx > 0 && arrowIDx == 1) {
                    // add on bowhunter if the first arrow hit a zone
                    this.bowHunterPoints += points
                }

            } else {
                if (killIdx > 0 && arrowIDx == 1) {
                    // remove from bowhunter if the first arrow hit a zone
                    this.bowHunterPoints -= points
                }
            }
        } else { // in case we have more arrows per target
            if (add) {
                if (killIdx > 0) {
                    // add on bowhunter if the arrow hit a zone
                    this.bowHunterPoints += points
                }

            } else {
                if (killIdx > 0) {
                    // remove from bowhunter if the arrow hit a zone
                    this.bowHunterPoints -= points
                }
            }
        }
    }


    // region getter and setter
    fun add(result: TargetIndexResult) {
        // Appended in call order with no duplicate check.
        this.targetResultList.add(result)
    }

    /**
     * True as soon as any scored shot fell outside the bowhunter rule.
     */
    val isPlayerBHSdifferent: Boolean
        get() = this.currentPoints != this.bowHunterPoints


    /**
     * get the players average points
     *
     * @return float
     */
    val playerDPS: Float
        get() = calculateAverage(this.currentPoints.toFloat(), this.shootCounter.toFloat())


    /**
     * get players average bow hunter points
     *
     * @return float
     */
    val playerBHS: Float
        get() = calculateAverage(
            this.bowHunterPoints.toFloat(),
            this.shootCounter.toFloat()
        )

    //endregion


    /**
     * average points per shot, 0 if points or shots are not positive
     *
     * @param sumPoints    float
     * @param shootCounter float
     * @return float
     */
    fun calculateAverage(sumPoints: Float, shootCounter: Float): Float {
        // Guards against division by zero, and zero or negative sums left by removals give 0. 45
        // points over 3 shots gives 15.0.
        if (shootCounter > 0 && sumPoints > 0) {
            return sumPoints / shootCounter

        } else {
            // Parses to 0.0f.
            return "0".toFloat()
        }
    }
}
