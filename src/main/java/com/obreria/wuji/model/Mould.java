/*
 * Holds one template record: id, local id, creation date, title, content, description and two int
 * background settings. The class has only getters and setters, performs no checks, and leaves
 * unset fields at 0 or null.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

public class Mould implements Serializable{

    /**
     * The server-side id is an int, while localId below is text, so the two are set and compared
     * separately.
     */
    private int id;
    private String createDate;
    private String content;
    private String title;
    /**
     * Both are ints with no range check in this class.
     */
    private int sysBg;
    private int sysBgColor;
    private String localId;

    /**
     * A free-text field kept apart from title and content.
     */
    private String desc;

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getLocalId() {
        return localId;
    }

    public int getSysBg() {
        return sysBg;
    }

    public int getSysBgColor() {
        return sysBgColor;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setSysBg(int sysBg) {
        this.sysBg = sysBg;
    }

    public void setSysBgColor(int sysBgColor) {
        this.sysBgColor = sysBgColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
