package sendemail;

public interface SendEmailView {
    void showErrorRes(int resId);

    void showError(int resId);

    void onEmailSent(String msg, String email);

    void onEmailFailed(String msg);

    void attachPresenter(SendEmailPresenter presenter);
}
