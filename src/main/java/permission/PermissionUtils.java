/*
 * Static helpers over ActivityCompat and ContextCompat that request runtime permissions, check
 * them, and route the result to a PermissionCallback.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public final class PermissionUtils {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAllPermissions(Context context, String... permissions) {
        // Returns false at the first permission that is not granted; an empty list returns true.
        for (final String s : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void dispatchResult(int requestCode, final String[] permissions,
                                      final int[] grantResults, PermissionCallback callback) {
        // Only grantResults[0] decides the outcome; an empty array, or a first entry other than
        // granted, calls onRefuse, and permissions is not read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onAllow(requestCode);
        } else {
            callback.onRefuse(requestCode);
        }
    }
}
