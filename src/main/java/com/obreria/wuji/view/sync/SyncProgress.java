/*
 * Serializable progress message carrying a status code, an optional Diary and an optional text.
 * The constructors set only the status, with or without the diary, and the message is set only
 * through its setter. All fields stay mutable after construction.
 */
package com.obreria.wuji.view.sync;

import com.obreria.wuji.model.Diary;

import java.io.Serializable;

/**
 * 同步进度facade，既可包含状态信息，也可包含数据对象信息
 */
public class SyncProgress implements Serializable {

    /**
     * Status codes run from 0 to 7 with no gaps; status accepts any int, so these are not checked.
     */
    public static final int SYNC_STATUS_START = 0;
    public static final int SYNC_STATUS_IMAGE = 1;
    public static final int SYNC_STATUS_VIDEO = 2;
    public static final int SYNC_STATUS_COMPLETE = 3;
    public static final int SYNC_STATUS_LOADING = 4;
    public static final int SYNC_STATUS_REFRESH = 5;
    public static final int SYNC_STATUS_UPDATE = 6;
    public static final int SYNC_STATUS_DELETE = 7;


    /**
     * 日记对象，可为空
     */
    private Diary diary;
    /**
     * 消息
     */
    private String message;

    /**
     * 状态：{@link #SYNC_STATUS_START}
     * {@link #SYNC_STATUS_COMPLETE}
     * {@link #SYNC_STATUS_IMAGE}
     * {@link #SYNC_STATUS_VIDEO}
     * {@link #SYNC_STATUS_LOADING}
     * {@link #SYNC_STATUS_REFRESH}
     * {@link #SYNC_STATUS_UPDATE}
     * {@link #SYNC_STATUS_DELETE}
     */
    private int status;

    /**
     * Leaves diary and message null.
     */
    public SyncProgress(int status) {
        this.status = status;
    }

    /**
     * Leaves message null; diary may also be null.
     */
    public SyncProgress(int status, Diary diary) {
        this.status = status;
        this.diary = diary;
    }

    public Diary getDiary() {
        return diary;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setDiary(Diary diary) {
        this.diary = diary;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Replaces the status in place, so the same object can be reused for a later stage.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
