/*
 * One event option code; the companion function returns it in a single-element list.
 */
package belleRen.base.constants

enum class EEventOptionType(val id: String) {

    TOURNAMENT_TYPE_EVENT("E");

    companion object {

        fun getResultTypesModes(): List<EEventOptionType> {

            return listOf(
                TOURNAMENT_TYPE_EVENT)
        }
    }

}
