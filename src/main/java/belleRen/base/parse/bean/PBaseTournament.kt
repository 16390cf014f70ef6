/*
 * Holds the type name and key strings for tournament records as inlined compile-time constants.
 * They cover dates and duration, place, type, parcours reference, two status keys and group and
 * points options.
 */
package belleRen.base.parse.bean

public class PBaseTournament {

    public companion object {

        public const val OBJECT_NAME: String = "Tournament"
        public const val NAME: String = "name"
        public const val DATE: String = "date"
        public const val DURATION: String = "duration"
        public const val END_DATE: String = "endDate"
        public const val PLACE: String = "place"
        public const val ZIP: String = "zip"
        public const val TYPE: String = "type"
        public const val UNION: String = "union"
        public const val PARCOURS_ID: String = "parcoursID"
        public const val STATUS: String = "status"
        public const val REG_STATUS: String = "regStatus"
        public const val CHOOSE_TU_GROUP: String = "chooseTUserGrp"
        /**
         * MANUAL_TU_GROUP maps to noTUserGroups, so the constant name and the key differ.
         */
        public const val MANUAL_TU_GROUP: String = "noTUserGroups"
        public const val ALLOW_MANUAL_POINTS: String = "allowManualPoints"

    }
}
