package mvp;

import com.obreria.wuji.model.LetterPager;

import app.mvp.ListItem;

/**
 * The letter-paper panel's presenter. A refresh of the list (onShow) loads the system papers again.
 */
public interface LetterPagerPresenter extends ListItem {
    void deletePager(int id, int position);

    void uploadPhoto(String path);

    void loadPagers();

    boolean isPagerDownloaded(LetterPager pager);

    String getPagerPath(LetterPager pager);

    boolean isMember();

    void release();

    @Override
    default void onShow() {
        loadPagers();
    }

    @Override
    default void onHide() {
    }
}
