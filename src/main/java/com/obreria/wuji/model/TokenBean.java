/*
 * Carries four upload token strings, one for each kind named by the fields. The class stores and
 * returns them unchanged and makes no check that any of them is present.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

public class TokenBean implements Serializable {

    /**
     * Each field starts as null and stays null until its setter runs.
     */
    private String backgroundUpToken;
    private String mediaUpToken;
    private String userUpToken;
    private String videoUpToken;

    public String getBackgroundUpToken() {
        return backgroundUpToken;
    }

    public String getMediaUpToken() {
        return mediaUpToken;
    }

    public String getUserUpToken() {
        return userUpToken;
    }

    public String getVideoUpToken() {
        return videoUpToken;
    }

    public void setBackgroundUpToken(String backgroundUpToken) {
        this.backgroundUpToken = backgroundUpToken;
    }

    public void setMediaUpToken(String mediaUpToken) {
        this.mediaUpToken = mediaUpToken;
    }

    public void setUserUpToken(String userUpToken) {
        this.userUpToken = userUpToken;
    }

    public void setVideoUpToken(String videoUpToken) {
        this.videoUpToken = videoUpToken;
    }
}
