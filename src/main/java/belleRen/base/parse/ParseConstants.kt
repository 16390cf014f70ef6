/*
 * Collects shared single-letter status codes, a pay version string and an online ID prefix as
 * compile-time constants, which are inlined into every caller that reads them.
 */
package belleRen.base.parse

public class ParseConstants {
    companion object {
        public const val REG_STATUS_OPEN: String = "R"
        public const val REG_STATUS_CLOSED: String = "C"
        public const val REG_STATUS_FULL: String = "F"

        public const val GROUP_STATUS_PRESENT: String = "A"
        public const val GROUP_STATUS_STARTED: String = "S"

        public const val PAY_VERSION: String = "2.0.0"

        public const val LOC_DEFAULT_ONLINE_ID_PREFIX: String = "AT_3DSB_"
    }
}
