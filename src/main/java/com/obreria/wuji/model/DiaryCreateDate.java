/*
 * Maps one row of the DiaryCreateDate table to an object, using the Column and PrimaryKey
 * annotations to pair each field with a column name. Getters and setters only copy values in and
 * out.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.PrimaryKey;
import com.obreria.wuji.db.Table;

/**
 * The annotation names the table that rows of this class belong to.
 */
@Table(tableName = "DiaryCreateDate")
public class DiaryCreateDate implements Serializable {

    /**
     * A plain column, separate from the key field mid below.
     */
    @Column(column = "id")
    private int id;

    @Column(column = "localDiaryId")
    private String localDiaryId;

    /** the server id and the diary's localId, which the sync writes (DiarySyncTask.addNewDiaries) */
    @Column(column = "diaryId")
    private int diaryId;

    @Column(column = "localId")
    private String localId;

    /**
     * mid, not id, is the key column, so two rows may share an id but not a mid.
     */
    @PrimaryKey(column = "mid")
    private int mid;

    @Column(column = "createDate")
    private String createDate;

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public String getLocalDiaryId() {
        return localDiaryId;
    }

    public int getMid() {
        return mid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalDiaryId(String localDiaryId) {
        this.localDiaryId = localDiaryId;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}
