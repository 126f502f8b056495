package app.view;

import app.mvp.ItemBinder;

/**
 * Screen contract that a presenter drives; it also binds items through ItemBinder.
 */
public interface ContentView extends ItemBinder<ResetPresenter> {
    void showMessage(String message);

    void setCount(int count);

    void setState(int state);

    void showTitle(String title);

}
