package mvp;

import com.obreria.wuji.model.CustomImage;
import com.obreria.wuji.model.LetterPager;

import java.util.List;

import app.mvp.ListPageView;

/**
 * The letter-paper panel: system papers as the list, custom papers beside them.
 */
public interface LetterPagerView extends ListPageView<LetterPagerPresenter, LetterPager> {
    void showToast(String message);

    void showToastRes(int message);

    void updateImages(List<CustomImage> images);

    /** a custom paper was deleted: the message, and the row to remove */
    void onUploadProgress(int messageRes, int position);

    void onUploadSuccess(CustomImage customImage);

    void showToastRes2(int messageRes);
}
