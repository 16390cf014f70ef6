/*
 * Runs a checkout screen that binds to a CheckoutModel shared at activity scope and mirrors its
 * LiveData into the address form, article list, total, surcharge label, payment buttons and error
 * dialogs. Control starts in onStart, which asks the model to load user details, wires the click
 * listeners and registers the observers. onStop removes every one of those observers, so they are
 * registered afresh on each start. User actions flow back to the model: pay-brand clicks change
 * the pay code, amount callbacks change article counts, and checkout reads the form into a
 * UserAddress before asking the model for a transaction.
 */
package dpe.belleRen.activity.checkout

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import belleRen.base.bean.UserAddress

import dpe.belleRen.ArchIntentStarter
import dpe.belleRen.R
import dpe.belleRen.databinding.CheckoutFragmentBinding
import dpe.belleRen.db.Database
import dpe.belleRen.viewHelper.PayAmountSelector
import dpe.belleRen.viewHelper.UserInteractionHelper
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.bean.UserDetail
import dpe.belleRenCloud.interfaces.IUserInteraction
import dpe.belleRenCloud.services.ParcoursService
import dpe.belleRenCloud.services.UserService

class CheckoutFragment : Fragment(), View.OnClickListener, PayAmountSelector.OnAmountChanged {
    /**
     * Created in onAttach from the host activity; it shows progress dialogs, toasts and message
     * dialogs, and is handed to the model for its callbacks.
     */
    private var userInteraction: UserInteractionHelper? = null
    /**
     * Refreshed on every start; when non-empty it replaces any stored address mail in the form.
     */
    private var currentUserEmail: String? = null
    private lateinit var binding: CheckoutFragmentBinding
    private val logtag = "CHECKOUT_FRAG"
    /**
     * Obtained through the activity's ViewModelProvider, so the same instance outlives this
     * fragment's view and is shared with any fragment of the same activity that asks the same way.
     */
    lateinit var checkoutViewModel: CheckoutModel
    fun newInstance(): CheckoutFragment {
        return CheckoutFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoping to requireActivity() rather than to the fragment keeps the model and its loaded
        // state across view recreation.
        checkoutViewModel = ViewModelProvider(requireActivity()).get(CheckoutModel::class.java)
        binding = CheckoutFragmentBinding.inflate(inflater)
        binding.checkoutViewModel = checkoutViewModel
        // Without a lifecycle owner, data-binding expressions that read the model's LiveData would
        // not update.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A ClassCastException from building the helper is rethrown with the context's description
        // in the message.
        try {
            userInteraction =
                UserInteractionHelper(requireActivity())
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement IFragmentListener")
        }
    }

    override fun onStart() {
        super.onStart()
        // The load request comes before the observers are attached; because LiveData hands its
        // latest value to a new observer, a result that is already available is still delivered.
        initViewModel()
        prepareCheckoutFragment()
    }

    private fun initViewModel() {
        // The flag is raised before loading so the form shows as busy until the
        // initialLoadUserDetail observer writes the finished state.
        checkoutViewModel.userDetailLoading.value = true
        checkoutViewModel.loadCurrentUserDetailDetail()
    }

    private fun prepareCheckoutFragment() {
        currentUserEmail = UserService.getCurrentUserEmail()
        binding.buttonCheckout.setOnClickListener(this)
        binding.btnCheckoutRules.setOnClickListener(this)
        binding.btnAddressSave.setOnClickListener(this)
        paintLiveData()
    }

    /**
     * Detaching the listener on a denied method hides the button and also keeps its clicks from
     * reaching onClick.
     */
    private fun paintPayButton(btn: ImageButton, denied: Boolean) {
        if (denied) {
            btn.visibility = View.GONE
            btn.setOnClickListener(null)
        } else {
            btn.visibility = View.VISIBLE
            btn.setOnClickListener(this)
        }
    }

    private fun paintLiveData() {
        checkoutViewModel.initialLoadUserDetail.observe(
            viewLifecycleOwner,
            Observer { result ->
                Log.d(
                    logtag,
                    if (result.result != null) "fillAddressForm(" + result.isLoading() + ") userDetail: " + (result.result as UserDetail).objectId
                    else "fillAddressForm(" + result.isLoading() + ") userDetail NULL"
                )
                // Only a logged-in user who is not read-only and whose load has finished gets a
                // detail created or edited. A null result asks the model to create one, and a
                // loaded one is published to editUserDetail, whose observer fills the form. In
                // every other case only the loading flag is mirrored.
                if (!UserService.isReadOnlyUserLoggedIn()
                    && !result.isLoading()
                ) {
                    if (result.result == null) {
                        checkoutViewModel.createUserDetail(
                            userInteraction,
                            result.isLoading()
                        )
                    } else {
                        checkoutViewModel.editUserDetail.value = result.result as UserDetail
                        checkoutViewModel.userDetailLoading.value = result.isLoading()
                    }
                } else {
                    checkoutViewModel.userDetailLoading.value = result.isLoading()
                }
            })
        checkoutViewModel.editUserDetail.observe(
            viewLifecycleOwner,
            Observer { userDetail ->
                fillAddressForm(
                    userDetail
                )
            })
        checkoutViewModel.checkoutArticles.observe(
            viewLifecycleOwner,
            Observer { articleDetails ->
                if (articleDetails != null) {
                    // A fresh layout manager and adapter are built on each emission, with the
                    // fragment passed along so amount changes come back through amountChanged.
                    binding.recViewCheckoutArticles.layoutManager =
                        LinearLayoutManager(context)
                    binding.recViewCheckoutArticles.adapter =
                        CheckoutArticleAdapter(
                            context,
                            articleDetails,
                            this@CheckoutFragment
                        )
                }
            })
        checkoutViewModel.checkoutSum.observe(viewLifecycleOwner, Observer { checkoutSum: Double ->
            val surcharge = (checkoutViewModel.surchargeAmount.value as Number).toDouble()
            updateCheckoutSum(checkoutSum, surcharge)
        })
        checkoutViewModel.surchargeAmount.observe(
            viewLifecycleOwner,
            Observer { surcharge: Double ->
                if (surcharge > 0) {
                    binding.textViewCheckoutSurcharge.text = (getString(
                        R.string.tournament_table_column_surcharge
                    )
                            + " \u20ac "
                            + String.format("%.2f", surcharge))
                    binding.textViewCheckoutSurcharge.visibility = View.VISIBLE
                } else {
                    binding.textViewCheckoutSurcharge.visibility = View.GONE
                }
                val currentSum = (checkoutViewModel.checkoutSum.value as Number).toDouble()
                updateCheckoutSum(currentSum, surcharge)
            })
        checkoutViewModel.checkoutConfig.observe(
            viewLifecycleOwner,
            Observer { checkoutConfig ->
                val hideInAppPayMethod = checkoutConfig.hideInAppPayMethod
                // When in-app payment is hidden, the whole row goes and neither button is painted;
                // otherwise each button is shown or hidden by its own denial check.
                if (hideInAppPayMethod) {
                    binding.linearLayoutCheckoutPaymethods.visibility = View.GONE
                } else {
                    binding.linearLayoutCheckoutPaymethods.visibility = View.VISIBLE
                    paintPayButton(
                        binding.imageButtonCheckoutPaypal,
                        checkoutConfig.isPaymentDenied("VA.DB")
                    )
                    paintPayButton(
                        binding.imageButtonCheckoutStripe,
                        checkoutConfig.isPaymentDenied("stripe")
                    )
                }
            })
        checkoutViewModel.errorInfo.observe(viewLifecycleOwner, Observer { errorInfo: String? ->
            if (errorInfo != null) {
                userInteraction?.hideProgressDialog()
                userInteraction?.showMessageAndTrigger(
                    getString(R.string.Dialog_Header_Attention),
                    errorInfo,
                    getString(R.string.Dialog_Button_okay),
                    object : ResultCallBack<Any?>() {
                        override fun resultCall(result: Any?) {
                            checkoutViewModel.errorInfo.setValue(null)
                        }
                    },
                    null,
                    null
                )
            }
        })
    }

    private fun updateCheckoutSum(checkoutSum: Double, surcharge: Double) {
        // The total is formatted to two decimals with the default locale, for example 20.0 + 1.5
        // gives "€ 21.50", or "21,50" in a comma locale.
        binding.buttonCheckout.text = getString(R.string.Frag_Prep_payment) + " \u20ac " + String.format("%.2f", checkoutSum + surcharge)
    }

    override fun onStop() {
        super.onStop()
        // The seven removals match the seven observers added in paintLiveData; without them each
        // restart would stack another copy of every observer on the same view lifecycle.
        checkoutViewModel.checkoutSum.removeObservers(viewLifecycleOwner)
        checkoutViewModel.checkoutArticles.removeObservers(viewLifecycleOwner)
        checkoutViewModel.initialLoadUserDetail.removeObservers(viewLifecycleOwner)
        checkoutViewModel.surchargeAmount.removeObservers(viewLifecycleOwner)
        checkoutViewModel.editUserDetail.removeObservers(viewLifecycleOwner)
        checkoutViewModel.checkoutConfig.removeObservers(viewLifecycleOwner)
        checkoutViewModel.errorInfo.removeObservers(viewLifecycleOwner)
    }

    /**
     * There are three cases: a stored address fills all six fields; a detail without an address
     * fills only name, surname and the session email; no detail at all sets just the email, if one
     * is known.
     */
    private fun fillAddressForm(userDetail: UserDetail?) {
        if (userDetail != null) {
            if (userDetail.getAddressID() != null) {
                binding.editTextVisitName.setText(userDetail.getAddressID().getName())
                binding.editTextVisitSurname.setText(userDetail.getAddressID().getSurname())
                // The session email takes precedence, and the stored address mail is used only
                // when the session email is null or empty.
                if (currentUserEmail.isNullOrEmpty()) {
                    binding.editTextVisitEmail.setText(userDetail.getAddressID().getMail())
                } else {
                    binding.editTextVisitEmail.setText(currentUserEmail)
                }
                binding.editTextVisitStreet.setText(userDetail.getAddressID().getStreet())
                binding.editTextVisitZip.setText(userDetail.getAddressID().getZip())
                binding.editTextVisitPlace.setText(userDetail.getAddressID().getPlace())
            } else {
                binding.editTextVisitName.setText(userDetail.getName())
                binding.editTextVisitSurname.setText(userDetail.getSurname())
                binding.editTextVisitEmail.setText(currentUserEmail)
            }
        } else if (currentUserEmail != null) {
            binding.editTextVisitEmail.setText(currentUserEmail)
        }
    }

    /**
     * Views are matched by id. The pay buttons arrive here only while paintPayButton has attached
     * this listener to them.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == binding.buttonCheckout.id) {
                createTransaction()
            } else if (v.id == binding.btnCheckoutRules.id) {
                clickRulesLink()
            } else if (v.id == binding.btnAddressSave.id) {
                if (userInteraction != null) {
                    checkoutViewModel.handleSaveAddress(userInteraction as IUserInteraction)
                }
            } else if (v.id == binding.imageButtonCheckoutPaypal.id) {
                // The clicked button is passed on so it can be drawn as the selected one.
                clickPaymentBrand("VA.DB", v as ImageButton)
            } else if (v.id == binding.imageButtonCheckoutStripe.id) {
                clickPaymentBrand("STRIPE", v as ImageButton)
            }
        }
    }

    /**
     * Both brand buttons are first reset to unselected and dimmed (alpha 55 out of 255), then the
     * clicked one is selected at full opacity. The model then recomputes the surcharge, and its
     * observer updates both the label and the total.
     */
    private fun clickPaymentBrand(payCode: String, v: ImageButton) {
        binding.imageButtonCheckoutPaypal.isSelected = false
        binding.imageButtonCheckoutPaypal.imageAlpha = 55
        binding.imageButtonCheckoutStripe.isSelected = false
        binding.imageButtonCheckoutStripe.imageAlpha = 55
        v.isSelected = true
        v.imageAlpha = 255
        checkoutViewModel.updatePayCodeAndSurcharge(payCode)
    }

    private fun clickRulesLink() {
        // Nothing happens until a parcours is loaded. The rules lookup goes through the parcours
        // owner's objectId, and the callback opens a browser for a non-empty result or shows a
        // toast otherwise.
        if (checkoutViewModel.payParcours.value != null) {
            val parcoursService = ParcoursService(Database.getInstance())
            parcoursService.getParcoursRulesFromParcoursOwner(
                userInteraction as IUserInteraction?,
                checkoutViewModel.payParcours.value!!.parcoursOwner.objectId,
                object : ResultCallBack<String?>() {
                    override fun resultCall(result: String?) {
                        if (result != null && result.isNotEmpty()) {
                            startActivity(ArchIntentStarter.startBrowser(result))
                        } else {
                            userInteraction?.showToast(R.string.Toast_Body_Visit_no_rules)
                        }
                    }
                })
        }
    }

    /**
     * The address is taken as the fields stand at the moment of the call; an empty field becomes
     * an empty string, not null.
     */
    private fun buildAddress(): UserAddress {
        val ua = UserAddress()
        ua.setName(binding.editTextVisitName.text.toString())
        ua.setSurname(binding.editTextVisitSurname.text.toString())
        ua.setMail(binding.editTextVisitEmail.text.toString())
        ua.setStreet(binding.editTextVisitStreet.text.toString())
        ua.setZip(binding.editTextVisitZip.text.toString())
        ua.setPlace(binding.editTextVisitPlace.text.toString())
        return ua
    }

    private fun createTransaction() {
        val address = buildAddress()
        // The address check and the model's own entry check must both pass. Otherwise a toast
        // reports missing mandatory input and no request is made.
        if (address.isTransactionValid() && checkoutViewModel.validateEntries()) {
            // The progress dialog opens before the request; the errorInfo observer hides it when
            // an error comes back.
            userInteraction?.showProgressDialog(getString(R.string.progress_msg_query_transaction))
            checkoutViewModel.createTransaction(userInteraction!!, address)
        } else {
            userInteraction?.showToast(R.string.Toast_Body_NotAllMandatoryFilled)
        }
    }

    /**
     * This is the PayAmountSelector callback; each reported count goes to the model under the
     * article's objectId.
     */
    override fun amountChanged(objectId: String?, newAmount: Int) {
        checkoutViewModel.updateArticleAmount(objectId, newAmount)
    }
}
