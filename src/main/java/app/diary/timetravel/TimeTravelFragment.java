/*
 * Hosts a pull-to-refresh list of time-travel diaries for one period type and base date, both
 * taken from fragment arguments. A TimeTravelPresenter created in initData loads the pages, and a
 * TimeTravelAdapter built from the same type and date renders them. EventBus events re-anchor the
 * base date, trigger a refresh, or drop a diary removed by sync. Registration happens in initView
 * and unregistration in onDestroy, so these two calls must stay paired.
 */
package app.diary.timetravel;

import android.os.Bundle;
import android.view.View;

import app.list.HeaderFooterAdapter;
import util.AnalyticsUtils;
import app.util.DensityUtils;
import util.ToastUtils;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
import com.obreria.wuji.view.sync.SyncProgress;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimeTravelFragment extends SmartRefreshListFragment<TimeTravelView, Diary> implements TimeTravelListView {
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;

    private String createDate;
    private int diaryType;

    /**
     * The arguments are read back under the same "type" and "createDate" keys in initView.
     */
    public static TimeTravelFragment newInstance(int diaryType, String createDate) {
        TimeTravelFragment fragment = new TimeTravelFragment();
        Bundle args = new Bundle();
        args.putInt("type", diaryType);
        args.putString("createDate", createDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showItems(List<Diary> items) {
        super.showItems(items);
        // The "no more diaries" toast appears only when the fragment is attached, visible and not
        // destroyed, and the page came back empty.
        if (!isDestroyed() && isAdded() && !isHidden() && items.size() == 0) {
            ToastUtils.show(mContext, "没有更多时光日记了");
        }
    }

    /**
     * The presenter calls showLoading from its error paths, so this override shows a
     * network-failure toast on each failed load.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        ToastUtils.show(mContext, "加载失败，请检查网络");
    }

    @Override
    protected void onItemClicked(View view, Diary diary, int position) {
        // The analytics label follows diaryType the same way the adapter picks its label unit. Any
        // type other than week or month is reported as by year.
        if (diaryType == TYPE_WEEK) {
            AnalyticsUtils.onEvent(mContext, "timetravel_diary", "按周");
        } else if (diaryType == TYPE_MONTH) {
            AnalyticsUtils.onEvent(mContext, "timetravel_diary", "按月");
        } else {
            AnalyticsUtils.onEvent(mContext, "timetravel_diary", "按年");
        }
        DiaryDetailActivity.startHideTunnel(this, diary);
    }

    @Override
    protected HeaderFooterAdapter<Diary> createAdapter() {
        return new TimeTravelAdapter(mContext, createDate, diaryType);
    }

    @Override
    protected void initData() {
        // The presenter's constructor binds itself to this view through bindItem. Its start method
        // does nothing, so loading begins from the list callbacks.
        new TimeTravelPresenter(this, diaryType, createDate).start();
        super.initData();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        mRootView.setBackgroundColor(0x0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timetravel_detail;
    }

    @Override
    protected void initView() {
        // Registration here must be matched by the unregister call in onDestroy. Without it,
        // events would reach a destroyed fragment.
        EventBus.getDefault().register(this);

        // createAdapter and initData both depend on createDate and diaryType, so the arguments are
        // read first. Without arguments, the date stays null and the type stays 0, which labels by
        // year.
        Bundle args = getArguments();
        if (args != null) {
            createDate = args.getString("createDate");
            diaryType = args.getInt("type");
        }
        super.initView();

        // The first argument is the gap between rows (16dp) and the second is the edge gap (8dp),
        // matching the constructor's (itemSpacing, edgeSpacing) order.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(mContext, 16.0F), DensityUtils.dp2px(mContext, 8.0F)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event message) {
        // Event type 13124 with a diary moves both the presenter's query date and the adapter's
        // label date to that diary's creation date before refreshing. This keeps labels and data
        // in step. Type 14 only refreshes.
        if (message.getType() == 13124 && message.getDiary() != null) {
            presenter.setCreateDate(message.getDiary().getCreateDate());
            ((TimeTravelAdapter) adapter).setBaseDate(message.getDiary().getCreateDate());
            refreshLayout.autoRefresh();
        } else if (message.getType() == 14) {
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(SyncProgress progress) {
        if (presenter == null || isDestroyed()) {
            return;
        }
        // Sync status 6 reloads the whole list. Status 7 removes the synced diary from the list.
        switch (progress.getStatus()) {

            case 6:
                refreshLayout.autoRefresh();
                break;
            case 7:
                if (progress.getDiary() != null) {
                    // The position comes from an equals-based lookup in the adapter's items.
                    int position = adapter.getItems().indexOf(progress.getDiary());
                    adapter.removeItem(position);
                }
                break;
            default:
                break;
        }
    }
}
