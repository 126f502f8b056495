package contract;

import com.obreria.wuji.model.Mould;

import app.mvp.ListItem;

/**
 * "My templates": a refresh (onShow) loads the first page, load-more (onHide) the next.
 */
public interface MouldPresenter extends ListItem {
    void loadFirstPage();

    void loadNextPage();

    void deleteMould(Mould mould, int position);

    @Override
    default void onShow() {
        loadFirstPage();
    }

    @Override
    default void onHide() {
        loadNextPage();
    }
}
