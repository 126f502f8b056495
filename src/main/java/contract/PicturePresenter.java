package contract;

import com.obreria.wuji.model.Picture;

import java.util.List;

import app.mvp.ListItem;

/**
 * The album: pages of pictures grouped by month and day, and deleting one. The list's refresh is
 * onShow and its load-more is onHide.
 */
public interface PicturePresenter extends ListItem {
    void refresh();

    void loadMore();

    void deletePicture(Picture picture, int position, List<Picture> pictures, int groupIndex);

    /** the list starts loading by its own refresh; nothing else to start */
    default void start() {
    }

    @Override
    default void onShow() {
        refresh();
    }

    @Override
    default void onHide() {
        loadMore();
    }
}
