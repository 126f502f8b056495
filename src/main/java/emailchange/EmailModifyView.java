package emailchange;

public interface EmailModifyView {
    void onEmailChanged(int messageRes);

    void onCodeSent(String message);

    void showToast(String message);

    void showError(String message);

    void showToast(int messageRes);

    void showError(int messageRes);

    void setPresenter(BasePresenter presenter);
}
