// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: a region with
// fixed upload hosts; zone0 is East China.
package com.qiniu.android.common;

public final class FixedZone extends Zone {
    public static final FixedZone zone0 = new FixedZone(new String[]{"upload.qiniup.com", "up.qiniup.com"});

    private final String[] upDomains;

    public FixedZone(String[] upDomains) {
        this.upDomains = upDomains.clone();
    }

    @Override
    public String upHost() {
        return upDomains[0];
    }
}
