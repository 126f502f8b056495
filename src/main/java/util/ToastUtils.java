package util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * 提示工具类: a short toast with a text or a string resource.
 */
public final class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
