// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: waits until the
// network is usable.
package com.qiniu.android.storage;

public interface NetReadyHandler {
    void waitReady();
}
