package com.obreria.wuji.view.tunnel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.main.diary.DiaryFragmentTest;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivityTest;
import com.obreria.wuji.view.main.diary.detail2.StretchContainer;
import com.obreria.wuji.widget.WheelView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.list.HeaderFooterAdapter;

/** The time tunnel as a pull-down on the diary detail opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TunnelActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    @SuppressWarnings("unchecked")
    public void weekTabListsTheDiaryWrittenAWeekBeforeAndTheDatePickerMovesTheDate() throws Exception {
        UserInfo user = MediaTestUser.signIn("tina@example.com");
        Diary weekBefore = DiaryDetailActivityTest.addDiary(backend.server, user, "一周前的日记", "20240603200000");
        DiaryDetailActivityTest.addDiary(backend.server, user, "前一天的日记", "20240609200000");
        Diary weekBeforeThat = DiaryDetailActivityTest.addDiary(backend.server, user, "再早一天的日记", "20240602200000");
        Diary today = DiaryDetailActivityTest.addDiary(backend.server, user, "今天的日记", "20240610083000");

        DiaryDetailActivity detail = DiaryDetailActivityTest.openDetail(today);
        TextView address = detail.findViewById(R.id.tv_address);
        DiaryFragmentTest.waitFor(() -> "西湖边".equals(address.getText().toString()));
        StretchContainer stretch = detail.findViewById(R.id.stretchContainer);
        // the pull-down past 160 dp, as the stretch container reports it
        Field listener = StretchContainer.class.getDeclaredField("stretchListener");
        listener.setAccessible(true);
        float pull = 200 * detail.getResources().getDisplayMetrics().density;
        ((StretchContainer.StretchListener) listener.get(stretch)).onStretch(-pull);

        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(TunnelActivity.class.getName(), started.getComponent().getClassName());
        TunnelActivity tunnel = Robolectric.buildActivity(TunnelActivity.class, started).setup().get();
        RecyclerView list = tunnel.findViewById(R.id.presenter_list_recyclerView);
        HeaderFooterAdapter<Diary> week = (HeaderFooterAdapter<Diary>) list.getAdapter();
        DiaryFragmentTest.waitFor(() -> !week.getItems().isEmpty());
        List<Diary> items = week.getItems();
        assertEquals(1, items.size());
        assertEquals(weekBefore.getDiaryId(), items.get(0).getDiaryId());

        // the date row -> the picker -> 2024-06-09: the week tab now lists the diary a week before that
        // (once the first load's refresh header has closed: a refresh asked for before is ignored)
        RefreshLayout refresh = tunnel.findViewById(R.id.presenter_list_refreshLayout);
        DiaryFragmentTest.waitFor(() -> refresh.getState() == RefreshState.None);
        tunnel.findViewById(R.id.linear_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView<?>) picker.findViewById(R.id.wheelYear)).setCurrentItem(2024 - 1901, false);
        ((WheelView<?>) picker.findViewById(R.id.wheelMonth)).setCurrentItem(5, false);
        ((WheelView<?>) picker.findViewById(R.id.wheelDay)).setCurrentItem(8, false);
        picker.findViewById(R.id.tv_positive).performClick();
        DiaryFragmentTest.waitFor(() -> week.getDataCount() == 1 && week.getItem(0).getDiaryId() == weekBeforeThat.getDiaryId());
        assertEquals(weekBeforeThat.getDiaryId(), week.getItem(0).getDiaryId());
        assertEquals("09", ((TextView) tunnel.findViewById(R.id.text_day)).getText().toString());
    }
}
