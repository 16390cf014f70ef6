/*
 * Opens the React component "StartParcoursPage", with both PackageConfig flags false, and declares
 * the modes this screen can run in.
 */
package dpe.belleRen.activity.parcours;

import android.os.Bundle;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import dpe.belleRen.ArchReactActivity;
import dpe.belleRen.react.PackageConfig;

public class ParcoursReactActivity extends ArchReactActivity implements DefaultHardwareBackBtnHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, "StartParcoursPage", new PackageConfig(false, false));
    }

    /**
     * Each mode carries a one-letter code that getMode returns, for example MODE_PAY gives "P".
     */
    public enum ParcoursActMode {

        MODE_BROWSE("B"),
        MODE_SELECT("S"),
        MODE_PAY("P");

        private String mode;

        ParcoursActMode(String mode) {
            this.mode = mode;
        }

        public String getMode () {
            return mode;
        }
    }
}
