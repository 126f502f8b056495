// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: names the upload
// record of a file.
package com.qiniu.android.storage;

import java.io.File;

public interface KeyGenerator {
    String gen(String key, File file);

    String gen(String key, String sourceId);
}
