package account;

import android.os.Build;

/**
 * Device values sent with requests ("platform", "dataFrom") and shown in the personal-data list.
 */
public final class AppConstants {
    /** Android */
    private static final int PLATFORM = 2;

    public static int getPlatform() {
        return PLATFORM;
    }

    public static String getOsRelease() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
