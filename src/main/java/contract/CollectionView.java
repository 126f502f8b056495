package contract;

import com.obreria.wuji.model.Passer;

import app.mvp.ListPageView;

/**
 * The favourites screen as its presenter sees it.
 */
public interface CollectionView extends ListPageView<CollectionPresenter, Passer> {
    void setPresenter(CollectionPresenter presenter);

    void onCollectSuccess(String message, int position);

    void onUncollectSuccess(String message, int position);

    void onPraiseSuccess(String message, int position);
}
