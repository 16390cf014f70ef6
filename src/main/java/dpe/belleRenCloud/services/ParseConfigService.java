/*
 * Fetches the Parse server config in the background and passes values back through ResultCallBack,
 * always setting the result before calling run. The backend URL lookup defers failures to
 * ParseExceptionHandler, which can restart the fetch. The checkout lookup builds a CheckoutConfig
 * from one brand-specific key and one shared key.
 */
package dpe.belleRenCloud.services;

import com.parse.ParseConfig;
import com.parse.ParseException;

import belleRen.base.bean.checkout.CheckoutConfig;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.interfaces.IUserInteraction;

import java.util.List;

public class ParseConfigService {

    public static void loadParseConfigBackendUrl(IUserInteraction iu, ResultCallBack<String> back)
    {
        ParseConfig.getInBackground((ParseConfig config, ParseException e) -> {
            if(config != null){
                back.setResult(config.getString("BackendURL"));
                back.run();
            } else {
                // retry loading when the exception handler reports that a retry is wanted
                ParseExceptionHandler.handleParseException(iu, e, new ResultCallBack<Boolean>() {
                    @Override
                    public void resultCall(Boolean result) {
                        if (result != null && result){
                            // Each retry starts a new background fetch with the same callback, so
                            // failures repeat for as long as the handler answers true.
                            loadParseConfigBackendUrl(iu, back);
                        }
                    }
                });
            }
        });
    }

    public static void loadCheckoutConfig(String brand, ResultCallBack<CheckoutConfig> back)
    {
        // A failed load calls back with a null result.
        ParseConfig.getInBackground((ParseConfig config, ParseException e) -> {
            if(config != null){
                CheckoutConfig result = new CheckoutConfig();
                // The key depends on the brand, so brand "X" reads "PaymentPBS_X". A missing or
                // non-string value leaves the override unset.
                Object paymentOverride = config.get("PaymentPBS_"+brand);
                if(paymentOverride instanceof String) result.setPaymentOverride((String) paymentOverride);
                Object excludePayTypes = config.get("excludePayTypesApp");
                // The list is passed on as a raw List, so its element types are not checked here.
                if(excludePayTypes instanceof List) result.setExcludePayTypes((List) excludePayTypes);

                back.setResult(result);
                back.run();
            } else {
                back.setResult(null);
                back.run();
            }
        });
    }

}
