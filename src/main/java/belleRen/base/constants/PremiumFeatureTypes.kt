/*
 * Premium feature codes as single-letter string constants, reachable without an instance through
 * the companion object.
 */
package belleRen.base.constants

class PremiumFeatureTypes {

    companion object {

        const val FEATURE_COMMENT = "Z"
        const val FEATURE_TARGETS = "Z"
        const val FEATURE_STAT = "S"
        const val FEATURE_TRAINING = "T"
        const val FEATURE_GPS = "G"
        const val FEATURE_RANKING = "R"
    }
}
