/*
 * Holds colour strings in #RRGGBB form as compile-time constants inside a companion object, so
 * they can be used as const values without an instance. Several names share one value, such as
 * WHITE and WHITE_2.
 */
package belleRen.base.db

class DBKillColors {
    companion object {
        const val WHITE = "#FFFFFF"
        const val WHITE_1 = "#FCFCFC"
        const val WHITE_2 = "#FFFFFF"
        const val GREY = "#666666"
        const val GREY_MISS = "#666666"
        const val BLUE = "#42B7C8"
        const val BLUE_5 = "#03B6FC"
        const val BLUE_6 = "#03B7FF"
        const val BLACK_3 = "#363636"
        const val BLACK_4 = "#333333"
        const val BLACK_F_1 = "#0F0F0F"
        const val BLACK_F_2 = "#0A0A0A"
        const val BLACK_F_3 = "#050505"
        const val BLACK_F_4 = "#000000"
        const val GOLD = "#FFF534"
        const val GOLD_9 = "#F5EB31"
        const val GOLD_10 = "#FAF032"
        const val GOLD_x = "#FFF533"
        const val GOLD_F_5 = "#F5EB31"
        const val GOLD_F_6 = "#FAF032"
        const val RED = "#FE1B14"
        const val RED_7 = "#FA1C14"
        const val RED_8 = "#FF1C14"
        /**
         * Joins GOLD and RED with a comma, giving "#FFF534,#FE1B14".
         */
        const val GOLDaRed = "${GOLD},${RED}"
    }
}
