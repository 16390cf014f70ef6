/*
 * Publishes a fixed set of app string resources to JavaScript as constants of the native module
 * Keys, read when React asks for the module's constants.
 */
package dpe.belleRen.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import dpe.belleRen.R;

import java.util.HashMap;
import java.util.Map;

public class ParseKeys extends ReactContextBaseJavaModule {

    public ParseKeys(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Keys";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Each entry reads a string resource of the app, so the values come from the build's
        // resource files; JS reads them as properties such as Keys.BACKEND_URL.
        constants.put("BACKEND_URL", getReactApplicationContext().getString(R.string.BackendURL));
        constants.put("App_ID", getReactApplicationContext().getString(R.string.Application_ID));
        constants.put("App_JS_ID", getReactApplicationContext().getString(R.string.App_JS_ID));
        constants.put("PAY_VERSION", getReactApplicationContext().getString(R.string.Payment_Version));
        constants.put("WEB_URL", getReactApplicationContext().getString(R.string.WebURL));
        return constants;
    }
}
