/*
 * Carries a diary category together with one Diary, held under the name diaryDetail, with no logic
 * beyond getters and setters.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

public class MoveDiaryCategoryResult implements Serializable {

    private DiaryCategory category;

    public DiaryCategory getCategory() {
        return category;
    }

    public Diary getDiaryDetail() {
        return diaryDetail;
    }

    public void setCategory(DiaryCategory category) {
        this.category = category;
    }

    public void setDiaryDetail(Diary diaryDetail) {
        this.diaryDetail = diaryDetail;
    }

    /**
     * Declared after the accessors, but that position has no effect on behaviour.
     */
    private Diary diaryDetail;

}
