// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: asked whether
// an upload is to stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
