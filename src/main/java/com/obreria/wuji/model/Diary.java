package com.obreria.wuji.model;

import android.text.TextUtils;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.PrimaryKey;
import com.obreria.wuji.db.Table;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One diary, as the server sends it (Gson) and as the LocalDiary and CacheDiary tables keep it.
 * Rows are keyed by localDiaryId; id is a plain column. The columns are the ones DiaryQuery reads.
 */
@Table(tableName = "LocalDiary")
public class Diary implements Serializable, Comparable<Diary>, Cloneable {
    private static final long serialVersionUID = 4326826181349217384L;

    @Column(column = "id")
    private int id;
    @Column(column = "localId")
    private String localId;
    @Column(column = "fontType")
    private String fontType;
    @Column(column = "fromType")
    private int fromType;
    @Column(column = "title")
    private String title;
    @Column(column = "localCategoryId")
    private String localCategoryId;
    @Column(column = "diaryId")
    private int diaryId;
    @Column(column = "oldId")
    private int oldId;
    @PrimaryKey(column = "localDiaryId", autoincrement = false)
    private String localDiaryId;
    @Column(column = "status")
    private int status;
    @Column(column = "userId")
    private int userId;
    @Column(column = "categoryId")
    private int categoryId;
    @Column(column = "categoryName")
    private String categoryName;
    @Column(column = "address")
    private String address;
    @Column(column = "colorHex")
    private String colorHex;
    @Column(column = "content")
    private String content;
    @Column(column = "createDate")
    private String createDate;
    @Column(column = "day")
    private String day;
    @Column(column = "isPassBy")
    private int isPassBy;
    @Column(column = "customDomain")
    private String customDomain;
    @Column(column = "backgroundUrl")
    private String backgroundUrl;
    @Column(column = "firstMediaUrl")
    private String firstMediaUrl;
    @Column(column = "firstMediaType")
    private int firstMediaType;
    @Column(column = "firstMediaUploadType")
    private int firstMediaUploadType;
    @Column(column = "time")
    private String time;
    @Column(column = "weather")
    private int weather;
    @Column(column = "week")
    private String week;
    @Column(column = "weekday")
    private int weekday;
    @Column(column = "yearAndMonth")
    private String yearAndMonth;
    @Column(column = "fontColor")
    private String fontColor;
    @Column(column = "fontSize")
    private int fontSize;
    @Column(column = "praiseCount")
    private int praiseCount;
    @Column(column = "updateCount")
    private int updateCount;
    @Column(column = "updateDate")
    private String updateDate;
    @Column(column = "deleteIdsString")
    private String deleteIdsString;
    @Column(column = "delMediaLocalIds")
    private String delMediaLocalIds;
    @Column(column = "mediaTypesString")
    private String mediaTypesString;
    @Column(column = "mediaUrlsString")
    private String mediaUrlsString;
    @Column(column = "isQiniusString")
    private String isQiniusString;
    @Column(column = "lastUpdateDate")
    private String lastUpdateDate;
    @Column(column = "dateTime")
    private String dateTime;
    private List<MediaChildren> mediaChildren;
    private String shareUrl;
    private String qiniiuUrl;
    private int isWeekGoneDiary;
    private int isMonthGoneDiary;
    private int isYearGoneDiary;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalCategoryId() {
        return localCategoryId;
    }

    public void setLocalCategoryId(String localCategoryId) {
        this.localCategoryId = localCategoryId;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public int getOldId() {
        return oldId;
    }

    public void setOldId(int oldId) {
        this.oldId = oldId;
    }

    public String getLocalDiaryId() {
        return localDiaryId;
    }

    public void setLocalDiaryId(String localDiaryId) {
        this.localDiaryId = localDiaryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getIsPassBy() {
        return isPassBy;
    }

    public void setIsPassBy(int isPassBy) {
        this.isPassBy = isPassBy;
    }

    public String getCustomDomain() {
        return customDomain;
    }

    public void setCustomDomain(String customDomain) {
        this.customDomain = customDomain;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getFirstMediaUrl() {
        return firstMediaUrl;
    }

    public void setFirstMediaUrl(String firstMediaUrl) {
        this.firstMediaUrl = firstMediaUrl;
    }

    public int getFirstMediaType() {
        return firstMediaType;
    }

    public void setFirstMediaType(int firstMediaType) {
        this.firstMediaType = firstMediaType;
    }

    public int getFirstMediaUploadType() {
        return firstMediaUploadType;
    }

    public void setFirstMediaUploadType(int firstMediaUploadType) {
        this.firstMediaUploadType = firstMediaUploadType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public void setYearAndMonth(String yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getDeleteIdsString() {
        return deleteIdsString;
    }

    public void setDeleteIdsString(String deleteIdsString) {
        this.deleteIdsString = deleteIdsString;
    }

    public String getDelMediaLocalIds() {
        return delMediaLocalIds;
    }

    public void setDelMediaLocalIds(String delMediaLocalIds) {
        this.delMediaLocalIds = delMediaLocalIds;
    }

    public String getMediaTypesString() {
        return mediaTypesString;
    }

    public void setMediaTypesString(String mediaTypesString) {
        this.mediaTypesString = mediaTypesString;
    }

    public String getMediaUrlsString() {
        return mediaUrlsString;
    }

    public void setMediaUrlsString(String mediaUrlsString) {
        this.mediaUrlsString = mediaUrlsString;
    }

    public String getIsQiniusString() {
        return isQiniusString;
    }

    public void setIsQiniusString(String isQiniusString) {
        this.isQiniusString = isQiniusString;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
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

    public String getQiniiuUrl() {
        return qiniiuUrl;
    }

    public void setQiniiuUrl(String qiniiuUrl) {
        this.qiniiuUrl = qiniiuUrl;
    }

    public int getIsWeekGoneDiary() {
        return isWeekGoneDiary;
    }

    public void setIsWeekGoneDiary(int isWeekGoneDiary) {
        this.isWeekGoneDiary = isWeekGoneDiary;
    }

    public int getIsMonthGoneDiary() {
        return isMonthGoneDiary;
    }

    public void setIsMonthGoneDiary(int isMonthGoneDiary) {
        this.isMonthGoneDiary = isMonthGoneDiary;
    }

    public int getIsYearGoneDiary() {
        return isYearGoneDiary;
    }

    public void setIsYearGoneDiary(int isYearGoneDiary) {
        this.isYearGoneDiary = isYearGoneDiary;
    }

    /**
     * The letter paper to show behind the text, or null when there is none ("None" or empty). A
     * bare file key is prefixed with customDomain.
     */
    public String getDiaryBackground() {
        if (TextUtils.isEmpty(backgroundUrl) || "None".equals(backgroundUrl)) {
            return null;
        }
        if (TextUtils.isEmpty(customDomain) || backgroundUrl.startsWith("http") || backgroundUrl.startsWith("/")) {
            return backgroundUrl;
        }
        return customDomain + backgroundUrl;
    }

    /**
     * True once the server has given the diary its id.
     */
    public boolean isSync() {
        return diaryId > 0;
    }

    /**
     * True when a diary of the week, month or year before exists for this diary's date.
     */
    public boolean hasTunnelDiary() {
        return isWeekGoneDiary == 1 || isMonthGoneDiary == 1 || isYearGoneDiary == 1;
    }

    /**
     * A shallow copy: the media list is shared.
     */
    public Diary cloneDiary() {
        try {
            return (Diary) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Newest first: diaries sort by createDate, descending.
     */
    @Override
    public int compareTo(Diary o) {
        String other = o.createDate == null ? "" : o.createDate;
        return other.compareTo(createDate == null ? "" : createDate);
    }

    /**
     * Diaries with a server id match by diaryId; diaries without one by localDiaryId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Diary)) return false;
        Diary diary = (Diary) o;
        if (diaryId > 0 || diary.diaryId > 0) {
            return diaryId == diary.diaryId;
        }
        return localDiaryId != null && localDiaryId.equals(diary.localDiaryId);
    }

    @Override
    public int hashCode() {
        return diaryId > 0 ? diaryId : Objects.hashCode(localDiaryId);
    }
}
