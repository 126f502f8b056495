package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * 屏幕与设备工具类: dp/px conversion, screen and bar sizes, device checks, and running work on the
 * main thread (delayed or not) or on the shared thread pool.
 */
public final class DensityUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px2dp(context, metrics.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of a grid image: a third of the screen width (a guess; only AutoImageView asks).
     */
    public static int getImageHeight(Context context) {
        return getScreenWidth(context) / 3;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The system-wide dark theme exists from Android 10 on.
     */
    public static boolean isDarkModeSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True on HarmonyOS (鸿蒙, "HM"; a guess from the name), which reports its brand through
     * com.huawei.system.BuildEx.
     */
    public static boolean isHMSupported() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops every runnable still waiting from postDelayed.
     */
    public static void removeCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runAsync(Runnable runnable) {
        ThreadPools.getExecutor().execute(runnable);
    }
}
