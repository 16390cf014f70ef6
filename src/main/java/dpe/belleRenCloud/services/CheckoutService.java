/*
 * Wraps a base checkout service built on a Parse cloud adapter, plus a direct Parse query, to
 * create transactions, load a transaction with its related objects, start checkout, flag a payment
 * as pending and load a shop's checkout config. Each method turns an asynchronous response into a
 * ResultCallBack by setting the result and then calling run. On several error paths no callback is
 * invoked at all, so callers must not wait on one.
 */
package dpe.belleRenCloud.services;

import belleRen.base.bean.UserAddress;
import belleRen.base.bean.checkout.CheckoutConfig;
import belleRen.base.bean.checkout.TransactionArticle;
import belleRen.base.parse.service.BaseCheckoutService;
import belleRen.base.parse.service.ServiceResponse;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Transaction;
import dpe.belleRenCloud.interfaces.IUserInteraction;

import java.util.List;

public class CheckoutService {

    /**
     * Sent as the device argument with every transaction created through this class.
     */
    private static final String DEVICE = "app-android";

    private BaseCheckoutService baseService;

    public CheckoutService() {
        // All methods of one instance share this base service, which performs its cloud calls
        // through a ParseCloudImpl adapter.
        baseService = new BaseCheckoutService(new ParseCloudImpl());
    }

    public void createTransaction(String name, String payerId, List<TransactionArticle> transactionArticles,
                                      UserAddress shippingAddress, String shippingMethod, String paymentMethod,
                                      Double amount, String transactionId, ResultCallBack<String> callBack, ResultCallBack<ParseException> callBackError) {

        // On success, a String result is stored before callBack.run; a result of any other type
        // still triggers run, but without setting a result first.
        baseService.createTransaction(name, payerId, transactionArticles, shippingAddress, shippingMethod, paymentMethod, amount, transactionId, DEVICE, (ServiceResponse response) -> {
            if (response.getError() == null) {

                Object result = response.getResult();

                if (result instanceof String) {
                    callBack.setResult((String) result);
                }

                callBack.run();
            } else {
                // Only ParseException errors reach callBackError; any other error type ends the
                // call with neither callback run.
                if (response.getError() instanceof ParseException) {
                    callBackError.setResult((ParseException) response.getError());
                    callBackError.run();
                }
            }
            return null;
        });
    }

    public void loadTransaction(final IUserInteraction container, final String transactionOnlineID, final ResultCallBack<Transaction> callBack) {

        ParseQuery<Transaction> query = Transaction.getQuery();
        // Including parcoursID and articlePositions makes Parse fetch those related objects with
        // the transaction instead of returning bare pointers.
        query.include("parcoursID");
        query.include("articlePositions");

        query.getInBackground(transactionOnlineID, new GetCallback<Transaction>() {
            @Override
            public void done(Transaction transaction, ParseException e) {

                // The progress dialog is hidden on both success and failure, before any callback
                // runs.
                container.hideProgressDialog();

                if (e == null) {
                    callBack.setResult(transaction);
                    callBack.run();
                } else {

                    // Retry hook: when the exception handler answers true, the same load is issued
                    // again with the same arguments, and this can repeat for as long as the
                    // handler keeps answering true.
                    ResultCallBack<Boolean> errorCallBack = new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean result) {
                            if (result != null && result) {
                                loadTransaction(container, transactionOnlineID, callBack);
                            }
                        }
                    };

                    dpe.belleRenCloud.services.ParseExceptionHandler.handleParseException(container, e, errorCallBack);
                }
            }
        });
    }

    public void initTransactionCheckout(String transactionId, String shopId, ResultCallBack<String> callBack) {
        baseService.initTransactionCheckout(transactionId, shopId, (ServiceResponse api) -> {

            // Only a successful response reaches callBack; on an error neither setResult nor run
            // is called.
            if (api.getError() == null) {
                Object result = api.getResult();
                if (result instanceof String) {
                    callBack.setResult((String) result);
                }
                callBack.run();
            }

            return null;
        });
    }

    public void notifyPaymentPending(String transactionID, ResultCallBack<String> callBack) {
        baseService.notifyPaymentPending(transactionID, (ServiceResponse api) -> {

            // Same handling as initTransactionCheckout: a String result is set, and run happens
            // only when there is no error.
            if (api.getError() == null) {
                Object result = api.getResult();
                if (result instanceof String) {
                    callBack.setResult((String) result);
                }
                callBack.run();
            }

            return null;
        });
    }

    public void loadCheckoutConfig (String shopId, ResultCallBack<CheckoutConfig> resultCallBack){
        baseService.loadCheckoutConfig(shopId, (CheckoutConfig result) -> {
            // A null config counts as no result, so resultCallBack is not run.
            if(result!=null){
                resultCallBack.setResult(result);
                resultCallBack.run();
            }
            
            return null;
        });
    }

}
