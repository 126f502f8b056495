package com.obreria.wuji.model;

import android.text.TextUtils;

import com.obreria.wuji.db.Column;

import java.io.Serializable;
import java.util.List;

/**
 * The fields of a written diary that DiaryDetail and UpdateDiary share.
 */
public class AddDiary implements Serializable {
    private static final long serialVersionUID = -7526178103345620349L;

    @Column(column = "id")
    private int id;
    @Column(column = "categoryId")
    private int categoryId;
    @Column(column = "categoryName")
    private String categoryName;
    @Column(column = "content")
    private String content;
    @Column(column = "createDate")
    private String createDate;
    @Column(column = "address")
    private String address;
    @Column(column = "weather")
    private int weather;
    @Column(column = "fontSize")
    private int fontSize;
    @Column(column = "fontColor")
    private String fontColor;
    @Column(column = "backgroundUrl")
    private String backgroundUrl;
    private List<MediaChildren> mediaChildren;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public List<MediaChildren> getMediaChildren() {
        return mediaChildren;
    }

    public void setMediaChildren(List<MediaChildren> mediaChildren) {
        this.mediaChildren = mediaChildren;
    }

    /**
     * The letter paper to show behind the text, or null when there is none ("None" or empty).
     */
    public String getDiaryBackground() {
        return TextUtils.isEmpty(backgroundUrl) || "None".equals(backgroundUrl) ? null : backgroundUrl;
    }
}
