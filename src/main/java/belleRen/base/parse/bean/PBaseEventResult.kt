/*
 * Holds the type name and key strings for event result records: two coordinates, potential points
 * and a kill image key.
 */
package belleRen.base.parse.bean

public class PBaseEventResult {

    public companion object {

        public const val OBJECT_NAME: String = "EventResult"
        public const val COORD_X: String = "coordX"
        public const val COORD_Y: String = "coordY"
        public const val POTENTIAL_POINTS: String = "potPoints"
        public const val KILL_IMAGE: String = "killImg"

    }
}
