package contract;

import com.obreria.wuji.model.Diary;

/**
 * The diary detail screen as its presenter sees it.
 */
public interface DiaryDetailView {
    void attachPresenter(DetailPresenter presenter);

    void showDiary(Diary diary);

    void showLoading();

    void hideLoading();

    /** after a delete */
    void showSuccessToast(int res);

    void showErrorToast(int res);

    void showErrorMessage(int res);

    void showMessage(String message);

    void onCategoryMoved(Diary diary, int position);

    /** after refreshDiary(true) */
    void onRefreshSuccess();
}
