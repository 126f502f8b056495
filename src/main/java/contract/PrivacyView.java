package contract;

public interface PrivacyView {
    void onPasswordCleared(String message);

    void onPasserbyChanged(String message, boolean wasChecked);

    void onFingerprintChanged(boolean enabled);

    void showPasserbyError(String message);

    void showTouchIdError(String message);

    void showError(String message);

    void setPresenter(PrivacyPresenterApi presenter);
}
