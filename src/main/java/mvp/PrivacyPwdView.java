package mvp;

public interface PrivacyPwdView {
    void onPwdSuccess(String msg);

    void onPwdError(String msg);

    void setPresenter(PrivacyPwdPresenter presenter);
}
