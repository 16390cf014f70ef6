/*
 * Holds the type name and field key strings for parcours records as compile-time constants that
 * are inlined into every caller. The type name is the lowercase "parcours", and it is spelled
 * differently in case from Event or Tournament in sibling classes. Blank lines split plain fields
 * from the plan, target, target status, article and constraint keys. Several keys differ from
 * their constant names, so a constant name alone does not give its stored key.
 */
package belleRen.base.parse.bean

public class PBaseParcours {
    companion object {

        public const val OBJECT_NAME: String = "parcours"

        public const val NAME: String = "name"
        public const val DESCRIPTION: String = "description"
        public const val SORT_INDEX: String = "sortIndex"
        public const val TYPE: String = "type"
        public const val CATEGORY: String = "category"
        public const val TARGETS_CHANGED: String = "targetChanged"
        /**
         * SINGLE_PRICE is stored under dayprice and SPECIAL_PRICE under specialprice.
         */
        public const val SINGLE_PRICE: String = "dayprice"
        public const val SPECIAL_PRICE: String = "specialprice"
        public const val EDITOR: String = "editor"
        public const val STATUS: String = "status"
        public const val RATING_COUNT: String = "ratingCo"
        public const val RATING_AVERAGE: String = "ratingAv"
        /**
         * These two values match GROUP_PLACE and GROUP_MAIN_PLACE in PBaseParcoursOwner character
         * for character.
         */
        public const val GROUP_PLACE: String = "groupPlaceID"
        public const val GROUP_MAIN_PLACE: String = "mainGroupPlaceID"
        public const val ONLINE_ID: String = "onlineID"
        public const val PARCOURS_OWNER: String = "parcoursOwnerID"
        public const val PAY_STATUS: String = "payStatus"

        public const val PARCOURS_PLAN: String = "parcoursplan"
        public const val TARGETS: String = "targets"
        public const val TARGET_AMOUNT: String = "targetAmounts"

        public const val TARGET_STATUS: String = "targetStatus"

        public const val ARTICLES: String = "articles"

        public const val CONSTRAINTS: String = "constraints"
        /**
         * Unlike the keys above, this value is underscore-separated and mixes cases.
         */
        public const val CONSTRAINT_PP_ONE_HIT_ONLY: String = "type_oneHitOnly_PP"

    }
}
