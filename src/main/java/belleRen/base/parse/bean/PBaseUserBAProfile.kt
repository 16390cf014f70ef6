/*
 * Holds the type name and key strings for user bow and arrow profiles, covering owner references,
 * bow measurements and arrow measurements. All are const val entries inlined into calling code, so
 * renaming a constant keeps its key and changing a value changes the field addressed.
 */
package belleRen.base.parse.bean

public class PBaseUserBAProfile {

    public companion object {

        public const val OBJECT_NAME: String = "userBAProfile"
        public const val NAME: String = "name"
        public const val USER_ID: String = "userID"
        /**
         * Same playerEmail value as PLAYER_MAIL in PBaseEventPlayer and PBaseEventComment.
         */
        public const val PLAYER_MAIL: String = "playerEmail"
        public const val BOW_DESC: String = "bowDesc"
        public const val BOW_TYPE: String = "bowType"
        public const val BOW_WEIGHT: String = "bowWeight"
        public const val BOW_LENGTH: String = "bowLength"
        public const val DRAW_WEIGHT: String = "drawWeight"
        public const val DIAMETER: String = "diameter"
        public const val BRACE_HEIGHT: String = "braceHeight"
        public const val ARROW_DESC: String = "arrowDesc"
        public const val ARROW_TYPE: String = "arrowType"
        public const val ARROW_WEIGHT: String = "arrowWeight"
        public const val SPINE: String = "spine"
        public const val ARROW_LENGTH: String = "arrowLength"
        public const val STATUS: String = "status"

    }
}
