package com.obreria.wuji.model;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of MediaAArBean objects. The list is held by reference and is null until set.
 */
public class MediaListBean implements Serializable {

    private static final long serialVersionUID = -4815179363060621623L;

    private List<MediaAArBean> beanList;

    public List<MediaAArBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<MediaAArBean> beanList) {
        this.beanList = beanList;
    }
}
