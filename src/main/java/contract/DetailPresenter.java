package contract;

import android.text.Spannable;

import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;

/**
 * The diary detail screen's presenter (the activities call it DiaryDetailPresenter).
 */
public interface DetailPresenter {
    void moveToCategory(Diary diary, DiaryCategory category, int position);

    void saveTunnelCache();

    void markPendingRefresh();

    void loadTunnelDiary();

    void deleteDiary();

    Spannable highlightKeyword(String content, int keywordColor);

    String nonWifiBackupMessage(int videos, int photos);

    String unbackupWarningMessage(int videos, int photos);

    /** 1 = previous diary, 2 = next */
    void updatePosition(int position);

    void refreshDiary(boolean showTip);

    void loadDiaryLocal();

    boolean hasTunnelCache();

    void clearPendingRefresh();

    String getKeyword();

    String getShareUrl();

    boolean hasTunnel();

    boolean isChanged();

    boolean isPendingRefresh();
}
