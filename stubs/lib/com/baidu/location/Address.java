// Stand-in for the Baidu location SDK (com.baidu.location, BaiduLBS), which no registry serves: the
// street address of a fix; address is the whole address line.
package com.baidu.location;

public final class Address {
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
