package com.teldavel.gp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests, through ActivityCompat and ContextCompat.
 */
public class PermissionUtil {

    /**
     * requestPermissionsWithCallback calls either onNoPermissionsNeeded alone, or
     * onPermissionsDenied, which may come after onPermissionsGranted.
     */
    public interface PermissionCallback {
        void onPermissionsGranted(String... permission);

        void onPermissionsDenied(String... permission);

        void onNoPermissionsNeeded();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when there are results and every one of them is granted.
     */
    public static boolean isGranted(int[] grantResults) {
        // A cancelled request delivers empty result arrays, so empty counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissionIfNeeded(Activity activity, String permission, int requestCode) {
        // When the permission is already held nothing is requested, and no result callback
        // follows.
        if (!hasPermission(activity, permission)) {
            requestPermission(activity, permission, requestCode);
        }
    }

    /**
     * Asks only for the permissions not yet held; nothing is asked when all are held.
     */
    public static void requestPermissionsSafely(Activity activity, String[] permissions, int requestCode) {
        // Missing permissions keep their input order. An empty input array requests nothing.
        List<String> missing = split(activity, permissions, false);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Answers at once from the current state and asks for nothing, since it is itself called from
     * a permission result.
     */
    public static void requestPermissionsWithCallback(Activity activity, String[] permissions, PermissionCallback callback) {
        // Each permission is checked in both passes. A permission repeated in the input shows up
        // repeated in the list it lands in.
        List<String> held = split(activity, permissions, true);
        List<String> missing = split(activity, permissions, false);
        if (missing.isEmpty()) {
            callback.onNoPermissionsNeeded();
            return;
        }
        // onPermissionsGranted fires only for a mixed result, with some permissions held and some
        // missing.
        if (!held.isEmpty()) {
            callback.onPermissionsGranted(held.toArray(new String[0]));
        }
        callback.onPermissionsDenied(missing.toArray(new String[0]));
    }

    /**
     * With held true this returns the permissions currently granted, with false the ones not
     * granted. Input order is kept.
     */
    private static List<String> split(Context context, String[] permissions, boolean held) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermission(context, permission) == held) {
                result.add(permission);
            }
        }
        return result;
    }
}
