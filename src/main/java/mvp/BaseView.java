package mvp;

/**
 * The mine tab as its user presenter reports to it; each int is a message resource.
 */
public interface BaseView {
    void onProfileLoaded(BasePresenter presenter);

    void onPortraitUpdated(int errCode, String portraitUrl);

    void onBackgroundUpdated(int errCode, String backgroundUrl);

    void onNickNameUpdated(int errCode);

    void onSignatureUpdated(int errCode);

    void onRequestFailed(int errCode);

    void onToastRequest(int errCode);
}
