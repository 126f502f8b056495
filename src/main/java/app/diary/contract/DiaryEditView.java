/*
 * Declares the per-item contract for diary list entries: an editable flag plus updating, moving to
 * a category, or replacing a diary.
 */
package app.diary.contract;

import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;

import app.mvp.ListItem;

public interface DiaryEditView extends ListItem {
    boolean isEditable();

    void updateDiary(Diary diary, int position);

    void moveDiaryCategory(Diary diary, DiaryCategory category, int position);

    void replaceDiary(Diary oldDiary, Diary newDiary);
}
