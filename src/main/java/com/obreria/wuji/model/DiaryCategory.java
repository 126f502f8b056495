package com.obreria.wuji.model;

import android.text.TextUtils;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.Table;

import java.io.Serializable;
import java.util.Objects;

/**
 * A diary category. Synced categories match by categoryId, local ones by localId. colorHex has no '#'.
 */
@Table(tableName = "DiaryCategory")
public class DiaryCategory implements Serializable {
    private static final long serialVersionUID = -2417359468193626931L;

    @Column(column = "id")
    private int id;
    @Column(column = "categoryId")
    private int categoryId;
    @Column(column = "categoryName")
    private String categoryName;
    @Column(column = "colorHex")
    private String colorHex;
    @Column(column = "diaryCount")
    private int diaryCount;
    @Column(column = "localId")
    private String localId;
    @Column(column = "fromType")
    private int fromType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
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

    /**
     * True when the diary lies in this category.
     */
    public boolean equalsDiaryCategory(Diary diary) {
        return categoryId > 0 && categoryId == diary.getCategoryId()
                || !TextUtils.isEmpty(localId) && localId.equals(diary.getLocalCategoryId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DiaryCategory)) return false;
        DiaryCategory category = (DiaryCategory) o;
        if (categoryId > 0 || category.categoryId > 0) {
            return categoryId == category.categoryId;
        }
        return localId != null && localId.equals(category.localId);
    }

    @Override
    public int hashCode() {
        return categoryId > 0 ? categoryId : Objects.hashCode(localId);
    }
}
