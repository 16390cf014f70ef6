/*
 * Holds the type name and key strings for per-player event records as inlined compile-time
 * constants. They cover event and count type references, bow and profile IDs, player identity,
 * scores, results and two separate status keys. Several keys differ from their constant names, for
 * example COORD_XY_AMOUNT maps to coordXY.
 */
package belleRen.base.parse.bean

public class PBaseEventPlayer {

    public companion object {

        public const val OBJECT_NAME: String = "EventPlayer"
        public const val EVENT_ID: String = "eventID"
        public const val EVENT_STRING_ID: String = "eventStringID"
        public const val COUNT_TYPE_ID: String = "countTypeID"
        public const val COUNT_TYPE_ONLINE_ID: String = "countTypeOnlineID"
        /**
         * This value ends in lowercase Id while the neighbouring keys end in ID, and a key that
         * differs only in case is a different string.
         */
        public const val BOW_TYPE_ID: String = "bowTypeId"
        public const val BOW_ARROW_PROFILE_ID: String = "baProfileID"
        public const val PLAYER_MAIL: String = "playerEmail"
        public const val PLAYER_NAME: String = "playerName"
        public const val TOURNAMENT_USER_ID: String = "tournamentUserID"
        public const val ARROW_TO_TARGET: String = "arrowToTarget"
        public const val COORD_XY_AMOUNT: String = "coordXY"
        public const val EVENT_RESULTS: String = "eventResults"
        public const val KILL_VALUE: String = "killValue"
        public const val SUM_POINTS: String = "sumPoints"
        public const val KILL_COUNTS: String = "killCounts"
        public const val MAX_TARGET_POINTS: String = "maxTargetPoints"
        public const val STATUS: String = "status"
        public const val TOURNAMENT_STATUS: String = "tournamentStatus"

    }
}
