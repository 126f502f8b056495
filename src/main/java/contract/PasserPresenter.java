package contract;

import com.obreria.wuji.model.Passer;

import app.mvp.ListItem;

/**
 * One passer feed: pages, favourite, praise and the share link. The list's refresh is onShow and
 * its load-more is onHide.
 */
public interface PasserPresenter extends ListItem {
    void refresh();

    void loadMore();

    void favorite(Passer passer, int position);

    void unfavorite(Passer passer, int position);

    void praise(Passer passer, int position);

    /** whether the user is a member */
    boolean isLoggedIn();

    String getShareUrl(Passer passer);

    @Override
    default void onShow() {
        refresh();
    }

    @Override
    default void onHide() {
        loadMore();
    }
}
