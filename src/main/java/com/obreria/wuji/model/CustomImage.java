package com.obreria.wuji.model;

import java.io.Serializable;

/**
 * A letter paper that the user uploaded.
 */
public class CustomImage implements Serializable {
    private static final long serialVersionUID = 5013265129581047761L;

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
