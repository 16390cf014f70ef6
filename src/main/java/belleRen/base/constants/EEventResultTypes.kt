/*
 * Single-letter result type codes; the companion function returns all six constants in declaration
 * order.
 */
package belleRen.base.constants

enum class EEventResultTypes(val id: String) {

    NORMAL_3D("N"),
    NORMAL_DISC("C"),
    SPECIAL("S"),
    NULL_SCORE("X"),
    MISS_XY("M"),
    INVALID("I");

    companion object {

        fun getResultTypesModes(): List<EEventResultTypes> {

            return listOf(
                NORMAL_3D,
                NORMAL_DISC,
                SPECIAL,
                NULL_SCORE,
                MISS_XY,
                INVALID)
        }
    }

}
