package contract;

import com.obreria.wuji.model.Diary;

import app.mvp.ListPageView;

/**
 * The diary search list as its presenter sees it. showLoading means "load failed", showEmpty
 * "no more pages".
 */
public interface SearchResultView extends ListPageView<SearchPresenter, Diary> {
    /** the keyword the shown results were found with */
    void search(String keyword);

    void onDiaryDeleted(Diary diary, int position);

    void onDiaryUpdated(Diary diary, int position);

    void showErrorToast(String message);

    void showToast(String message);
}
