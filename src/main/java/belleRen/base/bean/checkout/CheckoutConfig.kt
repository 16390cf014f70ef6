/*
 * Holds checkout settings: a rate per payment code, the excluded pay types and an in-app flag.
 */
package belleRen.base.bean.checkout

class CheckoutConfig {
    var paymentPBS: MutableMap<String?, Double?> = mutableMapOf("VA.DB" to 0.03)
    var excludePayTypes: List<String?>? = null
    var hideInAppPayMethod: Boolean = false

    /**
     * Strips braces and quotes, then splits on colons, so {"VA.DB":0.05} sets the VA.DB rate to
     * 0.05; only the first two parts are read.
     */
    fun setPaymentOverride(pbs: String) {
        val index = pbs
            .replace("{", "")
            .replace("}", "")
            .replace("\"", "")
            .split(":")

        paymentPBS.put(index[0], index[1].toDouble())
    }

    fun isPaymentDenied(payCode: String): Boolean {
        if (excludePayTypes != null) {
            return excludePayTypes!!.contains(payCode)
        }
        return true
    }
}
