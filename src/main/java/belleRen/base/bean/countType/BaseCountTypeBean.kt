package belleRen.base.bean.countType

/**
 * Bean of a base countType
 */
open class BaseCountTypeBean {
    var objectId: String? = null
    /**
     * Null means no custom count; CONST_FREE_ARROW_AMOUNT means unlimited.
     */
    var customArrowCount: Int? = null
    var type: Int = 0
    var id: Long = 0
    var description: String? = null
    var missPoints: Int = 0
    var maxTargetPoints: Int = 0
    var scorePicture: ByteArray? = null
    var missColors: String? = null
    var onlineID: String? = null

    /**
     * Colors are only checked for presence, not parsed here.
     */
    fun hasColorMapping(): Boolean {
        return this.missColors != null
    }


    /**
     * marks the arrow count as unlimited
     */
    open fun setFreeArrowCount() {
        this.customArrowCount = CONST_FREE_ARROW_AMOUNT
    }

    /**
     * A null count is treated as not free.
     */
    open val isFreeArrowAmount: Boolean
        /**
         * checks for an unlimited arrow count
         * @return boolean -1 is defined as unlimited arrow amount
         */
        get() = this.customArrowCount != null && this.customArrowCount == CONST_FREE_ARROW_AMOUNT


    companion object {
        /**
         * -1 never collides with a real arrow count.
         */
        const val CONST_FREE_ARROW_AMOUNT: Int = -1
    }
}
