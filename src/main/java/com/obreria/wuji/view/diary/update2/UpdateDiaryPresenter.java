package com.obreria.wuji.view.diary.update2;

import com.obreria.wuji.model.MediaChildren;

import java.util.List;

/**
 * What the edit screen asks of its editor (DiaryEditor): keep the row, tell a member, save.
 */
public interface UpdateDiaryPresenter {
    void autoSave(String content);

    boolean hasValidUser();

    void saveDiary(String content, List<String> images, String first, List<MediaChildren> videos, String firstVideoUrl);
}
