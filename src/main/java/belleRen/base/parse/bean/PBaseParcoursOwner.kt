/*
 * Holds the type name and key strings for parcours owner records. These cover contact details,
 * address, management reference, coordinates, opening and support times, pricing, group places,
 * editor, status and links. Every entry is a const val inlined into callers, so a changed value
 * needs dependents rebuilt.
 */
package belleRen.base.parse.bean

public class PBaseParcoursOwner {

    public companion object {

        public const val OBJECT_NAME: String = "parcoursowner"
        public const val NAME: String = "name"
        public const val CATEGORY: String = "category"
        public const val CONTACT_NAME: String = "contactName"
        public const val CONTACT_MAIL: String = "contactMail"
        public const val CONTACT_PHONE: String = "contactPhone"
        public const val EXTLINK: String = "extLink"
        public const val LOGO: String = "logo"
        public const val STREET: String = "street"
        public const val ZIP: String = "zip"
        public const val PLACE: String = "place"
        public const val MANAGEMENT: String = "managementID"
        public const val COORDINATES: String = "coordinates"
        public const val OPEN_DAYS: String = "openDays"
        /**
         * This value is all lowercase while OPEN_DAYS uses camel case, and the case is part of the
         * key.
         */
        public const val OPEN_TIMES: String = "opentimes"
        public const val DESCRIPTION: String = "description"
        public const val ARTICLES: String = "articles"
        public const val YEAR_PRICE: String = "yearprice"
        public const val SUPPORT_TIMES: String = "supporttimes"
        /**
         * Same two key values as the group-place constants in PBaseParcours.
         */
        public const val GROUP_PLACE: String = "groupPlaceID"
        public const val GROUP_MAIN_PLACE: String = "mainGroupPlaceID"
        public const val EDITOR: String = "editor"
        public const val STATUS: String = "status"
        public const val RULE_IMAGE_ID: String = "ruleImageID"
        /**
         * WEBLINK and EXTLINK are distinct keys, weblink and extLink.
         */
        public const val WEBLINK: String = "weblink"
    }
}
