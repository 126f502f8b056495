package contract;

public interface PrivacyPresenterApi {
    void init();

    void clearPrivacyPassword();

    void setPublicEnabled(boolean isPublic);

    void setTouchIdEnabled(boolean enabled);
}
