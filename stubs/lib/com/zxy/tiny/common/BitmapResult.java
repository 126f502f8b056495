// Stand-in for com.zxy.android:tiny (Tiny), which no registry serves: the result of a bitmap
// compression.
package com.zxy.tiny.common;

import android.graphics.Bitmap;

public class BitmapResult {
    public boolean success;
    public Bitmap bitmap;
    public Throwable throwable;
}
