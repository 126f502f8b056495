package com.obreria.wuji.model;

import java.util.List;

/**
 * A passer post with its author's page and the diary's media.
 */
public class PasserDetail extends Passer {
    private static final long serialVersionUID = -2751532718870245539L;

    private String userBGUrl;
    private String signature;
    private int starCount;
    private int weather;
    private List<MediaChildren> mediaChildren;
    private String shareUrl;

    public String getUserBGUrl() {
        return userBGUrl;
    }

    public void setUserBGUrl(String userBGUrl) {
        this.userBGUrl = userBGUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public List<MediaChildren> getMediaChildren() {
        return mediaChildren;
    }

    public void setMediaChildren(List<MediaChildren> mediaChildren) {
        this.mediaChildren = mediaChildren;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
