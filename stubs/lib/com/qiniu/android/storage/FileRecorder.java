// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: a Recorder whose
// records would live as files in a directory; it makes the directory.
package com.qiniu.android.storage;

import java.io.File;
import java.io.IOException;

public final class FileRecorder implements Recorder {
    private final File directory;

    public FileRecorder(String directory) throws IOException {
        this.directory = new File(directory);
        if (!this.directory.isDirectory() && !this.directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
