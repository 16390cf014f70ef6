/*
 * Groups the type name and field key strings for event records as compile-time constants in a
 * companion object, so callers write PBaseEvent.NAME instead of repeating literals. Because each
 * const val is inlined into calling code, a changed value takes effect elsewhere only after those
 * callers are rebuilt. Changing a value also changes which stored field is addressed, so values
 * should stay exactly as spelled.
 */
package belleRen.base.parse.bean

/** Werte eines PBaseEvent-Bundles  */
public class PBaseEvent {
    public companion object {
        public const val OBJECT_NAME: String = "Event"
        public const val PARCOURS_ID: String = "parcoursID"
        public const val TRACK_ID: String = "trackID"
        public const val TOURNAMENT: String = "tournamentID"
        /**
         * The stored key reads evCountTypeID, not the constant's own name.
         */
        public const val EVENT_COUNT_TYPE: String = "evCountTypeID"
        public const val TYPE: String = "type"
        public const val DATE: String = "date"
        public const val TAG: String = "tag"
        public const val INSSTMP: String = "insstmp"
        public const val EDITOR: String = "editor"
        public const val STATUS: String = "status"
        public const val NAME: String = "name"
        public const val DURATION: String = "duration"
        public const val ACCESS_CODE: String = "accessCode"
        public const val VISIT_ID: String = "visitID"
        public const val PARCOURS_ONLINE_ID: String = "parcoursOnlineID"
        public const val COUNT_TYPE_ONLINE_ID: String = "countTypeOnlineID"
        public const val TOURNAMENT_ROUND_ID: String = "tournamentRoundID"
        public const val TOURNAMENT_GROUP_ID: String = "tournamentGroupID"
    }
}
