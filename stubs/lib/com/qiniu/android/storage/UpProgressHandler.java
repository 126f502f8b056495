// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: told how far an
// upload has got (0 to 1).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
