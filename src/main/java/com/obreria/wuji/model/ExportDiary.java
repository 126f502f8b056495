/*
 * Bundles one diary's text, place, category, font settings, weather, weekday and attached media
 * into a single serializable record. Data enters only through the setters and leaves through the
 * getters, and no method converts or checks any value. Unset numbers read as 0 and unset strings
 * or the list read as null.
 */
package com.obreria.wuji.model;

import java.io.Serializable;
import java.util.List;

public class ExportDiary implements Serializable{
    /**
     * Fixed stream id; altering it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5484468412454754L;

    private String address;
    private int categoryId;
    private String categoryName;
    private String content;
    private String createDate;
    private int diaryId;
    /**
     * Colour is held as text and size as an int, and no format or range is checked here.
     */
    private String fontColor;
    private int fontSize;
    private String fontType;
    /**
     * Both are plain ints with no range check, so any value passes through.
     */
    private int weather;
    private int weekday;
    /**
     * Java serialization of this record also writes each element, which works because
     * MediaChildren is serializable through BaseModel.
     */
    private List<MediaChildren> medialist;

    public String getAddress() {
        return address;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontType() {
        return fontType;
    }

    public int getWeather() {
        return weather;
    }

    public int getWeekday() {
        return weekday;
    }

    public List<MediaChildren> getMedialist() {
        return medialist;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getMedialist.
     */
    public void setMedialist(List<MediaChildren> medialist) {
        this.medialist = medialist;
    }


}
