/*
 * Persistent record for one media file, mapped by the Table, PrimaryKey and Column annotations
 * onto the MediaDetect table, with each field stored in the column named in its annotation. It
 * links a user id and a diary id to the file's name, its image or video type, an upload flag, a
 * float "abnormal" value and a sync timestamp string. A new object starts as an image named
 * DEFAULT_IMAGE_NAME, with zero ints and floats and null strings, until the setters fill it.
 */
package com.obreria.wuji.view.sync;

import java.io.Serializable;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.PrimaryKey;
import com.obreria.wuji.db.Table;

@Table(tableName = "MediaDetect")
public class MediaDetect implements Serializable {
    /**
     * Values accepted in fileType; a new record holds TYPE_IMAGE until setFileType is called.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * Placeholder file name held by fileName until setFileName replaces it.
     */
    public static final String DEFAULT_IMAGE_NAME = "default_image_name.jpg";

    /**
     *主键
     */
    @PrimaryKey(column ="mid" )
    private int mid;

    @Column(column = "userId")
    private int userId;

    /**
     * Stored as text, unlike the int userId, so the column holds whatever string the caller sets
     * and is null on a new record.
     */
    @Column(column = "diaryId")
    private String diaryId;

    /**
     * Kept as an int column rather than a boolean, so any int can be stored; a new record holds 0.
     */
    @Column(column = "isUpload")
    private int isUpload;


    /**
     *
     * 当前介质的类型：{@link #TYPE_IMAGE}
     * 	               {@link #TYPE_VIDEO}
     */
    @Column(column = "fileType")
    private int fileType = TYPE_IMAGE;

    /**
     * 文件名
     */
    @Column(column = "fileName")
    private String fileName = DEFAULT_IMAGE_NAME;

    /**
     * Plain float column with no range enforced here; a new record holds 0.0f.
     */
    @Column(column = "abnormal")
    private float abnormal;

    /**
     * 同步时间戳
     */
    @Column(column = "syncTimestamp")
    private String syncTimestamp;


    public float getAbnormal() {
        return abnormal;
    }


    public String getDiaryId() {
        return diaryId;
    }


    public String getFileName() {
        return fileName;
    }


    public int getFileType() {
        return fileType;
    }

    public int getIsUpload(){
        return isUpload;
    }


    public int getMid() {
        return mid;
    }


    public String getSyncTimestamp() {
        return syncTimestamp;
    }


    public int getUserId() {
        return userId;
    }



    public void setAbnormal(float abnormal) {
        this.abnormal = abnormal;
    }


    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }



    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public void setFileType(int fileType) {
        this.fileType = fileType;
    }


    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }


    public void setSyncTimestamp(String syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }


}
