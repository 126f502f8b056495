package com.obreria.wuji.model;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.PrimaryKey;
import com.obreria.wuji.db.Table;

import java.io.Serializable;

/**
 * An exported PDF file of the user.
 */
@Table(tableName = "PDF")
public class PDF implements Serializable {
    private static final long serialVersionUID = 2196371926385641872L;

    @PrimaryKey(column = "id")
    private int id;
    @Column(column = "userId")
    private int userId;
    @Column(column = "name")
    private String name;
    @Column(column = "size")
    private String size;
    @Column(column = "count")
    private int count;
    @Column(column = "createDate")
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
