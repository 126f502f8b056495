package app.view;

/**
 * Screen contract that a presenter drives; it receives the presenter through attachPresenter.
 */
public interface ContentView {
    void attachPresenter(ResetPresenter presenter);

    void showMessage(String message);

    void setCount(int count);

    void setState(int state);

    void showTitle(String title);

}
