package com.obreria.wuji.model;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.Table;

import java.io.Serializable;

/**
 * A notification of the server. isReaded 0 = unread.
 */
@Table(tableName = "SystemMessage")
public class SystemMessage implements Serializable {
    private static final long serialVersionUID = 8240917731150684729L;

    @Column(column = "id")
    private int id;
    @Column(column = "title")
    private String title;
    @Column(column = "content")
    private String content;
    @Column(column = "createDate")
    private String createDate;
    @Column(column = "isReaded")
    private int isReaded;
    @Column(column = "type")
    private int type;
    @Column(column = "url")
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
