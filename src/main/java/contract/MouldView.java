package contract;

import com.obreria.wuji.model.Mould;

import app.mvp.ListPageView;

/**
 * The template list as its presenter drives it.
 */
public interface MouldView extends ListPageView<MouldPresenter, Mould> {
    void showError(String message, int position);

    void onDeleteSuccess(int messageRes, int position);
}
