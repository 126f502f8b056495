// Stand-in for the Baidu location SDK (com.baidu.location, BaiduLBS), which no registry serves: the
// listener a location client reports each fix to. The app starts no location client, so nothing
// calls it here.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
