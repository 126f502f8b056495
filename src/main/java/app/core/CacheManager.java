/*
 * Rebuilds local database tables on an IO thread, and offers a guarded rebuild of the LocalDiary
 * table on the calling thread. Two static flags coordinate them: cacheLoading marks a preload in
 * progress and blocks both a second preload and resetCache, while cacheReady, set only by
 * resetCache, makes later resets return at once.
 */
package app.core;

import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.PasserDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.schedulers.Schedulers;

/**
 * 本地缓存工具类
 */
public class CacheManager {
    private static boolean cacheReady, cacheLoading;

    public static void preloadCache() {
        // A second call while a preload is running returns without starting another rebuild.
        if (cacheLoading) return;
        cacheLoading = true;
        // refreshCache runs on an io() worker, and each terminal callback below clears
        // cacheLoading. An exception thrown inside refreshCache reaches onError through
        // Observable.create, so the flag does not stay set after a failed rebuild.
        Observable
                .create(CacheManager::refreshCache)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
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
     * table on the calling thread, keeping its rows (the diaries not yet sent among them).
     */
    public static void resetCache() {
        if (cacheLoading || cacheReady) return;
        DatabaseManager.getInstance().backupTable("LocalDiary", Diary.class);
        DatabaseManager.getInstance().restoreTable("LocalDiary", Diary.class);


        cacheReady = true;
    }

    /**
     * Runs every rebuild step in sequence, then emits a single empty string once all steps have
     * returned; the value carries no data and only signals completion.
     */
    private static void refreshCache(ObservableEmitter<String> emitter) {
        DatabaseManager.getInstance().backupTable("LocalDiary", Diary.class);
        DatabaseManager.getInstance().restoreTable("LocalDiary", Diary.class);
        DatabaseManager.getInstance().backupTable("CacheDiary",Diary.class);

        DatabaseManager.getInstance().dropTable(DiaryCategory.class);
        DatabaseManager.getInstance().createTable(DiaryCategory.class);

        DatabaseManager.getInstance().dropTable(Passer.class);
        DatabaseManager.getInstance().dropTable(PasserDetail.class);

        DatabaseManager.getInstance().dropTable(MediaChildren.class);
        DatabaseManager.getInstance().createTable(MediaChildren.class);
        DatabaseManager.getInstance().createTable(MediaChildren.class);

        // The CacheDiary restore comes after its backup and after the other tables are rebuilt,
        // and the shareUrl text column is added only once the table has been restored.
        DatabaseManager.getInstance().restoreTable("CacheDiary",Diary.class);

        DatabaseManager.getInstance().addColumn("CacheDiary","shareUrl","text");

        DatabaseManager.getInstance().dropTable(DiaryCreateDate.class);
        DatabaseManager.getInstance().createTable(DiaryCreateDate.class);
        emitter.onNext("");
        emitter.onComplete();
    }
}
