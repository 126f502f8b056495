package app.sync;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import util.ToastUtils;
import com.obreria.wuji.app.WuJiApplication;

/**
 * Starts the diary sync when the list hears SyncProgress(0) (a diary was saved) and runs one sync
 * at a time on its own thread.
 */
public final class StatisticsManager implements SyncView {

    private static final ExecutorService SYNC_THREAD = Executors.newSingleThreadExecutor();

    private StatisticsManager() {
    }

    /** Queues a sync of the signed-in user's diaries and media. */
    public static Future<?> onSyncStart() {
        return SYNC_THREAD.submit(() -> {
            DiarySyncTask task = new DiarySyncTask(new StatisticsManager());
            task.refreshWifiOnly();
            task.startSync();
        });
    }

    /** Picture list loaded: nothing to count here. */
    public static void onPicturesLoaded() {
    }

    /** An edit was saved: its diary goes to the server with the next sync. */
    public static void onDiarySaved() {
        onSyncStart();
    }

    @Override
    public void register(SyncTask task) {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showError(String message) {
        Log.w("DiarySync", message);
    }

    @Override
    public void showErrorResource(int resId) {
        showError(WuJiApplication.getInstance().getString(resId));
    }

    @Override
    public void showRateLimitMessage(String message) {
        showError(message);
    }

    @Override
    public void showToast(int resId) {
        showError(WuJiApplication.getInstance().getString(resId));
    }
}
