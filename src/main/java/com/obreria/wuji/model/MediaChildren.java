/*
 * Describes one media item of a diary, an image or a video, as a row of the MediaLocal table and
 * as a Gson-readable object. Column annotations give the table column names, and SerializedName
 * changes the JSON key for three fields. equals decides whether two items are the same media by
 * trying the file name, the local media id, the server id and the raw url in turn, stopping at the
 * first match.
 */
package com.obreria.wuji.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.PrimaryKey;
import com.obreria.wuji.db.Table;

import app.util.CachePaths;
import app.util.FileUtils;

/**
 * Rows live in table MediaLocal, keyed by the localId field.
 */
@Table(tableName = "MediaLocal")
public class MediaChildren extends BaseModel {

    /**
     * Values meant for mediaType; Picture.getShowUrl tests for the same value 1 when choosing an
     * image url.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;//类型图片
    public static final int MEDIA_TYPE_VIDEO = 2;//类型视频
    /**
     * Upload state codes: 0 means not uploaded and 1 means uploaded.
     */
    public static final int UN_UPLOAD = 0;//未上传
    public static final int UPLOAD = 1;//上传成功

    private static final long serialVersionUID = -9181718264038714792L;
    @Column(column = "id")
    private int id;
    @Column(column = "diaryId")
    private int diaryId;
    @Column(column = "fileName")
    private String fileName;
    @Column(column = "url")
    private String url;
    @Column(column = "mediaType")
    private int mediaType;
    @Column(column = "fromType")
    private int fromType;
    /**
     * Gson reads and writes this under the JSON key Qnurl, while the table column stays qnUrl.
     */
    @Column(column = "qnUrl")
    @SerializedName(value = "Qnurl")
    private String qnUrl;
    @Column(column = "localMediaId")
    private String localMediaId;
    @Column(column = "localDiaryId")
    private String localDiaryId;
    @Column(column = "newDiaryId")
    private int newDiaryId;
    @Column(column = "newLocalDiaryId")
    private String newLocalDiaryId;
    @Column(column = "videoThumbnail")
    private String videoThumbnail;
    @Column(column = "userId")
    private int userId;
    /**
     * Gson maps the JSON key qiniuUrl onto this int, even though the column and field are named
     * upLoadType.
     */
    @Column(column = "upLoadType")
    @SerializedName("qiniuUrl")
    private int upLoadType;
    @Column(column = "isCheckUrl")
    private String isCheckUrl;
    /**
     * The table key; in JSON it appears as theLocalId.
     */
    @PrimaryKey(column = "localId")
    @SerializedName("theLocalId")
    private int localId;

    /**
     * Leaves every field at its default: ints 0 and strings null.
     */
    public MediaChildren() {
    }

    /**
     * Sets only id; for equals to match on id alone, the id must be non-zero and the other item's
     * url non-empty.
     */
    public MediaChildren(int id) {
        this.id = id;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFromType() {
        return fromType;
    }


    public int getId() {
        return id;
    }

    public String getIsCheckUrl() {
        return isCheckUrl;
    }

    public String getLocalDiaryId() {
        return localDiaryId;
    }

    public int getLocalId() {
        return localId;
    }

    public String getLocalMediaId() {
        return localMediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getNewDiaryId() {
        return newDiaryId;
    }

    public String getNewLocalDiaryId() {
        return newLocalDiaryId;
    }

    public String getQnUrl() {
        return qnUrl;
    }

    public int getUpLoadType() {
        return upLoadType;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCheckUrl(String isCheckUrl) {
        this.isCheckUrl = isCheckUrl;
    }

    public void setLocalDiaryId(String localDiaryId) {
        this.localDiaryId = localDiaryId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setLocalMediaId(String localMediaId) {
        this.localMediaId = localMediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setNewDiaryId(int newDiaryId) {
        this.newDiaryId = newDiaryId;
    }

    public void setNewLocalDiaryId(String newLocalDiaryId) {
        this.newLocalDiaryId = newLocalDiaryId;
    }

    public void setQnUrl(String qnUrl) {
        this.qnUrl = qnUrl;
    }

    public void setUpLoadType(int upLoadType) {
        this.upLoadType = upLoadType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    /**
     * The checks read only the argument's url, so a.equals(b) and b.equals(a) can give different
     * results. Example: argument url "x", this url "y", both localMediaId null and both ids 0, so
     * every check fails and the result is false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof MediaChildren) {
            MediaChildren children = (MediaChildren) o;
            // An argument with no url never matches, even if its ids equal this item's ids.
            if (TextUtils.isEmpty(children.url))
                return false;
            // Compares the file name taken from the argument's url with this item's url as it is
            // stored.
            if (CachePaths.fileNameOf(children.getUrl()).equals(this.url))
                return true;
            // Empty or null local media ids are skipped, so two items that both lack one do not
            // match on it.
            if (!TextUtils.isEmpty(children.localMediaId) && children.localMediaId.equals(this.localMediaId))
                return true;
            // Id 0 means no server id, so two items that both have 0 do not match here.
            if (children.id != 0 && children.id == this.id)
                return true;
            // Whether or not the file exists, the result is the plain comparison of the two url
            // strings.
            return FileUtils.exists(children.url) ? children.url.equals(this.url) :
                    children.url.equals(url);
        }
        // BaseModel declares no equals, so any other type falls back to Object reference equality.
        return super.equals(o);
    }
}
