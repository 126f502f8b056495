/*
 * Carries the outcome of adding one diary: ids, creation date, counts and an add flag, set through
 * setters and read through getters with no other logic. Every field starts at its default, 0,
 * false or null, until a setter runs.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

public class AddDiaryResult implements Serializable {
    /**
     * Fixed stream id; changing it makes Java deserialization of instances written with the old
     * value fail.
     */
    private static final long serialVersionUID = -1241112647396562868L;

    private String createDate;
    private int diaryId;
    private int fromType;
    /**
     * Reached through isAdd() and setAdd(), so bean-style tools see a property named add while the
     * field itself is named isAdd.
     */
    private boolean isAdd;
    private String localId;
    private int starCount;
    private int writeUpCount;

    public String getCreateDate() {
        return createDate;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public int getFromType() {
        return fromType;
    }

    public String getLocalId() {
        return localId;
    }

    public int getStarCount() {
        return starCount;
    }

    public int getWriteUpCount() {
        return writeUpCount;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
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

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setWriteUpCount(int writeUpCount) {
        this.writeUpCount = writeUpCount;
    }
}
