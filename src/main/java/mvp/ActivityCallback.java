package mvp;

/**
 * Marker for the main screen's presenter, handed to MainView.attachPresenter.
 */
public interface ActivityCallback {
}
