/*
 * Sync states, each stored as a one-letter status code.
 */
package belleRen.base.constants

enum class ESyncStatus(val status: String) {

    NEED_UPDATE("U"),
    EVENT_ONLY("O"),
    EVENT_WITH_COMMENT("C"),
    EVENT_WITH_TARGET("T"),
    STATUS_UPDATED("D")
}
