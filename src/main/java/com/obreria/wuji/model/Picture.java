/*
 * Describes one picture or video entry of a diary and chooses which url to show for it. Its field
 * names Qnurl and qiniuUrl match the JSON keys that MediaChildren maps through SerializedName, so
 * a payload keyed the same way can fill either class when read by field name.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

/**
 * 图片对象
 */
public class Picture implements Serializable{

    private String videoThumbnail;
    private int mediaType;
    private int diaryId;
    private String createDate;
    private int userId;
    private int fromType;
    private int id;
    /**
     * An int despite its name, matching the int that MediaChildren reads under the same key.
     */
    private int qiniuUrl;
    /**
     * Capitalised to match the JSON key, reached through getQnurl and setQnurl.
     */
    private String Qnurl;
    private String localDiaryId;
    private String localMediaId;
    private String url;

    // 图片显示Qnurl，其他类型显示视频缩略图
    public String getShowUrl() {
        // Only mediaType 1 takes this branch; 2, an unset 0 or any other value returns the video
        // thumbnail, which may be null. Example: a video with mediaType 2 returns videoThumbnail.
        if (mediaType == 1) {
            return getQnurl();
        }
        return getVideoThumbnail();
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public int getFromType() {
        return fromType;
    }

    public int getId() {
        return id;
    }

    public String getLocalDiaryId() {
        return localDiaryId;
    }

    public String getLocalMediaId() {
        return localMediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getQiniuUrl() {
        return qiniuUrl;
    }

    public String getQnurl() {
        return Qnurl;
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

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalDiaryId(String localDiaryId) {
        this.localDiaryId = localDiaryId;
    }

    public void setLocalMediaId(String localMediaId) {
        this.localMediaId = localMediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setQiniuUrl(int qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
    }

    public void setQnurl(String qnurl) {
        Qnurl = qnurl;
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
}
