// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: a storage
// region, given by the host names that take uploads.
package com.qiniu.android.common;

public abstract class Zone {
    /** The upload host ("name" or "name:port") tried first. */
    public abstract String upHost();
}
