/*
 * Shows the payment page in a WebView and hands control back to the model when that page finishes.
 * The URL comes from the model's webViewUrl and is loaded only once, guarded by the model's
 * webViewLoaded flag, while the WebView history is saved and restored with the instance state.
 * Navigation is intercepted: when a URL carries one of the checkout end markers, the model is
 * asked to load the transaction instead of opening the page. Back presses step back through the
 * page history.
 */
package dpe.belleRen.activity.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import dpe.belleRen.databinding.WebviewFragmentBinding
import dpe.belleRen.viewHelper.UserInteractionHelper

class WebViewFragment : Fragment(), CheckoutActivity.IOnBackPressed {

    private lateinit var binding: WebviewFragmentBinding
    private var userInteraction: UserInteractionHelper? = null
    lateinit var checkoutViewModel: CheckoutModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        checkoutViewModel = ViewModelProvider(requireActivity()).get(CheckoutModel::class.java)
        binding = WebviewFragmentBinding.inflate(inflater)
        binding.checkoutViewModel = checkoutViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Restores the page history saved in onSaveInstanceState, because the load guard below
        // stops the URL from being loaded again.
        if (savedInstanceState != null) {
            binding.webViewTransaction.restoreState(savedInstanceState)
        }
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
        paintLiveData()
        binding.webViewTransaction.settings.javaScriptEnabled = true
        // JavaScript and the intercepting client are set again on each start.
        binding.webViewTransaction.webViewClient = webViewClient

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webViewTransaction.saveState(outState)
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            request?.let {
                val url = it.url.toString()
                Log.d("LoadUrl", url)
                // The markers are matched as substrings anywhere in the URL, so a redirect such as
                // ".../checkoutSuccess?id=1" matches. Returning true stops the WebView from
                // loading that page.
                if (url.contains("checkoutError") || url.contains("checkoutSuccess") || url.contains("checkoutPending") || url.contains("blank#blocked")) {
                    // the checkout page is done, load the transaction
                    checkoutViewModel.loadTransaction(userInteraction!!)
                    return true
                }
            } // if let
            // Any other URL gets default handling, and the WebView loads it itself.
            return super.shouldOverrideUrlLoading(view, request)
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun paintLiveData() {
        checkoutViewModel.webViewUrl.observe(viewLifecycleOwner) { url: String? ->
            val webViewLoaded = checkoutViewModel.webViewLoaded
            url?.let {
                // The flag lives in the activity-scoped model, so it outlives a recreated fragment
                // view. Only an explicit false loads the URL; a null flag also skips it.
                if(webViewLoaded.value == false) { // don't load the URL twice
                    binding.webViewTransaction.loadUrl(url)
                    webViewLoaded.value = true
                }
            } // let
        } // LiveData webViewUrl
    } // paintLiveData

    override fun onStop() {
        super.onStop()
        checkoutViewModel.webViewUrl.removeObservers(viewLifecycleOwner)
    }

    override fun onBackPressed(): Boolean {
        // When there is history, goes back one page; in both cases the back press is reported as
        // handled.
        if (binding.webViewTransaction.canGoBack()) {
            binding.webViewTransaction.goBack()
            return true
        }
        return true
    }



}
