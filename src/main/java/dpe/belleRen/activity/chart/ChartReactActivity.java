/*
 * Opens the React component "StartChartPage", with both PackageConfig flags false.
 */
package dpe.belleRen.activity.chart;

import android.os.Bundle;

import dpe.belleRen.ArchReactActivity;
import dpe.belleRen.react.PackageConfig;

public class ChartReactActivity extends ArchReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, "StartChartPage", new PackageConfig(false, false));

    }
}
