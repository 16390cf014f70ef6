/*
 * Holds the type name and key strings for tournament user groups, including tournament and round
 * references, start data, status and user ID lists.
 */
package belleRen.base.parse.bean

public class PBaseTournamentGroup {

    public companion object {

        /**
         * The stored type name is TournamentUserGroup, not the class name.
         */
        public const val OBJECT_NAME: String = "TournamentUserGroup"
        public const val TOURNAMENT_ID: String = "tournamentID"
        public const val TOURNAMENT_ROUND_ID: String = "tournamentRoundID"
        public const val NAME: String = "name"
        public const val START_STMP: String = "startStmp"
        public const val START_POSITION: String = "startPosition"
        public const val STATUS: String = "status"
        public const val TOURNAMENT_USERS: String = "tournamentUserIDs"
        public const val FIXED_TOURNAMENT_USER_IDS: String = "fixedTournamentUserIDs"

    }
}
