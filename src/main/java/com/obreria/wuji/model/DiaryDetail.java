package com.obreria.wuji.model;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.Table;

/**
 * Stored in the DiaryDetail table; adds update and praise counters to the inherited AddDiary
 * fields. Column names match field names.
 */
@Table(tableName = "DiaryDetail")
public class DiaryDetail extends AddDiary {



    @Column(column = "updateCount")
    private int updateCount;
    @Column(column = "praiseCount")
    private int praiseCount;
    @Column(column = "updateDate")
    private String updateDate;


    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
