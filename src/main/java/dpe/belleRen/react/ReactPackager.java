/*
 * Builds the app's native modules for React each time it is asked, and hands the same Database it
 * was constructed with to the database module.
 */
package dpe.belleRen.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dpe.belleRen.db.Database;

/**
 * Registers the app's own native modules "Database", "Reporting" and "Keys" with React. It offers
 * no views.
 */
public class ReactPackager implements ReactPackage {

    /**
     * The same instance is passed to every DatabaseAPI this packager creates; the constructor only
     * stores it.
     */
    private final Database dbInstance;

    public ReactPackager(Database dbInstance) {
        this.dbInstance = dbInstance;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list with new module instances is built on every call, so each React context gets
        // its own modules.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DatabaseAPI(reactContext, dbInstance));
        modules.add(new ReportingAPI(reactContext));
        modules.add(new ParseKeys(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
