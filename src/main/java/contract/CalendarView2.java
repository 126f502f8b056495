package contract;

import com.haibin.calendarview.Calendar;
import com.obreria.wuji.model.Diary;

import java.util.List;
import java.util.Map;

/**
 * The calendar screen as its presenter sees it.
 */
public interface CalendarView2 {
    void attachPresenter(ScheduleEvent presenter);

    /** days with a diary, keyed by yyyyMMdd */
    void showMarks(Map<String, Calendar> marks);

    void showDiaries(List<Diary> diaries);

    void onDiaryDeleted(Diary diary, int position);

    void onCategoryMoved(Diary diary, int position);

    void showToast(String message);

    void showError(String message);
}
