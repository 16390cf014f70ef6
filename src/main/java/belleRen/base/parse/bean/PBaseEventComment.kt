/*
 * Holds the type name and key strings for comments attached to events, covering level, text, size,
 * distances, posture, target index, player mail, status and emoji. All of them are const val
 * entries that are inlined into callers.
 */
package belleRen.base.parse.bean

public class PBaseEventComment {

    public companion object {

        public const val OBJECT_NAME: String = "EventComment"
        public const val EVENT_ID: String = "eventID"
        public const val LEVEL: String = "level"
        public const val COMMENT: String = "comment"
        public const val SIZE: String = "size"
        public const val TAG: String = "tag"
        /**
         * The key is the short form distMeter, and DISTANCE_ESTIMATE below likewise uses distEst.
         */
        public const val DISTANCE_METER: String = "distMeter"
        public const val POSTURE: String = "posture"
        public const val POSTURE_HILL: String = "postureHill"
        public const val TARGET_INDEX: String = "targetIndex"
        public const val PLAYER_MAIL: String = "playerEmail"
        public const val STATUS: String = "status"
        public const val EMOJI: String = "emoji"
        public const val DISTANCE_ESTIMATE: String = "distEst"
        public const val DISC_SIZE: String = "discSize"

    }
}
