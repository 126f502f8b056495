/*
 * A mutable event object that pairs one of the SYNC_STATUS_* codes with an optional diary and
 * message. The diary detail screen posts it with SYNC_STATUS_DELETE when a diary is deleted, and
 * it refreshes when it receives UPDATE or COMPLETE.
 */
package com.obreria.wuji.view.async;

import com.obreria.wuji.model.Diary;

import java.io.Serializable;

public class SyncProgress implements Serializable {

    /**
     * 同步完成
     */
    public static final int SYNC_STATUS_COMPLETE = 3;
    /**
     * 开始同步
     */
    public static final int SYNC_STATUS_START = 0;
    /**
     * 同步图片
     */
    public static final int SYNC_STATUS_IMAGE = 1;
    /**
     * 同步视频
     */
    public static final int SYNC_STATUS_VIDEO = 2;
    /**
     * 正在加载
     */
    public static final int SYNC_STATUS_LOADING = 4;
    /**
     * 刷新
     */
    public static final int SYNC_STATUS_REFRESH = 5;
    /**
     * 更新
     */
    public static final int SYNC_STATUS_UPDATE = 6;
    /**
     * 删除日记
     */
    public static final int SYNC_STATUS_DELETE = 7;

    /**
     * Holds one of the SYNC_STATUS_* codes, 0 to 7; neither the constructors nor the setter check
     * that the value falls in this range.
     */
    private int status;
    private String message;

    private Diary diary;

    /**
     * Leaves diary and message null; use the two-argument constructor when receivers need the
     * affected diary.
     */
    public SyncProgress(int status) {
        this.status = status;
    }

    public SyncProgress(int status, Diary diary) {
        this.status = status;
        this.diary = diary;
    }

    public int getStatus() {
        return status;
    }

    public Diary getDiary() {
        return diary;
    }

    public void setDiary(Diary diary) {
        this.diary = diary;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
