package app.sync;

/**
 * What a sync task reports to while it runs.
 */
public interface SyncView {
    void register(SyncTask task);

    void dismissProgress();

    void showError(String message);

    void showErrorResource(int resId);

    void showRateLimitMessage(String message);

    void showToast(int resId);
}
