/*
 * Pairs one Diary with a list of MediaAArBean entries so both travel as a single serializable
 * object.
 */
package com.obreria.wuji.model;

import java.io.Serializable;
import java.util.List;

public class MediaAArUpdateBean implements Serializable {

    private static final long serialVersionUID = -4186283228960585712L;

    private Diary diary;

    /**
     * Stored by reference, so later changes to the caller's list show through.
     */
    private List<MediaAArBean> beanList;

    public List<MediaAArBean> getBeanList() {
        return beanList;
    }

    public Diary getDiary() {
        return diary;
    }

    public void setBeanList(List<MediaAArBean> beanList) {
        this.beanList = beanList;
    }

    public void setDiary(Diary diary) {
        this.diary = diary;
    }
}
