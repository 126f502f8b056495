package util;

import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.obreria.wuji.app.WuJiApplication;

/**
 * 颜色工具类: resource colours and strings through the application context, and colour strings.
 */
public final class ColorUtils {

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(WuJiApplication.getInstance(), resId);
    }

    public static String getString(@StringRes int resId) {
        return WuJiApplication.getInstance().getString(resId);
    }

    /**
     * Accepts "#RRGGBB", "RRGGBB", "#AARRGGBB" and an alpha put in front of a theme colour, e.g.
     * "1F" + "#1ACD8C": every '#' is dropped and one is put back in front. A string that is no
     * colour throws IllegalArgumentException, as Color.parseColor does.
     */
    public static int parseColor(String color) {
        return Color.parseColor("#" + color.replace("#", ""));
    }
}
