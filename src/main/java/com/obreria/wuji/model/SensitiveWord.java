/*
 * Maps one row of the SensitiveWord table to a word and its level, using Column and PrimaryKey to
 * name each column. Getters and setters only copy values, with no check on the level or on the
 * text.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.PrimaryKey;
import com.obreria.wuji.db.Table;

@Table(tableName = "SensitiveWord")
public class SensitiveWord implements Serializable{

    /**
     * A plain column, separate from the key field mid.
     */
    @Column(column = "id")
    private int id;

    /**
     * The table key, so two rows can share an id but not a mid.
     */
    @PrimaryKey(column = "mid")
    private int mid;

    /**
     * Any int is accepted; this class sets no range for the level.
     */
    @Column(column = "sensitiveLevel")
    private int sensitiveLevel;

    @Column(column = "sensitiveName")
    private String sensitiveName;

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public int getSensitiveLevel() {
        return sensitiveLevel;
    }

    public String getSensitiveName() {
        return sensitiveName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setSensitiveLevel(int sensitiveLevel) {
        this.sensitiveLevel = sensitiveLevel;
    }

    public void setSensitiveName(String sensitiveName) {
        this.sensitiveName = sensitiveName;
    }
}
