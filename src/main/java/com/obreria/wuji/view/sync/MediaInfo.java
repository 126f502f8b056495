/*
 * Mutable, serializable pair of a media key string and an int media type, both given to the
 * constructor, plus a local media id that only the setter assigns. The constants give the type
 * codes and two upload-state codes.
 */
package com.obreria.wuji.view.sync;

import java.io.Serializable;

/**
 * 存放媒体的名称和类型
 */
public final class MediaInfo implements Serializable {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Upload-state codes; no field of this class stores them.
     */
    public static final int UN_UPLOAD = 0;
    public static final int UPLOAD = 1;


    private String key;
    private int type;






    /**
     * Not set by the constructor, so it stays null until setLocalMediaId is called.
     */
    private String localMediaId;
    public MediaInfo(String key,int type){
        this.key=key;
        this.type=type;
    }


    public String getKey() {
        return key;
    }


    public String getLocalMediaId() {
        return localMediaId;
    }

    public int getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public void setLocalMediaId(String localMediaId) {
        this.localMediaId = localMediaId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
