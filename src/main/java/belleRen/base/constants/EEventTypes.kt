/*
 * Event types, each a one-letter id with a translation key; the companion picks the subset used as
 * training modes.
 */
package belleRen.base.constants

enum class EEventTypes(val id: String, val translationKey: String) {
    NORMAL_EVENT("N", "training_mode_no"),
    TOURNAMENT("T", ""),
    SMART_TOURNAMENT("S", ""),
    THREE_D("D", "training_mode_3d"),
    FIELD("F", "training_mode_field"),
    OUTDOOR("O", "training_mode_outdoor"),
    INDOOR("I", "training_mode_indoor");

    companion object {

        /**
         * Returns five of the seven types, leaving out TOURNAMENT and SMART_TOURNAMENT.
         */
        fun getTrainingModes(): List<EEventTypes> {

            return listOf(
                NORMAL_EVENT,
                THREE_D,
                FIELD,
                OUTDOOR,
                INDOOR)
        }
    }

}
