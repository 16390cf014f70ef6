/*
 * Turns a deep-link intent into extras for StartUpActivity and then closes itself. All work
 * happens in onResume: when the intent carries a URI, its id query parameter is copied first, then
 * the URI path selects a type code plus any extra parameters, and StartUpActivity is started.
 * finish runs in every case, so this activity never stays on screen.
 */
package dpe.belleRen.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import dpe.belleRen.R;
import dpe.belleRen.StartUpActivity;

/**
 * Special app start from a deep link, forwards the link data to the {@link StartUpActivity}.
 */
public class LinkIntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        //if link has been clicked, the intent is not null
        if (getIntent() != null && getIntent().getData() != null) {
            //pass the link type and id to the next activity
            String scheme = getString(R.string.deepLink) + "://";
            Uri data = getIntent().getData();
            Intent startActivity = new Intent(this, StartUpActivity.class);

            String id = data.getQueryParameter("id");
            startActivity.putExtra("id", id);
            String path = data.getPath();
            // Branches are tested in order and the first match wins (S, P, PP, POH); a path
            // matching none passes only the id, with no type extra.
            if (path.contains("smarttournament")) {
                startActivity.putExtra("type", "S");
            } else if (path.contains("parcourssel") //
                    || data.toString().contains(scheme + getString(R.string.dlParcours))) {
                startActivity.putExtra("type", "P");
                String name = data.getQueryParameter("name");
                String loc = data.getQueryParameter("loc");
                String code = data.getQueryParameter("checkout");

                startActivity.putExtra("name", name);
                startActivity.putExtra("loc", loc);
                // equalsIgnoreCase means "TRUE" or "True" also count; a missing parameter is null
                // and yields false.
                if ("true".equalsIgnoreCase(code)) {
                    startActivity.putExtra("checkout", true);
                } else {
                    startActivity.putExtra("checkout", false);
                }
            } else if (path.contains(getString(R.string.dlpayparcours))) {
                startActivity.putExtra("type", "PP");
            } else if (path.startsWith(getString(R.string.dlParcourOwner1)) //
                    && path.endsWith(getString(R.string.dlParcourOwner2))) {
                // Removing both configured strings from the path leaves the owner part, which
                // overwrites the id extra stored above.
                String ownid = data.getPath().replace(getString(R.string.dlParcourOwner1), "");
                ownid = ownid.replace(getString(R.string.dlParcourOwner2), "");

                startActivity.putExtra("type", "POH");
                startActivity.putExtra("id", ownid);
            }
            startActivity(startActivity);
        }
        // Outside the if, so the activity closes even when no link data arrived.
        finish();
    }

}
