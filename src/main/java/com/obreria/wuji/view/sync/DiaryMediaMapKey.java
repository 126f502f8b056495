/*
 * Mutable, serializable holder linking an old numeric diary id to a new numeric and local diary
 * id, a local media id and an int source type; toString joins all five fields into one string.
 */
package com.obreria.wuji.view.sync;

import java.io.Serializable;

public class DiaryMediaMapKey implements Serializable {

    private int oldDiaryId=0;
    private int newDiaryId=0;
    private String newLocalDiaryId="";
    private String localMediaId="";
    private int fromType=0;

    public int getFromType() {
        return fromType;
    }

    public String getLocalMediaId() {
        return localMediaId;
    }

    public int getNewDiaryId() {
        return newDiaryId;
    }

    public String getNewLocalDiaryId() {
        return newLocalDiaryId;
    }

    public int getOldDiaryId() {
        return oldDiaryId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setLocalMediaId(String localMediaId) {
        this.localMediaId = localMediaId;
    }

    public void setNewDiaryId(int newDiaryId) {
        this.newDiaryId = newDiaryId;
    }

    public void setNewLocalDiaryId(String newLocalDiaryId) {
        this.newLocalDiaryId = newLocalDiaryId;
    }

    public void setOldDiaryId(int oldDiaryId) {
        this.oldDiaryId = oldDiaryId;
    }

    @Override
    public String toString() {
        // The leading "" makes + join text instead of adding the two ints; for oldDiaryId 1,
        // newDiaryId 23, empty strings and fromType 0 the result is "1230", not 24. No separator
        // is placed between fields.
        return oldDiaryId+""+newDiaryId+newLocalDiaryId+localMediaId+fromType;
    }
}
