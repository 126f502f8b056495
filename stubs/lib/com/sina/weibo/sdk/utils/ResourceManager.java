// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves: resource helpers.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public final class ResourceManager {
    private ResourceManager() {
    }

    /** dp to whole pixels for the context's screen density. */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
