// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: where resumable
// uploads keep their progress records. This stand-in does no resumable upload, so it keeps none.
package com.qiniu.android.storage;

public interface Recorder {
}
