/*
 * Opens the React component "StartMapPage", with a PackageConfig whose first flag is false and
 * second true.
 */
package dpe.belleRen.activity.map;

import android.os.Bundle;

import dpe.belleRen.ArchReactActivity;
import dpe.belleRen.react.PackageConfig;

/**
 * Activity for handling map view operations.
 *
 */
public class MapReactActivity extends ArchReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState, "StartMapPage", new PackageConfig(false, true));
    }
}
