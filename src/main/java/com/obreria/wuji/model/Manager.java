/*
 * Holds four int settings with getters and setters and no logic. isShowAdvertise is stored as an
 * int rather than a boolean, so callers read it by comparing numbers.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

public class Manager implements Serializable{

    private int id;

    private int startCount;

    /**
     * Not a boolean; any int, including values other than 0 or 1, can be stored.
     */
    private int isShowAdvertise;

    private int notVipOdds;

    public int getId() {
        return id;
    }

    public int getIsShowAdvertise() {
        return isShowAdvertise;
    }

    public int getNotVipOdds() {
        return notVipOdds;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsShowAdvertise(int isShowAdvertise) {
        this.isShowAdvertise = isShowAdvertise;
    }

    public void setNotVipOdds(int notVipOdds) {
        this.notVipOdds = notVipOdds;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

}
