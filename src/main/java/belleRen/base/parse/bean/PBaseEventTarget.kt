/*
 * Holds the type name and key strings for event target records, including event and catalog
 * references, group, index, status and name.
 */
package belleRen.base.parse.bean

public class PBaseEventTarget {

    public companion object {

        public const val OBJECT_NAME: String = "EventTarget"
        public const val EVENT_ID: String = "eventID"
        public const val TARGET_CATALOGID: String = "targetCatID"
        public const val GROUP: String = "group"
        public const val INDEX: String = "index"
        public const val STATUS: String = "status"
        public const val NAME: String = "name"
    }
}
