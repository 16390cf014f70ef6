/*
 * Holds the type name and key strings for parcours articles, plus three separate GROUP_ strings,
 * all as inlined compile-time constants.
 */
package belleRen.base.parse.bean

public class PBaseParcoursArticle {

    public companion object {

        public const val OBJECT_NAME: String = "parcoursArticle"
        public const val NAME: String = "name"
        public const val PRICE: String = "price"
        public const val CURRENCY: String = "currency"
        public const val GROUP: String = "group"
        public const val STATUS: String = "status"

        public const val GROUP_MEMBER: String = "member"
        public const val GROUP_SINGLE: String = "single"
        public const val GROUP_MULTI: String = "multi"

    }
}
