/*
 * Runs the checkout for a parcours inside R.id.frame_checkout and swaps between CheckoutFragment,
 * WebViewFragment and TransactionFragment according to the state of CheckoutModel. onStart
 * registers the transaction observer and picks the first fragment. It then loads the parcours and
 * its checkout config, using the ids in the intent extras. The observer opens the web view while a
 * transaction is init or pending, and shows the transaction screen for any other status. Leaving
 * asks for confirmation while a transaction may still be open.
 */
package dpe.belleRen.activity.checkout

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import belleRen.base.bean.checkout.CheckoutConfig
import dpe.belleRen.ArchActivity
import dpe.belleRen.R
import dpe.belleRen.databinding.CheckoutActivityBinding
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.bean.parcours.Parcours
import dpe.belleRenCloud.services.CheckoutService
import dpe.belleRenCloud.services.ParcoursService

class CheckoutActivity : ArchActivity() {
    private val logtag = "CHECKOUT_ACT"

    private var binding: CheckoutActivityBinding? = null
    lateinit var checkoutViewModel: CheckoutModel

    /**
     * Fragments in the checkout frame can implement this to handle back themselves; returning true
     * stops the default back action.
     */
    interface IOnBackPressed {
        fun onBackPressed(): Boolean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        checkoutViewModel = ViewModelProvider(this).get(CheckoutModel::class.java)
        binding = CheckoutActivityBinding.inflate(layoutInflater)

        setContentView(binding!!.root)
    }

    override fun onStart() {
        super.onStart()

        // The observer is added on every start and removed in onStop, so observers do not pile up
        // across restarts.
        paintLiveData()

        showFragment()

        val bundle = intent.extras
        bundle?.let {
            // -- online ID of the parcours
            val onlineParcoursID = it.getString("val")
            // When extras are present, the "val" entry must be there; the !! throws otherwise.
            loadParcoursData(onlineParcoursID!!)

            // -- parcours visit ID
            val visitID = it.getString("visitID")
            checkoutViewModel.parcoursVisitID = visitID
        }
    }

    override fun onStop() {
        super.onStop()
        checkoutViewModel.transaction.removeObservers(this)
    }

    private fun paintLiveData() {
        val activity = this

        checkoutViewModel.transaction.observe(this) {
            it?.let {
                if (it.isStatusPending || it.isStatusInit) {
                    // The check on webViewUrl keeps a repeated emission, for example after a
                    // restart, from starting the checkout again and replacing the web view.
                    if (activity.checkoutViewModel.webViewUrl.value == null) {
                        activity.checkoutViewModel.initTransactionCheckout()
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.frame_checkout, WebViewFragment())
                        transaction.commit()
                    }
                } else {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.frame_checkout, TransactionFragment())
                    transaction.commit()
                }
            }
        }
    }

    private fun showFragment() {
        // With no transaction id the user begins at CheckoutFragment; with an id but no
        // transaction, the transaction is loaded and the observer chooses the fragment.
        if (checkoutViewModel.transactionId.value == null) {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frame_checkout, CheckoutFragment())
            transaction.commit()
        } else {
            if (checkoutViewModel.transaction.value == null)
                checkoutViewModel.loadTransaction(userInteraction)
        }
    }

    private fun loadParcoursData(onlineID: String) {
        // Queries only while the model has no parcours, so a view model that has been kept does
        // not fetch it again.
        if (checkoutViewModel.payParcours.value == null) {
            // -- query parcours
            userInteraction.showProgressDialog(getString(R.string.progress_msg_QueryParcours))
            ParcoursService.loadParcoursByOnlineID(userInteraction, onlineID, object : ResultCallBack<List<Parcours>>() {
                override fun resultCall(result: List<Parcours>?) {
                    if (!result.isNullOrEmpty()) {
                        // Only the first parcours returned is used for paying, but the whole list
                        // is written to the database.
                        checkoutViewModel.payParcours.value = result[0]

                        // -- update parcours
                        checkoutViewModel.checkoutArticles.value = result[0]?.checkoutArticles
                        databaseInstance.updateParcours(result)
                    }
                }
            })

            // -- check checkout config
            CheckoutService().loadCheckoutConfig(onlineID, object : ResultCallBack<CheckoutConfig>() {
                override fun resultCall(result: CheckoutConfig?) {
                    if (result != null)
                        checkoutViewModel.checkoutConfig.value = result
                }
            })
        }
    }

    private fun askUserBeforeLeave(checkoutActivity: CheckoutActivity) {
        userInteraction.showMessageAndTrigger(
                getString(R.string.Dialog_Header_Attention),
                getString(R.string.Dialog_Body_cancel_checkout),
                getString(R.string.Dialog_Button_positive),
                object : ResultCallBack<Any?>() {
                    override fun resultCall(result: Any?) {
                        checkoutActivity.finish()
                    }
                },
                getString(R.string.Dialog_Button_negative), object : ResultCallBack<Any?>() {
            // Choosing the negative button keeps the user in the checkout.
            override fun resultCall(result: Any?) = Unit
        })
    }

    /* OVERRIDE */
    override fun onLeaveActivity(): Boolean {
        Log.i(logtag, "onLeaveActivity")
        // Finishes at once when no transaction exists or its status is final; it asks first while
        // the transaction is still unloaded, init or pending. The method always returns false.
        if (checkoutViewModel.transactionId.value == null) {
            this.finish()
        } else {
            if (checkoutViewModel.transaction.value == null || checkoutViewModel.transaction.value!!.isStatusInit || checkoutViewModel.transaction.value!!.isStatusPending) {
                this.askUserBeforeLeave(this)
            } else {
                this.finish()
            }
        }
        return false
    }

    override fun onBackPressed() {
        // Falls back to the default back action when the fragment does not implement
        // IOnBackPressed or returns false.
        val fragment = supportFragmentManager.findFragmentById(R.id.frame_checkout) as? IOnBackPressed
        val handled = fragment?.onBackPressed()
        if (handled == null || !handled)
            super.onBackPressed()
    }
}
