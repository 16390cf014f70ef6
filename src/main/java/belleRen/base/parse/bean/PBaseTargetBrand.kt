/*
 * Holds the type name and key strings for target brand records.
 */
package belleRen.base.parse.bean

public class PBaseTargetBrand {

    public companion object {

        public const val OBJECT_NAME: String = "targetBrand"
        public const val NAME: String = "name"
        public const val STATUS: String = "status"
    }
}
