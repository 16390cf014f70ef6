/*
 * Shows the outcome of a checkout from the activity-scoped CheckoutModel, switching title,
 * description, icon and which cards are visible according to the transaction status. The model is
 * fetched and bound to the layout in onCreateView. onStart then observes the transaction, and
 * onStop removes that observer, so painting only happens while the fragment is started. When the
 * status is pending, the fragment schedules a delayed call back into the model about five seconds
 * later.
 */
package dpe.belleRen.activity.checkout

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import dpe.belleRen.R
import dpe.belleRen.databinding.TransactionFragmentBinding
import dpe.belleRen.viewHelper.UserInteractionHelper
import dpe.belleRenCloud.bean.parcours.Transaction

class TransactionFragment : Fragment() {

    private lateinit var binding: TransactionFragmentBinding
    private var userInteraction: UserInteractionHelper? = null
    lateinit var checkoutViewModel: CheckoutModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoping to requireActivity gives every checkout fragment of this activity the same
        // CheckoutModel, so a transaction loaded by the web view fragment is the one observed
        // here.
        checkoutViewModel = ViewModelProvider(requireActivity()).get(CheckoutModel::class.java)
        binding = TransactionFragmentBinding.inflate(inflater)
        binding.checkoutViewModel = checkoutViewModel
        // Lets LiveData-based expressions in the layout update only while the view lifecycle is
        // active.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            userInteraction = UserInteractionHelper(requireActivity())
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onStart() {
        super.onStart()
        // The observer is added on each start and removed in onStop; without that removal, every
        // restart would stack another observer and paint the same transaction again.
        paintLiveData()
    }

    private fun paintLiveData() {
        // A null transaction is ignored and the previous view state stays. The status checks run
        // in order ACK, NOK, pending, and the first true one wins; any other status falls through
        // to the generic error branch.
        checkoutViewModel.transaction.observe(viewLifecycleOwner) { transaction: Transaction? ->
            transaction?.let {
                when {
                    // On success the error card is hidden, and the detail card is filled with the
                    // article list, the invoice number and the full price.
                    transaction.isStatusACK -> {
                        binding.textViewTransactionTitle.text = getString(R.string.Checkout_status_ACK)
                        binding.textViewTransactionDesc.text = getString(R.string.transaction_detail_mail_invoice)
                        binding.textViewTransactionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_check_outline_48,0,0,0)
                        binding.cardViewTransactionError.visibility = View.GONE
                        // paint the detail list
                        binding.transactionDetail.recViewTransactionArticles.layoutManager = LinearLayoutManager(context)
                        // The adapter gets the transaction currency along with the articles so
                        // that positions can be shown in that currency.
                        binding.transactionDetail.recViewTransactionArticles.adapter =
                            TransactionPositionAdapter(context, transaction.parcoursArticles, transaction.currency)
                        // Built as label, colon, number: a label "Invoice" with invoice number
                        // 1234 gives "Invoice: 1234".
                        binding.transactionDetail.textViewTransactionInvoiceNr.text = getString(R.string.tournament_table_column_invoice) + ": " + transaction.invoiceNumber
                        binding.transactionDetail.textViewTransactionSum.text = transaction.formattedFullPrice

                    }
                    // On failure the detail card is hidden and the error card shows the processing
                    // return code as its header and the return text as its description.
                    transaction.isStatusNOK -> {
                        binding.textViewTransactionTitle.text = getString(R.string.Checkout_status_NOK)
                        binding.textViewTransactionDesc.text = getString(R.string.transaction_detail_error_NOK)
                        binding.textViewTransactionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_error_outline_48,0,0,0)
                        binding.transactionDetail.cardViewTransactionDetail.visibility = View.GONE
                        binding.textViewTransactionErrorHeader.text = transaction.processingReturnCode
                        binding.textViewTransactionErrorDesc.text = transaction.processingReturn
                    } // Checkout NOK
                    // While pending, both cards are hidden. Each pending value the observer
                    // receives schedules one more delayed notify.
                    transaction.isStatusPending ->  {
                        notifyPaymentPending()
                        binding.textViewTransactionTitle.text = getString(R.string.transaction_detail_header_checkoutPending)
                        binding.textViewTransactionDesc.text = getString(R.string.transaction_detail_pending_info)
                        binding.cardViewTransactionError.visibility = View.GONE
                        binding.transactionDetail.cardViewTransactionDetail.visibility = View.GONE                    }
                    else -> {
                        binding.textViewTransactionTitle.text = getString(R.string.Checkout_status_NOK)
                        binding.textViewTransactionDesc.text = getString(R.string.transaction_detail_error)
                        binding.textViewTransactionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_error_outline_48,0,0,0)
                        binding.cardViewTransactionError.visibility = View.GONE
                        binding.transactionDetail.cardViewTransactionDetail.visibility = View.GONE
                    } // Ooops
                } // when
            } // let
        } // LiveData Transaction
    } // paintLiveData

    /**
     * Posts to the main looper, so the model is called on the UI thread 5000 ms after this method
     * runs.
     */
    private fun notifyPaymentPending() {
        // After 5 sec, tell the model that the payment is still pending
        Handler(Looper.getMainLooper()).postDelayed(
            {
                checkoutViewModel.notifyPaymentPending()
            }, 5000)
    }

    override fun onStop() {
        super.onStop()
        // Counterpart of the observe call made from onStart.
        checkoutViewModel.transaction.removeObservers(viewLifecycleOwner)
    }



}
