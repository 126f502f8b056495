/*
 * Lists locally stored diaries, newest first, under the default category's name. It recolours its
 * header when a colour string arrives over EventBus. initViews registers with the bus, creates the
 * adapter and shows the category name. initData loads the "LocalDiary" records ordered by id
 * descending, fills their display fields through formatDiaries and hands them to the adapter.
 * applyTheme and the event handler both read and write the shared themeColor. onDestroy
 * unregisters from the bus to match the registration made in initViews.
 */
package com.obreria.wuji.view.theme;

import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import app.util.DateUtil;
import com.obreria.wuji.R;
import com.obreria.wuji.base.adapter.BaseAdapter;
import com.obreria.wuji.base.fragment.BaseFragment;
import app.util.AppSettings;
import com.obreria.wuji.fresh.DatabaseManager;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaChildren;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThemeFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {

    @Bind(R.id.ll_tool_bar)
    RelativeLayout ll_tool_bar;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.iv_diary)
    ImageView iv_diary;
    @Bind(R.id.tv_diary)
    TextView tv_diary;

    @Bind(R.id.tv_category_name)
    TextView tv_category_name;

    /**
     * Created in initViews and later used by applyTheme and initData, so both must run after
     * initViews.
     */
    private DiaryAdapter mAdapter;

    public ThemeFragment(){

    }

    static ThemeFragment newInstance(){
        return new ThemeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_theme;
    }

    @Override
    public void initViews() {
        // Registering here means onDestroy must unregister, or the bus keeps a reference to the
        // fragment.
        EventBus.getDefault().register(this);
        mAdapter = new DiaryAdapter(context,themeColor);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        tv_category_name.setText(AppSettings.getInstance().getDefaultCategory().getCategoryName());
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        // With the default theme nothing is tinted, and the layout's own colours stay.
        if(!AppSettings.getInstance().isDefaultTheme()){
            tintImages(themeColor,iv_diary);
            tv_diary.setTextColor(themeColor);
            ll_tool_bar.setBackgroundColor(themeColor);
            mAdapter.setThemeColor(themeColor);
        }
    }

    @Override
    protected void initData() {
        // The query uses the "LocalDiary" table, no filter, and sorts by id descending.
        mAdapter.setData(formatDiaries(DatabaseManager.getInstance().queryOrdered("LocalDiary", Diary.class,null,"id","DESC")));
        mAdapter.setPageState(1,true);
    }

    /**
     * Every String posted on the default bus reaches this method. A value that Color.parseColor
     * can't read, such as "blue1", throws IllegalArgumentException.
     */
    @Subscribe
    public void onEventMainThread(String color) {
        themeColor = Color.parseColor(color);
        rootView.setBackgroundColor(themeColor);
        tintImages(themeColor,iv_diary);
        tv_diary.setTextColor(themeColor);
        ll_tool_bar.setBackgroundColor(themeColor);
    }


    /**
     * Each diary is changed in place, and the same list is returned. A create date that can't be
     * parsed sets all four date fields to "??".
     */
    private List<Diary> formatDiaries(List<Diary> diaries) {

        for(Diary diary:diaries){
            Date date = DateUtil.parseFullTime(diary.getCreateDate());
            if(date!=null){
                diary.setWeek(DateUtil.formatWeekdayDate(date));
                diary.setTime(DateUtil.formatHourMinuteDate(date));
                diary.setYearAndMonth(DateUtil.formatYearMonth(date));
                diary.setDay(DateUtil.formatDayOfMonth(date));
            }else {
                diary.setWeek("??");
                diary.setTime("??");
                diary.setYearAndMonth("??");
                diary.setDay("??");
            }

            // Only the first media item counts. If its type is 1, firstMediaUrl takes getQnUrl,
            // and any other type takes the video thumbnail. A diary with a null or empty media
            // list keeps its first-media fields unchanged.
            if(diary.getMediaChildren()!=null&&diary.getMediaChildren().size()!=0){
                MediaChildren media = diary.getMediaChildren().get(0);
                if(media.getMediaType()==1){
                    diary.setFirstMediaUrl(media.getQnUrl());
                }else{
                    diary.setFirstMediaUrl(media.getVideoThumbnail());
                }
                diary.setFirstMediaType(media.getMediaType());
                diary.setFirstMediaUploadType(media.getUpLoadType());
            }

        }
        return diaries;
    }

    @Override
    public void onItemClick(View view, int position, long id) {
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
