package com.obreria.wuji.model;

/**
 * A finished payment, posted on the EventBus; payType is the vipType bought.
 */
public class PayInfo {
    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
