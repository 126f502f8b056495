package logoff;

public interface LogoffView {
    void attachPresenter(LogoffPresenter presenter);

    void onLogoffSuccess(String msg);

    void onLogoffError(String msg);

    void onCodeError(String msg);

    void onCodeSent(String msg);
}
