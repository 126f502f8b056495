package contract;

import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;

import app.mvp.ListItem;

/**
 * The diary search list's presenter: onShow searches (first page), onHide loads the next page.
 */
public interface SearchPresenter extends ListItem {
    void deleteDiary(Diary diary, int position);

    void moveDiary(Diary diary, DiaryCategory category, int position);
}
