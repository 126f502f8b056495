/*
 * Holds sensitive-word settings: a check flag, a sharing level, an update date and the list of
 * SensitiveWord entries. Values are only stored and returned, and no method applies them to any
 * text.
 */
package com.obreria.wuji.model;

import java.io.Serializable;
import java.util.List;

public class Sensitive implements Serializable{

    /**
     * An int flag, not a boolean, so callers compare numbers.
     */
    private int isCheck;
    private int shareSensitiveLevel;
    private String updateDate;

    /**
     * Stored by reference, so later changes to the caller's list show through.
     */
    private List<SensitiveWord> sensitiveList;

    public int getIsCheck() {
        return isCheck;
    }

    public List<SensitiveWord> getSensitiveList() {
        return sensitiveList;
    }

    public int getShareSensitiveLevel() {
        return shareSensitiveLevel;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setSensitiveList(List<SensitiveWord> sensitiveList) {
        this.sensitiveList = sensitiveList;
    }

    public void setShareSensitiveLevel(int shareSensitiveLevel) {
        this.shareSensitiveLevel = shareSensitiveLevel;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
