package app.core;

import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.PasserDetail;

import reactive.Observable;
import reactive.ObservableEmitter;
import reactive.RxObserver;

import io.reactivex.disposables.Disposable;

import db.DatabaseManager;

import schedulers.IoScheduler;

/**
 * 本地缓存工具类
 */
public class CacheManager {
    /**
     * cacheLoading blocks overlapping preloads. cacheReady is set only by resetCache.
     */
    private static boolean cacheReady, cacheLoading;

    /**
     * Runs refreshCache on the IO scheduler. A call made while one is running returns at once, and
     * the flag clears on next, error or complete.
     */
    public static void preloadCache() {
        if (cacheLoading) return;
        cacheLoading = true;
        Observable
                .create(CacheManager::refreshCache)
                .subscribeOn(IoScheduler.io())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        cacheLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        cacheLoading = false;
                    }

                    @Override
                    public void onComplete() {
                        cacheLoading = false;
                    }
                });
    }


    /**
     * Does nothing during a preload or after an earlier reset. Otherwise it recreates the Diary
     * table on the calling thread.
     */
    public static void resetCache() {
        if (cacheLoading || cacheReady) return;
        DatabaseManager.getDatabase().dropTable(Diary.class);
        DatabaseManager.getDatabase().createTable(Diary.class);


        cacheReady = true;
    }

    private static void refreshCache(ObservableEmitter<String> emitter) {
        DatabaseManager.getDatabase().dropTable(Diary.class);
        DatabaseManager.getDatabase().createTable(Diary.class);
        // This backup must come before the restore and addColumn on CacheDiary below.
        DatabaseManager.getDatabase().backupTable("CacheDiary",Diary.class);

        DatabaseManager.getDatabase().dropTable(DiaryCategory.class);
        DatabaseManager.getDatabase().createTable(DiaryCategory.class);

        // Passer and PasserDetail are dropped and not recreated here.
        DatabaseManager.getDatabase().dropTable(Passer.class);
        DatabaseManager.getDatabase().dropTable(PasserDetail.class);

        DatabaseManager.getDatabase().dropTable(MediaChildren.class);
        DatabaseManager.getDatabase().createTable(MediaChildren.class);
        DatabaseManager.getDatabase().createTable(MediaChildren.class);

        DatabaseManager.getDatabase().restoreTable("CacheDiary",Diary.class);

        DatabaseManager.getDatabase().addColumn("CacheDiary","shareUrl","text");

        DatabaseManager.getDatabase().dropTable(DiaryCreateDate.class);
        DatabaseManager.getDatabase().createTable(DiaryCreateDate.class);
        // Emits one empty string, then completes.
        emitter.onNext("");
        emitter.onComplete();
    }
}
