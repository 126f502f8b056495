/*
 * Serves as a message object made of an int type code and at most one payload, a count, Diary,
 * Mould or Passer. Each constructor sets the type plus the payload it takes, and the other payload
 * fields stay null or 0. Readers pick the payload getter that fits the type, because the class
 * itself never ties a code to a payload.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

public class Event implements Serializable {

    /**
     * Codes for the type field; no check in this class limits type to these values, so any int is
     * accepted.
     */
    public static final int UPDATE_USER=1;
    public static final int LOG_OFF=2;
    public static final int UPDATE_TUNNEL_DATE=13124;
    public static final int UPDATE_USER_INFO =3;
    public static final int ADD_DIARY_SUCCESS =4;
    public static final int ADD_CATEGORY_SUCCESS =5;
    public static final int DELETE_CATEGORY_SUCCESS =6;
    public static final int UP_VIP_SIZE =7;
    public static final int LOGIN_SUCCESS =8;
    public static final int UPDATE_THEME =9;
    public static final int UPDATE_DIARY_SUCCESS =14;
    public static final int RECOVERY_DIARY_SUCCESS =15;
    public static final int ADD_MOULD =1232119;
    public static final int EDIT_MOULD =123219;
    public static final int SELECT_MOULD =11113219;
    public static final int SHOW_USER_MOULD =12311219;
    public static final int HIDE_USER_MOULD =12311219;
    public static final int UPDATE_ADAPTER_LIST_THEME =19;
    public static final int SHOW_PASSER_DETAIL =100;
    public static final int UPDATE_PASSER_SUCCESS =33;
    public static final int UPDATE_PASSER_COLLECTION=35;
    public static final int UPDATE_IMAGE_COUNT=101;
    public static final int UPDATE_VIDEO_COUNT=102;
    public static final int LOGOUT=404;




    /**
     * Set by every constructor, and the only field that setType can change later.
     */
    private int type;

    /**
     * Only the (int, int) constructor sets this; every other constructor leaves it 0.
     */
    private int count;
    private Diary diary;
    private Mould mould;

    private Passer passer;

    /**
     * Carries no payload: count stays 0 and diary, mould and passer stay null.
     */
    public Event(int type) {
        this.type=type;
    }

    public Event(int type, Mould mould) {
        this.type = type;
        this.mould = mould;
    }

    public Event(int type, Diary diary) {
        this.type=type;
        this.diary=diary;
    }


    public Event(int type, Passer passer) {
        this.type = type;
        this.passer = passer;
    }

    public Event(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public Diary getDiary() {
        return diary;
    }

    public Mould getMould() {
        return mould;
    }

    public Passer getPasser() {
        return passer;
    }

    public int getType() {
        return type;
    }



    /**
     * Changes only the code; whatever payload the constructor stored stays in place.
     */
    public void setType(int type) {
        this.type = type;
    }


}
