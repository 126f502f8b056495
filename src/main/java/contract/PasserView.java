package contract;

import com.obreria.wuji.model.Passer;

import app.mvp.ListPageView;

/**
 * The passer feed screen as its presenter sees it.
 */
public interface PasserView extends ListPageView<PasserPresenter, Passer> {
    void setPresenter(PasserPresenter presenter);

    void onCollectSuccess(String message, int position);

    void onCancelCollectSuccess(String message, int position);

    void onPraiseSuccess(String message, int position);
}
