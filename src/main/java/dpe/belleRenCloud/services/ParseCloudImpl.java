/*
 * Adapts the Parse SDK to the IParseCloud interface. Cloud functions run in the background by name
 * with a parameter map, and the server config is loaded in the background. Each SDK result and its
 * ParseException are packed together into one ServiceResponse and passed to the Kotlin function
 * callback. A loaded config is wrapped in ParseConfigImpl first.
 */
package dpe.belleRenCloud.services;

import belleRen.base.interfaces.IParseCloud;
import belleRen.base.parse.service.ServiceResponse;

import com.parse.ConfigCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseConfig;
import com.parse.ParseException;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ParseCloudImpl implements IParseCloud {
    @Override
    public void callFunctionInBackground(String name, HashMap<String, Object> params) {
        // In this variant no FunctionCallback is registered, so nothing here receives the result
        // or error of the cloud call.
        ParseCloud.callFunctionInBackground(name, params, null);
    }

    @Override
    public void callFunctionInBackground(String name, HashMap<String, Object> params, Function1<? super ServiceResponse, Unit> callback) {
        ParseCloud.callFunctionInBackground(name, params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                // Result and exception travel together, so the callback must inspect the
                // ServiceResponse to tell success from failure.
                callback.invoke(new ServiceResponse(object, e));
            }
        });
    }

    @Override
    public void getParsConfigInBackground(Function1<? super ServiceResponse, Unit> callback) {
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig parseConfig, ParseException e) {
                // The config is wrapped when one arrived; with a null config the caller is
                // called back with the exception alone.
                if (parseConfig != null) {
                    callback.invoke(new ServiceResponse(new ParseConfigImpl(parseConfig), e));
                } else {
                    callback.invoke(new ServiceResponse(null, e));
                }
            }
        });
    }
}
