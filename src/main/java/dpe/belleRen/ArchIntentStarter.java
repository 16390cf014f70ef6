package dpe.belleRen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to start external apps via intents.
 *
 */
public class ArchIntentStarter {
    public static Intent startBrowser(String url) {
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Restricted to the Google Maps package. If that app is not installed, nothing happens and no
     * message is shown. The query is built with the latitude first, then the longitude.
     */
    public static void startMap(Context context, double latitude, double longitude, String description) {
        Uri geoUri = Uri.parse("geo:0,0").buildUpon().appendQueryParameter("q",
                latitude + "," + longitude + "(" + description + ")").build();
        Intent addressMapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
        addressMapIntent.setPackage("com.google.android.apps.maps");
        if(addressMapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(addressMapIntent);
        }
    }

    /**
     * Null arguments are simply not added to the intent.
     */
    public static void startMail(Context context, String[] values, String subject, String bodyText, ArrayList<Uri> uris) {
        // Send to multiple
        Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);

        mail.setData(Uri.parse("mailto:"));
        mail.setType("message/rfc822");

        // Set values
        if (values != null)
            mail.putExtra(Intent.EXTRA_EMAIL        , values);

        if (subject != null)
            mail.putExtra(Intent.EXTRA_SUBJECT      , subject);

        if (bodyText != null)
            mail.putExtra(Intent.EXTRA_TEXT     , bodyText);
        // Attach files if given
        if (uris != null) {

            // The chooser target is unknown in advance, so every app that can handle the intent
            // gets access to each attachment.
            for (Uri uri : uris) {
                // Grant every matching app read and write access to the attachment
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(mail, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // Add stream to the message
            mail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Without a matching app a toast is shown instead of an exception.
        try {
            context.startActivity(Intent.createChooser(mail, "Send mail..."));
        } catch (ActivityNotFoundException ane) {
            Toast.makeText(context, R.string.Toast_Body_NoMailClient, Toast.LENGTH_SHORT).show();
        }
    }
}
