package com.obreria.wuji.model;

/**
 * Whether QQ and WeChat are bound: "1" bound, "0" not.
 */
public class BindStatus {
    private String isBindQQ;
    private String isBindWx;

    public String getIsBindQQ() {
        return isBindQQ;
    }

    public void setIsBindQQ(String isBindQQ) {
        this.isBindQQ = isBindQQ;
    }

    public String getIsBindWx() {
        return isBindWx;
    }

    public void setIsBindWx(String isBindWx) {
        this.isBindWx = isBindWx;
    }
}
