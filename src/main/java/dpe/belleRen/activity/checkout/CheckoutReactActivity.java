/*
 * Opens the React component "StartCheckoutPage", with a PackageConfig whose first flag is true and
 * second false.
 */
package dpe.belleRen.activity.checkout;

import android.os.Bundle;

import dpe.belleRen.ArchReactActivity;
import dpe.belleRen.react.PackageConfig;

public class CheckoutReactActivity extends ArchReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState, "StartCheckoutPage", new PackageConfig(true, false));
    }
}
