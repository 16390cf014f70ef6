/*
 * Holds the checkout screen's state as LiveData and moves it forward through UserService and
 * CheckoutService callbacks. The user detail is loaded or created, edited field by field and then
 * saved. Article amounts and the chosen pay code produce a sum and a surcharge, and each such
 * change re-runs validateCheckout to set checkoutReady. createTransaction stores the returned id
 * and loads the transaction; notifyPaymentPending and initTransactionCheckout then fill
 * webViewUrl, and each does nothing while transactionId is null. All writes use the value setter,
 * which must run on the main thread.
 */
package dpe.belleRen.activity.checkout

import android.util.Log
import android.widget.CompoundButton

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import belleRen.base.bean.UserAddress
import belleRen.base.bean.checkout.CheckoutConfig
import belleRen.base.bean.checkout.TransactionArticle

import com.parse.ParseException

import dpe.belleRen.bean.HandlingException
import dpe.belleRen.bean.LVLoadingContainer
import dpe.belleRen.viewHelper.UserInteractionHelper
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.bean.UserDetail
import dpe.belleRenCloud.bean.parcours.Parcours
import dpe.belleRenCloud.bean.parcours.Transaction
import dpe.belleRenCloud.interfaces.IUserInteraction
import dpe.belleRenCloud.services.CheckoutService
import dpe.belleRenCloud.services.UserService

class CheckoutModel : ViewModel() {

    private val logtag = "CHECKOUT_MODEL"
    /**
     * Captured once when the model is built, so onTextChanged uses this snapshot while
     * handleSaveAddress asks UserService again on every call.
     */
    private val readOnlyUserLoggedIn: Boolean = UserService.isReadOnlyUserLoggedIn()
    /**
     * Starts as (null, true); the fetch callback replaces it with (result, false) even when the
     * result is null.
     */
    val initialLoadUserDetail: MutableLiveData<LVLoadingContainer<UserDetail?>> =
        MutableLiveData(LVLoadingContainer(null, true))
    val userDetailLoading: MutableLiveData<Boolean> = MutableLiveData(true)
    val editUserDetail: MutableLiveData<UserDetail?> = MutableLiveData()
    /**
     * Set by onTextChanged when a field differs from the stored address and cleared after a save;
     * while true, checkout can never be ready.
     */
    val needSaveAddressBtn: MutableLiveData<Boolean> = MutableLiveData(false)
    val acceptedRules: MutableLiveData<Boolean> = MutableLiveData(false)
    val payParcours: MutableLiveData<Parcours?> = MutableLiveData(null)
    val checkoutArticles: MutableLiveData<MutableList<CheckoutArticle>?> =
        MutableLiveData(null)
    val checkoutSum: MutableLiveData<Double> = MutableLiveData(0.0)
    val surchargeAmount: MutableLiveData<Double> = MutableLiveData(0.0)
    val checkoutReady: MutableLiveData<Boolean> = MutableLiveData(false)
    val checkoutPayCode: MutableLiveData<String?> = MutableLiveData(null)
    val checkoutConfig: MutableLiveData<CheckoutConfig> = MutableLiveData(CheckoutConfig())
    val transactionId: MutableLiveData<String?> = MutableLiveData(null)
    val transaction: MutableLiveData<Transaction?> = MutableLiveData(null)
    val webViewUrl: MutableLiveData<String?> = MutableLiveData(null)
    val webViewLoaded: MutableLiveData<Boolean> = MutableLiveData(false)
    val errorInfo: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Passed unchanged to createTransaction; nothing in this class assigns it.
     */
    var parcoursVisitID: String? = null

    /**
     * buttonView is unused; only the checked state matters.
     */
    fun onRulesCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        acceptedRules.value = isChecked
        validateCheckout()
    }

    /**
     * All five conditions must hold. Example: with a parcours set, rules accepted and a sum of
     * 12.5, but hideInAppPayMethod false and no pay code, the result is false. The !! calls rely
     * on checkoutSum and checkoutConfig never being set to null.
     */
    private fun validateCheckout() {
        checkoutReady.value = payParcours.value != null &&
                acceptedRules.value == true &&
                checkoutSum.value!! > 0.0 &&
                (checkoutConfig.value!!.hideInAppPayMethod || checkoutPayCode.value != null) &&
                needSaveAddressBtn.value == false
    }

    /**
     * Loads the detail of the current user
     */
    fun loadCurrentUserDetailDetail() {
        UserService.fetchUserDetail(object : ResultCallBack<UserDetail?>() {
            override fun resultCall(result: UserDetail?) {
                initialLoadUserDetail.value = LVLoadingContainer(result, false)
            }
        })
    }

    fun createUserDetail(userInteraction: UserInteractionHelper?, loading: Boolean) {
        UserService.createUserDetailWithAddress(userInteraction,
            object : ResultCallBack<UserDetail?>() {
                override fun resultCall(result: UserDetail?) {
                    if (result != null) {
                        editUserDetail.value = result
                        // On success the loading flag takes the caller's value; on failure the
                        // error goes to HandlingException and no LiveData changes.
                        userDetailLoading.value = loading
                    } else {
                        HandlingException("Could not create UserDetail", true)
                            .transferException(logtag)
                    }
                }
            })
    }

    fun handleSaveAddress(userInteraction: IUserInteraction) {
        // Rechecks read-only status live rather than using the cached field.
        if (!UserService.isReadOnlyUserLoggedIn() && editUserDetail.value != null) {
            userDetailLoading.value = true
            UserService.saveUserDetail(userInteraction,
                editUserDetail.value, object : ResultCallBack<Boolean?>() {
                    override fun resultCall(result: Boolean?) {
                        // Any non-null answer, false included, clears both flags; a null answer
                        // leaves userDetailLoading stuck at true.
                        if (result != null) {
                            needSaveAddressBtn.value = false
                            userDetailLoading.value = false
                        }
                    }
                })
        }
    }

    fun onTextChanged(text: CharSequence, colName: String) {
        // Empty text is ignored entirely, so clearing a field neither marks the address dirty nor
        // revalidates.
        if (!readOnlyUserLoggedIn && text.isNotEmpty()) {
            if (editUserDetail.value != null && editUserDetail.value!!.addressID != null
                && !text.toString()
                    .contentEquals(editUserDetail.value!!.addressID.get(colName).toString())
            ) {
                needSaveAddressBtn.value = true
                editUserDetail.value!!.addressID.put(colName, text.toString())
                // Only name and surname are also copied onto the user detail itself.
                if (colName.contentEquals("name") || colName.contentEquals("surname")) {
                    editUserDetail.value!!.put(colName, text.toString())
                }
            }
            // Runs whenever text is non-empty, so a dirty address immediately forces checkoutReady
            // to false.
            validateCheckout()
        }
    }

    fun updateArticleAmount(articleId: String?, newAmount: Int) {
        // The total is rebuilt over every article, not just the changed one. Example: 2 × 5.0 plus
        // 1 × 3.5 gives 13.5.
        var sum = 0.0
        // If the list or id is null, checkoutSum keeps its previous value.
        if (checkoutArticles.value != null && articleId != null) {
            val tmpList = checkoutArticles.value!!
            for (article in tmpList) {
                if (article.parcoursArticleId.equals(articleId, ignoreCase = false)) {
                    article.amount = newAmount
                }
                sum += (article.amount * article.price)
            }
            // Reassigning the same mutated list makes observers fire again.
            checkoutArticles.value = tmpList
            checkoutSum.value = sum
        }
        // With a pay code already chosen, the surcharge is recomputed from the new sum; that path
        // validates too.
        if (checkoutPayCode.value != null) {
            updatePayCodeAndSurcharge(checkoutPayCode.value!!)
        } else {
            validateCheckout()
        }
    }

    fun updatePayCodeAndSurcharge(payCode: String) {
        checkoutPayCode.value = payCode
        // Surcharge is sum times the pay code's rate, rounded to two decimals. Example: sum 40.0
        // and rate 0.025 give 1.0; a code missing from paymentPBS gives 0.0.
        surchargeAmount.value =
            if (checkoutSum.value != null && checkoutConfig.value!!.paymentPBS.containsKey(payCode)) round(
                checkoutSum.value!! * checkoutConfig.value!!.paymentPBS.get(payCode)!!
                    .toDouble(), 2
            ) else 0.0
        validateCheckout()
    }

    /**
     * Scales by 10^decimals and uses rint, which rounds halves to even. Example: 0.125 with 2
     * decimals becomes 12.5, which rounds to 12, giving 0.12.
     */
    fun round(value: Double, decimals: Int): Double {
        var scale = 1.0
        for (i in 0 until decimals) scale *= 10.0
        return Math.rint(value * scale) / scale
    }

    /**
     * Recomputes readiness instead of trusting the stored flag.
     */
    fun validateEntries(): Boolean {
        validateCheckout()
        return checkoutReady.value == true
    }

    fun createTransaction(context: IUserInteraction, address: UserAddress) {
        // Throws if no parcours is set; validateEntries returning true guarantees one.
        val tmpParcours: Parcours = payParcours.value!!
        val parcoursCloudID = tmpParcours.parcoursOwner.management.objectId
        CheckoutService().createTransaction(
            tmpParcours.objectId, tmpParcours.parcoursOwner.objectId,
            checkoutArticles.value as MutableList<TransactionArticle?>?,
            address, parcoursCloudID, checkoutPayCode.value,
            surchargeAmount.value, parcoursVisitID,
            object : ResultCallBack<String?>() {
                // The id is stored even when null, in which case loadTransaction does nothing.
                override fun resultCall(result: String?) {
                    transactionId.value = result
                    loadTransaction(context)
                }
            }, object : ResultCallBack<ParseException?>() {
                // Only a non-null exception reaches errorInfo.
                override fun resultCall(result: ParseException?) {
                    if (result != null) {
                        errorInfo.value = result.localizedMessage
                    }
                }
            })
    }

    fun loadTransaction(context: IUserInteraction) {
        if (transactionId.value != null) {
            CheckoutService().loadTransaction(
                context, transactionId.value,
                object : ResultCallBack<Transaction?>() {
                    override fun resultCall(result: Transaction?) {
                        transaction.value = result
                    }
                })
        }
    }

    fun notifyPaymentPending() {
        if (transactionId.value != null) {
            CheckoutService().notifyPaymentPending(
                transactionId.value,
                object : ResultCallBack<String?>() {
                    override fun resultCall(result: String?) {
                        // Any result, including null, replaces the current URL.
                        webViewUrl.value = result
                    }
                })
        }
    }

    fun initTransactionCheckout() {
        // Skips the call once a URL exists, so repeated calls do not start a second checkout.
        if (transactionId.value != null && webViewUrl.value == null) {
            CheckoutService().initTransactionCheckout(
                transactionId.value,
                checkoutPayCode.value,
                object : ResultCallBack<String?>() {
                    override fun resultCall(result: String?) {
                        if (result != null)
                            Log.d("TEMP", result)
                        webViewUrl.value = result
                    }
                })
        }
    }
}
