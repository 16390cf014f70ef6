package belleRen.base.bean.chart

import belleRen.base.constants.EEventResultTypes

/**
 * the bean which gives in a simple scheme back all information about target scores
 */
class ChartTargetResult {
    var points: Int = 0
    var targetId: Long = 0
    /**
     * Zero-based; -1 marks no arrow or kill zone, which becomes 0 once shifted to one-based.
     */
    var arrowIdx: Int = -1
    var killIdx: Int = -1

    var targetIndex: Int = -1

    var resultType: String = EEventResultTypes.NORMAL_3D.id
    var targetName: String = ""

    //region Getter und Setter
    val isNullScore: Boolean
        /**
         * Indicates whether this target result is a null score.
         * @return true if the result type is the null score type
         */
        get() {
            return this.resultType == EEventResultTypes.NULL_SCORE.id
        }


    /**
     * Resets indexes and points along with the type, so no earlier hit survives.
     */
    fun setNullScore() {
        this.resultType = EEventResultTypes.NULL_SCORE.id
        this.arrowIdx = -1
        this.killIdx = -1
        this.points = 0
    }

    //endregion
}
