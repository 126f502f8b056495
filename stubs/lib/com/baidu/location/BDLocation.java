// Stand-in for the Baidu location SDK (com.baidu.location, BaiduLBS), which no registry serves: a
// location fix with its street address. Only the members the app calls.
package com.baidu.location;

public class BDLocation {
    private final Address address;

    public BDLocation(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
