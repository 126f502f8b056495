/*
 * Extends the paged list view with diary calls: show, refresh or remove a diary by position, and
 * show a category, a title or a second empty state.
 */
package app.diary.contract;

import com.obreria.wuji.model.Diary;

import app.mvp.ListPageView;

/**
 * 日记列表
 */
public interface DiaryListView extends ListPageView<DiaryEditView, Diary> {

    void showDiaryAt(Diary diary, int position);

    void refreshDiaryAt(Diary diary, int position);

    void removeDiary(Diary diary);
    void showCategory(String diaryCategoryId);

    void showTitle(String diaryCategoryName);

    void showEmpty2();

}
