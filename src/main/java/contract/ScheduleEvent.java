package contract;

import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;

/**
 * The calendar screen's presenter (calendar/DiaryPresenterImpl).
 */
public interface ScheduleEvent {
    void deleteDiary(Diary diary, int position);

    /** the diaries of one day, yyyyMMdd */
    void loadDiaries(String datetime);

    /** the marked days; the server is asked at most every five minutes unless forced */
    void refreshMarks(boolean force);

    void moveDiaryCategory(Diary diary, DiaryCategory category, int position);

    /** marks from the cached create dates */
    void init();
}
