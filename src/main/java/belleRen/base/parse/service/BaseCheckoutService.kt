/*
 * Builds parameter maps for the cloud functions that start a transaction, initialize its checkout
 * and report a pending payment, and hands each map to the injected IParseCloud together with the
 * caller's callback. createTransaction flattens its article list and its address into nested maps
 * through the two private helpers before making the call. Optional arguments are left out of the
 * map rather than sent as null. loadCheckoutConfig reads the Parse config instead and copies three
 * optional keys onto a CheckoutConfig.
 */
package belleRen.base.parse.service

import belleRen.base.bean.UserAddress
import belleRen.base.bean.checkout.CheckoutConfig
import belleRen.base.bean.checkout.TransactionArticle
import belleRen.base.interfaces.IParseCloud
import belleRen.base.interfaces.IParseObject

/**
 * Service functions to handle Transaction
 */
class BaseCheckoutService(var parseCloud: IParseCloud) {

    fun createTransaction(parcoursID: String, parcoursOwnerID: String,
                          articles: List<TransactionArticle>,
                          address: UserAddress, managementID: String?, payCode:String?,
                          surcharge: Double?,parcoursVisitID: String?,
                          device : String,
                          response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["payVersion"] = "2.0.0"
        data["parcoursID"] = parcoursID
        data["parcoursOwnerID"] = parcoursOwnerID
        data["allowPending"] = true
        data["device"] = device
        // The helper drops articles whose amount is 0 or less. Only the input list is checked for
        // emptiness, so a list of only zero amounts still sends an empty "articles" list.
        if (articles.isNotEmpty()) data["articles"] = getTransactionArticleObject(articles)
        // getTransactionAddress applies !! to six fields, so a null in any of them throws a
        // NullPointerException here if isTransactionValid lets it through.
        if (address.isTransactionValid()) data["address"] = getTransactionAddress(address)

        if (managementID != null) data["managementID"] = managementID
        // The parameter payCode is sent under the key "paymentCode", the same key
        // initTransactionCheckout uses.
        if (payCode != null) data["paymentCode"] = payCode

        if (surcharge != null)
            data["surcharge"]  = surcharge
        if (parcoursVisitID != null)
            data["parcoursVisitID"] = parcoursVisitID

        parseCloud.callFunctionInBackground("startTransaction", data, response)
    }

    /**
     * Create Article Object Data
     */
    private fun getTransactionArticleObject(articles: List<TransactionArticle>): Any {
        val result = ArrayList<Any>()
        for (tArticle in articles) {
            // For example, amounts 2, 0 and 1 yield two entries, one for the article with 2 and
            // one for the article with 1.
            if (tArticle.amount > 0) {
                val tData = HashMap<String, Any>()
                tData["articleId"] = tArticle.parcoursArticleId
                tData["amount"] = tArticle.amount
                result.add(tData)
            }
        }
        return result
    }

    /**
     * Create Transation Address
     */
    private fun getTransactionAddress(address: UserAddress): Any {
        val result = HashMap<String, Any>()
        result["name"] = address.name!!
        result["surname"] = address.surname!!
        result["street"] = address.street!!
        result["zip"] = address.zip!!
        result["place"] = address.place!!
        result["mail"] = address.mail!!
        return result
    }

    /**
     * Init Transaction Checkout
     */
    fun initTransactionCheckout(transactionID: String, payCode:String?, response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["transactionID"] = transactionID
        data["payVersion"] = "2.0.0"
        // The payment code is optional here too and is omitted when null.
        if (payCode != null) data["paymentCode"] = payCode
        parseCloud.callFunctionInBackground("initCheckout", data, response)
    }

    /**
     * Notify abou Payment --> Pending
     */
    fun notifyPaymentPending(transactionID: String, response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["transactionID"] = transactionID
        parseCloud.callFunctionInBackground("notifyPaymentPending", data, response)
    }

    fun loadCheckoutConfig(parcoursOnlineID: String, configResponse: (CheckoutConfig) -> Unit) {
        // When the result is not an IParseObject, configResponse gets a default CheckoutConfig.
        parseCloud.getParsConfigInBackground { response ->
            val tCurConfig = response.result
            if (tCurConfig is IParseObject) {
                val tResult = CheckoutConfig()
                // The key carries the online ID as a suffix. An ID "abc" reads "PaymentPBS_abc".
                var tTemp = tCurConfig.get("PaymentPBS_$parcoursOnlineID")
                // Each value is applied only when its runtime type matches. Otherwise the default
                // from CheckoutConfig() stays in place.
                if (tTemp is String)
                    tResult.setPaymentOverride(tTemp)
                tTemp = tCurConfig.get("excludePayTypesApp")
                if (tTemp is List<*>)
                    tResult.excludePayTypes = tTemp as List<String?>
                tTemp = tCurConfig.get("PayHideInAppPayMethod")
                if (tTemp is Boolean)
                    tResult.hideInAppPayMethod = tTemp
                configResponse(tResult)
            } else {
                configResponse(CheckoutConfig())
            }
        }
    }


}
