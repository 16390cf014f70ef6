/*
 * Wraps Android runtime permission checks and requests for storage and location. Each enum
 * constant pairs a manifest permission with the request code passed to the request call. Callers
 * check first and, when the permission is missing, trigger a request from an activity or fragment.
 * The answer arrives later through the platform's permission result callback, where isRequestCode
 * and granted interpret it.
 */
package dpe.belleRen.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionHandler {

    public enum EPermissions {
        WRITE_EXTERNAL(100, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_EXTERNAL(101, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        /**
         * Both location entries share request code 102, so isRequestCode(102) is true for either,
         * which matches the single combined request made in checkLocationPermissions.
         */
        GSP_LOCATION(102, Manifest.permission.ACCESS_FINE_LOCATION),
        COARSE_LOCATION(102, Manifest.permission.ACCESS_COARSE_LOCATION);

        public int REQUEST_CODE;
        public String PERMISSION_CONSTANTS;

        EPermissions(int r_code, String permission) {
            REQUEST_CODE = r_code;
            PERMISSION_CONSTANTS = permission;
        }

        public boolean isRequestCode(int RC) {
            return REQUEST_CODE == RC;
        }

        /**
         * Takes one entry of the grant results array. For the two storage entries on API 33
         * (TIRAMISU) or later it reports true whatever the result; otherwise it is true only for
         * PERMISSION_GRANTED.
         */
        public boolean granted(int permissionCode) {
            if (REQUEST_CODE == READ_EXTERNAL.REQUEST_CODE || REQUEST_CODE == WRITE_EXTERNAL.REQUEST_CODE) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return true;
                }
            }
            return permissionCode == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean hasPermission(Context context, EPermissions permission) {
        return ContextCompat.checkSelfPermission(context, permission.PERMISSION_CONSTANTS) == (PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns true only if both fine and coarse location are held. The value reflects the state
     * before any request, so false means a request may now be pending, not that the user refused.
     * With a null fragment nothing is requested.
     */
    public static boolean checkLocationPermissions(Context context, Fragment fragment) {
        boolean granted = ContextCompat.checkSelfPermission(context, PermissionHandler.EPermissions.GSP_LOCATION.PERMISSION_CONSTANTS) == (PackageManager.PERMISSION_GRANTED)
                && ContextCompat.checkSelfPermission(context, PermissionHandler.EPermissions.COARSE_LOCATION.PERMISSION_CONSTANTS) == (PackageManager.PERMISSION_GRANTED);

        if (!granted && fragment != null) {
            fragment.requestPermissions(new String[]{EPermissions.GSP_LOCATION.PERMISSION_CONSTANTS, EPermissions.COARSE_LOCATION.PERMISSION_CONSTANTS}, PermissionHandler.EPermissions.GSP_LOCATION.REQUEST_CODE);
        }
        return granted;
    }

    /**
     * The check uses the application context. On false a request has just been issued, and the
     * caller should wait for the result callback carrying this constant's request code.
     */
    public static boolean hasPermissionAndRequest(Activity activity, EPermissions permission) {
        if (!hasPermission(activity.getApplicationContext(), permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission.PERMISSION_CONSTANTS}, permission.REQUEST_CODE);
            return false;
        }
        return true;
    }

    public static boolean hasPermissionAndRequest(Fragment fragment, EPermissions permission) {
        if (!hasPermission(fragment.getContext(), permission)) {
            fragment.requestPermissions(new String[]{permission.PERMISSION_CONSTANTS}, permission.REQUEST_CODE);
            return false;
        }
        return true;
    }
}
