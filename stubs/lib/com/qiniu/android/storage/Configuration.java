// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: the settings of
// an UploadManager. Sizes are in bytes, timeouts in seconds.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

public final class Configuration {
    public final Zone zone;
    public final boolean useHttps;
    public final int connectTimeout;
    public final int responseTimeout;
    public final int chunkSize;
    public final int putThreshold;
    public final Recorder recorder;
    public final KeyGenerator keyGen;

    private Configuration(Builder builder) {
        zone = builder.zone;
        useHttps = builder.useHttps;
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        chunkSize = builder.chunkSize;
        putThreshold = builder.putThreshold;
        recorder = builder.recorder;
        keyGen = builder.keyGen;
    }

    public static class Builder {
        private Zone zone = FixedZone.zone0;
        private boolean useHttps = true;
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private int chunkSize = 2 * 1024 * 1024;
        private int putThreshold = 4 * 1024 * 1024;
        private Recorder recorder;
        private KeyGenerator keyGen;

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder connectTimeout(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            this.responseTimeout = seconds;
            return this;
        }

        public Builder chunkSize(int size) {
            this.chunkSize = size;
            return this;
        }

        public Builder putThreshold(int size) {
            this.putThreshold = size;
            return this;
        }

        public Builder recorder(Recorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
