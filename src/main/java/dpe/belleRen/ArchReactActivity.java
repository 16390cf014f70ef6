/*
 * Hosts a React Native screen inside an activity. A subclass passes a JS component name and a
 * PackageConfig to the three-argument onCreate, which builds a ReactInstanceManager from the
 * bundled JS asset, mounts the component in a ReactRootView and makes that view the content. The
 * pause, resume, destroy, new-intent, activity-result and back callbacks forward to that manager.
 * Back presses go to JS first, and JS can fall back to native back handling through
 * invokeDefaultOnBackPressed.
 */
package dpe.belleRen;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.airbnb.android.react.maps.MapsPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import dpe.belleRen.react.PackageConfig;
import dpe.belleRen.react.ReactPackager;

public class ArchReactActivity extends ArchCompActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Request code that lets onActivityResult recognise the return from the overlay-permission
     * settings screen.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 10;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;

    /**
     * Replaced by the component name in onCreate, so log lines show which React screen wrote them.
     */
    private String logtag = "REACT_ACT";

    /**
     * Not an override of Activity.onCreate: subclasses override onCreate(Bundle) and call this.
     * packageConfig must be non-null because its flags are read below.
     */
    protected void onCreate(Bundle savedInstanceState, final String mainComponentName, PackageConfig packageConfig) {

        super.onCreate(savedInstanceState);
        ArchApplication.setLogString("onCreate-ArchReactActivity-" + mainComponentName);
        logtag = mainComponentName;


        mReactRootView = new ReactRootView(this);

        // Drawable drawn behind the React content, where that content does not paint over it.
        mReactRootView.setBackgroundResource(R.drawable.bg_main_logo_bottom);

        // JS is loaded from the packaged asset, with developer support off and the instance
        // already in the resumed state.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                 .addPackage(new NetInfoPackage())
                .addPackage(new ReactPackager(getDatabaseInstance()))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);


        if (packageConfig.needMap) {


            //Add googleMaps
            MapsPackage mapp = new MapsPackage();
            builder.addPackage(mapp);

            //Add fastImage
            FastImageViewPackage fp = new FastImageViewPackage();
            builder.addPackage(fp);

        }
        if (packageConfig.needWebView) {
            RNCWebViewPackage wp = new RNCWebViewPackage();
            builder.addPackage(wp);

        }

        mReactInstanceManager = builder.build();
        // The launching intent's extras are handed to the component as its start-up data.
        mReactRootView.startReactApplication(mReactInstanceManager, mainComponentName, getIntent().getExtras());


        setContentView(mReactRootView);

        // ask for the overlay permission if it has not been granted yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            // The result comes back through onActivityResult with request code 10.
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    Log.d(logtag, "SYSTEM_ALERT_WINDOW permission not granted");
                }
            }
        }
        // Every result, not only the overlay one, is passed on so native modules in the React
        // instance can receive it.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }


    /**
     * Called by React Native when JS did not handle back. It calls super directly so control does
     * not loop back into this class's onBackPressed and the manager.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }

    }

    @Override
    protected void onDestroy() {
        // Order matters: the host is destroyed, the root view is unmounted, and then the manager
        // itself is destroyed last.
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }

    }

    @Override
    public void onBackPressed() {
        // With a manager present, back goes to JS first and may come back through
        // invokeDefaultOnBackPressed.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A menu key release is consumed and opens the React developer options. Other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }

        return (super.onKeyUp(keyCode, event));
    }
}
