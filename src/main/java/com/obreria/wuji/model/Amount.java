package com.obreria.wuji.model;

/**
 * VIP prices: the normal ones and the offer ones (Pre) that run for seconds more.
 */
public class Amount implements java.io.Serializable {
    private String halfYearPrice;
    private String yearPrice;
    private String foreverPrice;
    private String halfYearPrePrice;
    private String yearPrePrice;
    private String foreverPrePrice;
    private int seconds;
    private String tip;

    public String getHalfYearPrice() {
        return halfYearPrice;
    }

    public void setHalfYearPrice(String halfYearPrice) {
        this.halfYearPrice = halfYearPrice;
    }

    public String getYearPrice() {
        return yearPrice;
    }

    public void setYearPrice(String yearPrice) {
        this.yearPrice = yearPrice;
    }

    public String getForeverPrice() {
        return foreverPrice;
    }

    public void setForeverPrice(String foreverPrice) {
        this.foreverPrice = foreverPrice;
    }

    public String getHalfYearPrePrice() {
        return halfYearPrePrice;
    }

    public void setHalfYearPrePrice(String halfYearPrePrice) {
        this.halfYearPrePrice = halfYearPrePrice;
    }

    public String getYearPrePrice() {
        return yearPrePrice;
    }

    public void setYearPrePrice(String yearPrePrice) {
        this.yearPrePrice = yearPrePrice;
    }

    public String getForeverPrePrice() {
        return foreverPrePrice;
    }

    public void setForeverPrePrice(String foreverPrePrice) {
        this.foreverPrePrice = foreverPrePrice;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
