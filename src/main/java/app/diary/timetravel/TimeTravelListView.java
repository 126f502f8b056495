package app.diary.timetravel;

import com.obreria.wuji.model.Diary;

import app.mvp.ListPageView;

/**
 * 日记列表
 */
public interface TimeTravelListView extends ListPageView<TimeTravelView, Diary> {
}
