package com.obreria.wuji.model;

import java.io.Serializable;

/**
 * An announcement. type: 2 any button closes it, 3 and 7 open the VIP page, 4 opens url in the browser,
 * others open url in the app; userLevel: 0 all users, 1 non-VIP, 2 forever VIP, 3 other VIP.
 */
public class Announcement implements Serializable {
    private static final long serialVersionUID = 6785123462134986150L;

    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private String imgUrl;
    private String url;
    private int type;
    private int userLevel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
