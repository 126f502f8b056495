package contract;

import com.obreria.wuji.model.Passer;

import app.mvp.ListItem;

/**
 * The favourites list: pages, favourite, praise and the share link. The list's refresh is onShow
 * and its load-more is onHide.
 */
public interface CollectionPresenter extends ListItem {
    void loadFirstPage();

    void refreshPage();

    void collect(Passer diary, int position);

    void uncollect(Passer diary, int position);

    void praise(Passer diary, int position);

    /** whether the user is a member */
    boolean isAllowed();

    String getShareUrl(Passer diary);

    @Override
    default void onShow() {
        loadFirstPage();
    }

    @Override
    default void onHide() {
        refreshPage();
    }
}
