package com.obreria.wuji.model;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.Table;

import java.io.Serializable;

/**
 * A diary shared to the passer feed. isPraise and isCollection: 1 = yes. Posts match by diaryId.
 */
@Table(tableName = "Passer")
public class Passer implements Serializable {
    private static final long serialVersionUID = -4468317013452190917L;

    @Column(column = "id")
    private int id;
    @Column(column = "diaryId")
    private int diaryId;
    @Column(column = "userId")
    private int userId;
    @Column(column = "localDiaryId")
    private String localDiaryId;
    @Column(column = "localId")
    private String localId;
    @Column(column = "fromType")
    private int fromType;
    @Column(column = "nickName")
    private String nickName;
    @Column(column = "avatarUrl")
    private String avatarUrl;
    @Column(column = "content")
    private String content;
    @Column(column = "createDate")
    private String createDate;
    @Column(column = "passbyDate")
    private String passbyDate;
    @Column(column = "isVip")
    private int isVip;
    @Column(column = "praiseCount")
    private int praiseCount;
    @Column(column = "isPraise")
    private int isPraise;
    @Column(column = "isCollection")
    private int isCollection;
    @Column(column = "browseCount")
    private int browseCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLocalDiaryId() {
        return localDiaryId;
    }

    public void setLocalDiaryId(String localDiaryId) {
        this.localDiaryId = localDiaryId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    public String getPassbyDate() {
        return passbyDate;
    }

    public void setPassbyDate(String passbyDate) {
        this.passbyDate = passbyDate;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Passer)) return false;
        return diaryId == ((Passer) o).diaryId;
    }

    @Override
    public int hashCode() {
        return diaryId;
    }
}
