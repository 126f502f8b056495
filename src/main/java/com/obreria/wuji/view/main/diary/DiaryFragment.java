/*
 * Shows the user's diaries in a pull-to-refresh list and turns taps, swipes, long presses and
 * toolbar clicks into presenter calls, dialogs or activity launches. Both row adapters, list rows
 * and compact cards, are built before the base class sets up, and the inherited adapter field
 * points at one of them, picked from AppSettings. Presenter callbacks such as showItems,
 * showDiaryAt, refreshDiaryAt and removeDiary, plus EventBus events for sync progress, added,
 * recovered or updated diaries, theme changes and category changes, edit that adapter and switch
 * the empty view on or off. The current category and user live on the DiaryPresenterImpl, which
 * this class reads and writes directly through casts, so presenter must be a DiaryPresenterImpl.
 */
package com.obreria.wuji.view.main.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;
import com.obreria.wuji.view.main.calendar.CalendarActivity;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
import com.obreria.wuji.view.search.SearchActivity;
import com.obreria.wuji.view.sync.SyncProgress;
import com.obreria.wuji.widget.SwipeItemLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.UserSession;
import app.diary.contract.DiaryEditView;
import app.diary.contract.DiaryListView;
import diary.CategoryPopup;
import androidx.core.graphics.drawable.DrawableCompat;
import listener.DoubleTapListener;
import app.list.HeaderFooterAdapter;
import app.sync.StatisticsManager;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.DiaryContentUtil;
import util.ToastUtils;
import app.util.VipUtils;

/**
 * Fragment that owns the diary list screen; it is both the presenter's view and the long-click,
 * double-tap and click listener for its rows and toolbar.
 */
public class DiaryFragment extends SmartRefreshListFragment<DiaryEditView, Diary> implements DiaryListView, HeaderFooterAdapter.OnItemLongClickListener, DoubleTapListener, View.OnClickListener {
    /**
     * Category picker anchored on the toolbar; built in initView, so onClick and
     * onCategorySelected must not run before initView.
     */
    private CategoryPopup categoryPopup;

    @BindView(R.id.image_edit)
    ImageView mImageEdit;
    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;
    @BindView(R.id.text_empty)
    TextView mTextEmpty;
    @BindView(R.id.text_day)
    TextView mTextDay;
    @BindView(R.id.image_empty)
    ImageView mImageEmpty;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.tv_category_name)
    TextView tv_category_name;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.image_hm_diflist_fragment_tip)
    ImageView mImageHMTip;

    @BindView(R.id.linear_progress)
    LinearLayout mLinearProgress;
    @BindView(R.id.text_progress)
    TextView mTextProgress;

    @BindView(R.id.frame_add)
    FrameLayout mFrameAdd;

    /**
     * Status bar spacer found by id in initView rather than bound, then padded by the status bar
     * height.
     */
    LinearLayout statusBarLayout;

    /**
     * Row adapter used when AppSettings reports adapter type 0.
     */
    private DiaryAdapter listAdapter;
    /**
     * Card adapter used for any other adapter type; both adapters are kept alive so an
     * UPDATE_ADAPTER_LIST_THEME event can swap between them without rebuilding.
     */
    private DiaryCompactAdapter cardAdapter;

    /**
     * Created on first use and then reused by the list swipe action, the card swipe action and the
     * long-press dialog.
     */
    private MoveCategoryDialog moveCategoryDialog;
    /**
     * Created on first long press; its listener is attached only once, when it is created.
     */
    private SelectActionDialog selectActionDialog;
    /**
     * Shared by showEmpty2 and the sync tip clicks in onClick; created on first need.
     */
    private HMSyncTipDialog syncTipDialog;

    /**
     * Chooses the adapter once, from the same setting that the UPDATE_ADAPTER_LIST_THEME handler
     * reads; initView runs initAdapters before super.initView, so both fields are already set when
     * the base class builds the list.
     */
    @Override
    protected HeaderFooterAdapter<Diary> createAdapter() {
        return AppSettings.getInstance().getDiaryAdapterType() == 0 ? listAdapter : cardAdapter;
    }

    /**
     * Builds both adapters with the theme colour from AppSettings and wires their swipe, delete,
     * move, content and long-click hooks; every hook that has a position first closes the open
     * swipe row if there is one.
     */
    private void initAdapters() {
        // The theme colour is parsed once here and captured by both delete dialogs below, so those
        // dialogs keep this colour even after a later theme change.
        final int color = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());

        listAdapter = new DiaryAdapter(mContext, color);
        listAdapter.swipeMenuChangeListener = new SwipeItemLayout.OnSwipeListener() {
            @Override
            public void onSwipeClosed() {
            }

            @Override
            public void onSwipeOpened() {
                AnalyticsUtils.onEvent(mContext, "homepage_slip");
            }
        };
        listAdapter.deleteClickListener = new DiaryAdapter.ContentClickListener() {
            @Override
            public void onContentClick(View view, int position) {
                // In a list row the tapped button sits two levels below the SwipeItemLayout, so
                // the grandparent is checked and closed before the dialog opens.
                if (view.getParent().getParent() instanceof SwipeItemLayout) {
                    SwipeItemLayout swipeItemLayout = (SwipeItemLayout) view.getParent().getParent();
                    swipeItemLayout.close();
                }
                // Looks up the diary in listAdapter itself; a position with no item ends the tap
                // without a dialog.
                final Diary diary = listAdapter.getItem(position);
                if (diary == null)
                    return;
                // Nothing reaches the presenter until the positive button's listener runs with the
                // captured diary and position.
                new BaseDialog.Builder(mContext)
                        .setTitle("删除日记")
                        .setMessage("确定删除日记？已经同步的日记，此操作可以在回收站恢复")
                        .setPositiveText(2131820650)
                        .setNegativeText(2131820609)
                        .setTextColor(color)
                        .setPositiveListener(view1 -> confirmDelete(diary, position, view1))
                        .create()
                        .setNightMode(mIsNightTheme)
                        .show();
            }

            private void confirmDelete(Diary diary, int position, View view) {
                // The row position travels with the diary; refreshDiaryAt and showDiaryAt later
                // check that the row at that position still holds the same diary before they
                // change it.
                presenter.updateDiary(diary, position);
                AnalyticsUtils.onEvent(mContext, "homepage_slip_delete");
            }
        };
        listAdapter.actionClickListener = new DiaryAdapter.OnDiaryMoveListener() {
            @Override
            public void onActionClick(View view, int position) {
                if (view.getParent().getParent() instanceof SwipeItemLayout) {
                    SwipeItemLayout swipeItemLayout = (SwipeItemLayout) view.getParent().getParent();
                    swipeItemLayout.close();
                }
                final Diary diary = listAdapter.getItem(position);
                if (diary == null)
                    return;

                // The dialog keeps the callback of whichever listener created it first; all three
                // creators route to presenter.moveDiaryCategory with the same analytics event, so
                // which one wins does not change the outcome.
                if (moveCategoryDialog == null) {
                    moveCategoryDialog = new MoveCategoryDialog(mContext, (diary1, category, targetPosition) -> moveDiary(diary1, category, targetPosition));
                }
                // The diary and its position are set again on every open, because the single
                // dialog instance is reused for any row.
                moveCategoryDialog.setDiary(diary, position);
                moveCategoryDialog.setTheme(mIsNightTheme);
                moveCategoryDialog.show();
            }

            private void moveDiary(Diary diary, DiaryCategory category, int position) {
                presenter.moveDiaryCategory(diary, category, position);
                AnalyticsUtils.onEvent(mContext, "homepage_slip_move");
            }
        };
        listAdapter.contentClickListener = new DiaryAdapter.ContentClickListener() {
            @Override
            public void onContentClick(View view, int position) {
                // Reads from the active adapter field, not from listAdapter, which lets the card
                // adapter reuse this listener and still resolve the position against the card
                // list.
                final Diary diary = adapter.getItem(position);
                if (diary == null) {
                    return;
                }
                AnalyticsUtils.onEvent(mContext,
                        "homepage_diary",
                        presenter.isEditable() ? "会员" : "非会员");
                // Opens the detail screen with the presenter's current category; onActivityResult
                // handles what comes back.
                DiaryDetailActivity.startWithCategory(DiaryFragment.this, diary, ((DiaryPresenterImpl) presenter).category);
            }
        };
        listAdapter.itemLongClickListener = new DiaryAdapter.ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position, long key) {
                // Forwards to the fragment's own long-press handling; the false return goes back
                // to DiaryAdapter.
                DiaryFragment.this.onItemLongClick(view, position, key);
                return false;
            }
        };
        cardAdapter = new DiaryCompactAdapter(mContext, color);
        cardAdapter.deleteClickListener = new DiaryCompactAdapter.ActionClickListener() {
            @Override
            public void onActionClick(View view, int position) {
                // Card rows nest the button one level deeper than list rows, so the
                // SwipeItemLayout is the great-grandparent here.
                if (view.getParent().getParent().getParent() instanceof SwipeItemLayout) {
                    SwipeItemLayout swipeItemLayout = (SwipeItemLayout) view.getParent().getParent().getParent();
                    swipeItemLayout.close();
                }
                final Diary diary = cardAdapter.getItem(position);
                if (diary == null)
                    return;
                new BaseDialog.Builder(mContext)
                        .setTitle("删除日记")
                        .setMessage("确定删除日记？已经同步的日记，此操作可以在回收站恢复")
                        .setPositiveText(2131820650)
                        .setNegativeText(2131820609)
                        .setTextColor(color)
                        .setPositiveListener(view1 -> confirmDelete(diary, position, view1))
                        .create()
                        .setNightMode(mIsNightTheme)
                        .show();
            }

            private void confirmDelete(Diary diary, int position, View view) {
                presenter.updateDiary(diary, position);
                AnalyticsUtils.onEvent(mContext, "homepage_slip_delete");
            }
        };
        // Same move flow as the list adapter's action listener, but the item comes from
        // cardAdapter.
        cardAdapter.actionClickListener = new DiaryCompactAdapter.ActionClickListener() {
            @Override
            public void onActionClick(View view, int position) {
                if (view.getParent().getParent().getParent() instanceof SwipeItemLayout) {
                    SwipeItemLayout swipeItemLayout = (SwipeItemLayout) view.getParent().getParent().getParent();
                    swipeItemLayout.close();
                }
                final Diary diary = cardAdapter.getItem(position);
                if (diary == null) {
                    return;
                }
                if (moveCategoryDialog == null) {
                    moveCategoryDialog = new MoveCategoryDialog(mContext, (diary1, category, targetPosition) -> moveDiary(diary1, category, targetPosition));
                }
                moveCategoryDialog.setDiary(diary, position);
                moveCategoryDialog.setTheme(mIsNightTheme);
                moveCategoryDialog.show();
            }

            private void moveDiary(Diary diary, DiaryCategory category, int position) {
                presenter.moveDiaryCategory(diary, category, position);
                AnalyticsUtils.onEvent(mContext, "homepage_slip_move");
            }
        };
        cardAdapter.swipeMenuChangeListener = new SwipeItemLayout.OnSwipeListener() {
            @Override
            public void onSwipeClosed() {
            }

            @Override
            public void onSwipeOpened() {
                AnalyticsUtils.onEvent(mContext, "homepage_slip");
            }
        };
        // The card row's body takes its taps itself: it opens the detail as a list row does.
        cardAdapter.contentClickListener = new DiaryCompactAdapter.ContentClickListener() {
            @Override
            public void onContentClick(View view, int position) {
                // Delegates to the list adapter's content listener, which reads from the active
                // adapter field, so the position is looked up in the card list while cards are
                // shown.
                listAdapter.contentClickListener.onContentClick(view, position);
            }
        };
        // Plain item clicks on either adapter end in onItemClicked through the base class.
        cardAdapter.setOnItemClickListener(this);
        listAdapter.setOnItemClickListener(this);
    }

    /**
     * Takes the tapped category from the popup's adapter and marks that position as its state
     * before the null check, so a null item still moves the mark but leaves the popup open.
     */
    private void onCategorySelected(View view, int position, long key) {
        DiaryCategory category = categoryPopup.getAdapter().getItem(position);
        categoryPopup.getAdapter().setState(position);
        if (category != null) {
            if (category.getCategoryId() > 0) {
                ((DiaryPresenterImpl) presenter).category = category;
            } else {
                ((DiaryPresenterImpl) presenter).category = category;
            }
            // Persisting the choice makes it the default category for later sessions, as well as
            // setting it on the presenter.
            AppSettings.getInstance().setDefaultCategory(category);
            tv_category_name.setText(category.getCategoryName());
            // Triggers a refresh so the list reloads under the newly stored category.
            refreshLayout.autoRefresh();
            categoryPopup.dismiss();
            AnalyticsUtils.onEvent(mContext, "homepage_class_choice");
        }
    }

    /**
     * Opens the long-press action dialog; its primary action opens the move dialog and its
     * secondary action asks for delete confirmation.
     */
    @Override
    public void onItemLongClick(View view, int position, long key) {
        if (selectActionDialog == null) {
            selectActionDialog = new SelectActionDialog(mContext);
            selectActionDialog.setListener(new SelectActionDialog.OnActionListener() {
                @Override
                public void onPrimaryAction(Diary diary, int position) {
                    if (moveCategoryDialog == null) {
                        moveCategoryDialog = new MoveCategoryDialog(mContext, (diary1, category, targetPosition) -> moveDiary(diary1, category, targetPosition));
                    }
                    moveCategoryDialog.setDiary(diary, position);
                    moveCategoryDialog.setTheme(mIsNightTheme);
                    moveCategoryDialog.show();
                }

                private void moveDiary(Diary diary, DiaryCategory category, int position) {
                    presenter.moveDiaryCategory(diary, category, position);
                    AnalyticsUtils.onEvent(mContext, "homepage_slip_move");
                }

                @Override
                public void onSecondaryAction(final Diary diary, final int position) {
                    new BaseDialog.Builder(mContext)
                            .setTitleRes(2131820653)
                            .setMessageRes(2131820657)
                            .setPositiveListener(view -> confirmDelete(diary, position, view))
                            .setPositiveText(2131820650)
                            .setNegativeText(2131820609)
                            .setTextColor(mThemeColor)
                            .create()
                            .setNightMode(mIsNightTheme)
                            .show();
                }

                private void confirmDelete(Diary diary, int position, View view) {
                    presenter.updateDiary(diary, position);
                    AnalyticsUtils.onEvent(mContext, "homepage_slip_delete");
                }
            });
        }

        // The item is read after the dialog is built, so a position with no item leaves a ready
        // dialog that is not shown.
        final Diary diary = adapter.getItem(position);
        if (diary == null)
            return;
        // The dialog is reused, so the diary, position and night mode are set again on every long
        // press.
        selectActionDialog.setDiary(diary, position);
        selectActionDialog.setTheme(mIsNightTheme);
        selectActionDialog.show();
    }

    @Override
    public void removeDiary(Diary diary) {
        if (isDestroyed()) {
            return;
        }
        if (adapter instanceof DiaryAdapter) {
            listAdapter.updateDiary(diary);
        } else {
            cardAdapter.updateDiary(diary);
        }
    }

    @Override
    public void showItems(List<Diary> items) {
        // The base class fills the adapter first; the empty view is then set from the adapter's
        // item count, not from the incoming list.
        super.showItems(items);
        if (isDestroyed()) {
            return;
        }
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off the adapter's more mode; isEditMode and onItemClicked both read that flag, so taps
     * open diaries again afterwards.
     */
    public void disableSwipe() {
        if (adapter == null)
            return;
        adapter.setMoreEnabled(false);
    }

    @Override
    protected void onItemClicked(View view, Diary item, int position) {
        // While more mode is on, a tap toggles the row's selection and opens nothing.
        if (adapter.isMoreEnabled()) {
            adapter.toggleSelection(position, item);
        } else {
            AnalyticsUtils.onEvent(mContext,
                    "homepage_diary",
                    presenter.isEditable() ? "会员" : "非会员");
            DiaryDetailActivity.startWithCategory(DiaryFragment.this, item,
                    ((DiaryPresenterImpl) presenter).category);
        }
    }

    /**
     * Replaces a row only when the row at that position still has the same diary id, which guards
     * against positions that shifted after inserts or removals. Example: the presenter reports
     * diary id 42 at position 3, but row 3 now holds id 40, so nothing is replaced; the empty view
     * is still recomputed.
     */
    @Override
    public void showDiaryAt(Diary diary, int position) {
        if (isDestroyed()) {
            return;
        }
        Diary diary1 = adapter.getItem(position);
        if (diary1 == null) {
            return;
        }
        if (diary1.getDiaryId() == diary.getDiaryId()) {
            adapter.replaceItem(position, diary);
        }
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCategory(String category) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, category);
    }

    /**
     * Shows the sync tip dialog, creating it on first use and reusing it later.
     */
    @Override
    public void showEmpty2() {
        if (isDestroyed()) {
            return;
        }
        if (syncTipDialog == null) {
            syncTipDialog = new HMSyncTipDialog(mContext);
        }
        syncTipDialog.show();
    }

    @Override
    protected void initData() {
        DiaryPresenterImpl diaryPresenter = new DiaryPresenterImpl(this, UserSession.getCurrentUser());
        diaryPresenter.loadCachedDiaries();
        tv_category_name.setText(diaryPresenter.getCategoryName());
        super.initData();
        // The tip image keeps its layout visibility only when DensityUtils.isHMSupported() is true
        // and the presenter is not editable; in every other case it is hidden.
        if (DensityUtils.isHMSupported() && !diaryPresenter.isEditable()) {
        } else {
            mImageHMTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        if (!mIsNightTheme) {   //设置为非夜间模式
            // -1 is the int value of opaque white (Color.WHITE); with a white theme in day mode
            // the adapter is given black instead of the theme colour.
            if (-1 == mThemeColor) {
                adapter.setColor(Color.BLACK);
            }
            DrawableCompat.setTint(mFrameAdd.getBackground(), mThemeColor);
            mRootView.setBackgroundColor(mThemeColor);
        } else {
            mRootView.setBackgroundColor(ColorUtils.getColor(2131100293));
            DrawableCompat.setTint(mFrameAdd.getBackground(), ColorUtils.getColor(2131100314));
        }

        // In night mode the adapter always gets mThemeColor, even when it equals -1.
        adapter.setColor(!mIsNightTheme && -1 == mThemeColor ? Color.BLACK : mThemeColor);
    }


    @Override
    public void initView() {
        // Must run before super.initView, so createAdapter finds both adapters already built.
        initAdapters();
        super.initView();

        // Registration here is paired with the unregister in onDestroy; every @Subscribe method
        // below receives events from the default bus only between the two.
        EventBus.getDefault().register(this);
        statusBarLayout = (LinearLayout) mRootView.findViewById(R.id.linear_diar_status_bar);
        // Top padding equal to the status bar height keeps the toolbar below the system status
        // bar.
        statusBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        // The popup reports selections to onCategorySelected and swaps the arrow image when it
        // opens and when it closes.
        categoryPopup = new CategoryPopup(mContext, (view, position, key) -> onCategorySelected(view, position, key),
                new CategoryPopup.DismissCallback() {
                    @Override
                    public void onShow() {
                        iv_arrow.setImageResource(2131624029);
                    }

                    @Override
                    public void onDismiss() {
                        iv_arrow.setImageResource(2131624031);
                    }
                });
        // Long presses reach onItemLongClick from either adapter, so they still work after the
        // adapter swap.
        listAdapter.setOnItemLongClickListener(this);
        cardAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void showTitle(String title) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, title);
    }

    /**
     * Removes the row only when it still equals the reported diary, using Diary.equals rather than
     * the id check in showDiaryAt; when the position has no item, only the empty view is
     * recomputed.
     */
    @Override
    public void refreshDiaryAt(Diary diary, int position) {
        if (isDestroyed()) {
            return;
        }
        Diary diary1 = adapter.getItem(position);
        if (diary1 == null) {
            if (adapter.getItems().isEmpty()) {
                mLinearEmpty.setVisibility(View.VISIBLE);
            } else {
                mLinearEmpty.setVisibility(View.GONE);
            }
            return;
        }
        if (diary1.equals(diary)) {
            adapter.removeItem(position);
            adapter.notifyItemSafely(position);
            if (adapter.getItems().isEmpty()) {
                mLinearEmpty.setVisibility(View.VISIBLE);
            } else {
                mLinearEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;
            switch (requestCode) {
                case 1:
                    // -1 is the default used when the result carries no position, and it skips the
                    // update.
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        Diary diary = (Diary) data.getExtras().getSerializable("diary");
                        // A result with a position but no diary removes that row; a returned diary
                        // replaces the row in place.
                        if (diary == null) {
                            adapter.removeItem(position);
                            adapter.notifyItemSafely(position);
                        } else {
                            adapter.replaceItem(position, diary);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.frame_calendar, R.id.linear_category,
            R.id.image_edit, R.id.image_hm_diflist_fragment_tip,
            R.id.iv_search})
    public void onClick(View v) {
        // The @OnClick binding names five ids; the cases for fl_select_category,
        // btn_select_category and image_hmtip run only if a view calls setOnClickListener with
        // this fragment.
        switch (v.getId()) {
            case R.id.frame_calendar://日历
                AnalyticsUtils.onEvent(getActivity(), "calendar_open", "主页");
                CalendarActivity.startCalendar(mContext);
                break;
            case R.id.image_edit://写日记
                AnalyticsUtils.onEvent(mContext,
                        "homepage_create",
                        (presenter.isEditable() ? "会员" : "非会员"));

                // When the user has hit the diary limit, an informational dialog is shown and the
                // method returns before WriteDiaryActivity starts.
                if (VipUtils.isDiaryLimitReached(((DiaryPresenterImpl) presenter).user)) {
                    new BaseDialog.Builder(mContext)
                            .setTitleRes(2131820731)
                            .setMessageRes(2131820669)
                            .setPositiveText(2131820941)
                            .setNegativeText(2131820609)
                            .setTextColor(mThemeColor)
                            .create()
                            .setNightMode(mIsNightTheme)
                            .show();
                    return;
                }

                WriteDiaryActivity.startWithCategory(getActivity(), ((DiaryPresenterImpl) presenter).category);
                break;
            case R.id.linear_category://切换类别
            case R.id.fl_select_category:
            case R.id.btn_select_category:
                AnalyticsUtils.onEvent(mContext, "homepage_class");
                // The popup is given the current category and theme each time, so it opens marking
                // the category on the presenter.
                categoryPopup.setSelectedCategory(((DiaryPresenterImpl) presenter).category);
                categoryPopup.setDarkMode(mIsNightTheme);
                categoryPopup.show(toolbar);
                break;
            case R.id.image_hm_diflist_fragment_tip://同步提示
            case R.id.image_hmtip:
                if (syncTipDialog == null) {
                    syncTipDialog = new HMSyncTipDialog(mContext);
                }
                syncTipDialog.show();
                break;
            case R.id.iv_search://搜索
                SearchActivity.start(mContext);
                AnalyticsUtils.onEvent(mContext, "homepage_search", (presenter.isEditable() ? "会员" : "非会员"));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493028;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDoubleTap() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        recyclerView.scrollToPosition(0);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String color) {
        mThemeColor = Color.parseColor(color);
        mRootView.setBackgroundColor(mThemeColor);
        adapter.setColor(mThemeColor);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the day number stays current after the date changes while the
        // fragment is in the background.
        mTextDay.setText(DateUtil.currentDayOfMonth());
    }

    public static DiaryFragment newInstance() {
        return new DiaryFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncProgress progress) {
        if (presenter == null || isDestroyed()) {
            return;
        }

        // Status 0 tells StatisticsManager that a sync started, 1 and 2 show the message text, 3
        // hides the progress strip, 4 shows it, 6 hands the matching row to the presenter, 7
        // removes a row; any other status does nothing.
        switch (progress.getStatus()) {
            case 0:
                StatisticsManager.onSyncStart();
                break;
            case 1:
                mTextProgress.setText(progress.getMessage());
                break;
            case 2:
                mTextProgress.setText(progress.getMessage());
                break;
            case 6:
                if (progress.getDiary() != null) {
                    // indexOf matches with Diary.equals, so the event's diary must equal the
                    // object already in the list.
                    int position = adapter.getItems().indexOf(progress.getDiary());
                    presenter.replaceDiary(adapter.getItem(position), progress.getDiary());
                }
                break;
            case 3:
                mLinearProgress.setVisibility(View.GONE);
                break;
            case 4:
                mLinearProgress.setVisibility(View.VISIBLE);
                break;
            case 7:
                if (progress.getDiary() != null) {
                    int position = adapter.getItems().indexOf(progress.getDiary());
                    // a second post for the same diary finds no row
                    if (position >= 0) {
                        adapter.removeItem(position);
                        adapter.notifyItemSafely(position);
                    }
                }
                // The empty view is recomputed even when the event carries no diary.
                if (adapter.getItems().isEmpty()) {
                    mLinearEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLinearEmpty.setVisibility(View.GONE);
                }
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // A null event, a missing presenter or a destroyed fragment ends handling before any type
        // check.
        if (presenter == null || isDestroyed() || event == null) {
            return;
        }
        if (event.getType() == Event.ADD_DIARY_SUCCESS) {
            Diary diary = event.getDiary();
            if (diary == null) {
                return;
            }
            // New diaries are filled from the presenter's user before insertion; recovered diaries
            // in the branch below are inserted as they arrive.
            DiaryContentUtil.fillDiaryInfo(((DiaryPresenterImpl) presenter).user, diary);
            DiaryCategory category = ((DiaryPresenterImpl) presenter).category;
            // Inserts when no category is set, when the category id is zero or less (the fallback
            // category built in the DiaryCategory handler uses -1), or when the ids match.
            // Example: viewing category 5, a new diary in category 3 is not inserted, while under
            // category -1 it is.
            if (category == null || category.getCategoryId() <= 0 || category.getCategoryId() == diary.getCategoryId()) {
                if (adapter instanceof DiaryAdapter) {
                    // insertSorted is given the RecyclerView along with the diary.
                    listAdapter.insertSorted(diary, recyclerView);
                } else {
                    cardAdapter.insertSorted(diary, recyclerView);
                }
                mLinearEmpty.setVisibility(View.GONE);
            }
        } else if (event.getType() == Event.UPDATE_DIARY_SUCCESS) {
            // No null check here, unlike the add and recover branches; the diary goes straight to
            // the active adapter's updateDiary.
            Diary diary = event.getDiary();
            if (adapter instanceof DiaryAdapter) {
                listAdapter.updateDiary(diary);
            } else {
                cardAdapter.updateDiary(diary);
            }
        } else if (event.getType() == Event.RECOVERY_DIARY_SUCCESS) {
            Diary diary = event.getDiary();
            if (diary == null) {
                return;
            }
            DiaryCategory category = ((DiaryPresenterImpl) presenter).category;
            if (category == null || category.getCategoryId() <= 0 || category.getCategoryId() == diary.getCategoryId()) {
                if (adapter instanceof DiaryAdapter) {
                    listAdapter.insertSorted(diary, recyclerView);
                } else {
                    cardAdapter.insertSorted(diary, recyclerView);
                }
                mLinearEmpty.setVisibility(View.GONE);
            }
        } else if (event.getType() == Event.UPDATE_THEME) {
            // Night mode takes its colours from fixed resources; day mode parses the saved theme
            // colour again, so both branches leave mIsNightTheme and mThemeColor matching
            // AppSettings.
            if (AppSettings.getInstance().isNightTheme()) {
                mIsNightTheme = true;
                mThemeColor = ColorUtils.getColor(2131100293);
                int color = ColorUtils.getColor(2131100298);
                mLinearEmpty.setBackgroundColor(ColorUtils.getColor(2131100298));
                mTextEmpty.setTextColor(ColorUtils.getColor(2131100312));
                DrawableCompat.setTint(mFrameAdd.getBackground(), ColorUtils.getColor(2131100314));

                mRootView.setBackgroundColor(mThemeColor);
                refreshLayout.setBackgroundColor(color);
                recyclerView.setBackgroundColor(color);

                // Both adapters are updated, not only the active one, so a later adapter swap
                // shows the right colours.
                listAdapter.setNightMode(mIsNightTheme, mThemeColor);
                cardAdapter.setNightMode(mIsNightTheme, mThemeColor);
            } else {
                mIsNightTheme = false;
                mThemeColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
                int color = ColorUtils.getColor(2131099804);
                mLinearEmpty.setBackgroundColor(ColorUtils.getColor(2131099804));
                mTextEmpty.setTextColor(ColorUtils.getColor(2131099819));
                DrawableCompat.setTint(mFrameAdd.getBackground(), mThemeColor);

                mRootView.setBackgroundColor(mThemeColor);
                refreshLayout.setBackgroundColor(color);
                recyclerView.setBackgroundColor(color);

                listAdapter.setNightMode(mIsNightTheme, mThemeColor);
                cardAdapter.setNightMode(mIsNightTheme, mThemeColor);
            }
        } else if (event.getType() == Event.UPDATE_ADAPTER_LIST_THEME) {
            mIsNightTheme = AppSettings.getInstance().isNightTheme();
            // Items are captured before the adapter field is reassigned, then copied into the
            // newly chosen adapter so the swap keeps the loaded rows.
            List<Diary> items = adapter.getItems();
            adapter = AppSettings.getInstance().getDiaryAdapterType() == 0
                    ? listAdapter : cardAdapter;
            listAdapter.setNightMode(mIsNightTheme, mThemeColor);
            cardAdapter.setNightMode(mIsNightTheme, mThemeColor);
            adapter.replaceAll(items);
            // Setting the adapter on the RecyclerView is what makes the swap visible; reassigning
            // the field alone does not change what is shown.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (event.getType() == Event.DELETE_CATEGORY_SUCCESS) {
            // Any category deletion reloads the list, whatever category is currently shown.
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddDiaryResult result) {
        // Only add results are applied; a null result or one that is not an add is ignored.
        if (isDestroyed() || result == null || !result.isAdd()) {
            return;
        }
        if (adapter instanceof DiaryAdapter) {
            listAdapter.applyAddResult(result);
        } else {
            cardAdapter.applyAddResult(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiaryCategory category) {
        if (presenter == null) {
            return;
        }
        if (category != null && category.equals(((DiaryPresenterImpl) presenter).category)) {
            DiaryCategory category1 = new DiaryCategory();
            category1.setCategoryName("全部");
            category1.setId(-1);
            category1.setLocalId("-1");
            // The -1 category id makes the id-at-or-below-zero checks in the Event handler accept
            // diaries of every category.
            category1.setCategoryId(-1);
            ((DiaryPresenterImpl) presenter).category = category1;
            tv_category_name.setText(category1.getCategoryName());
            refreshLayout.autoRefresh();
        }
    }

    /**
     * False until an adapter exists, so callers can check it before or during setup.
     */
    public boolean isEditMode() {
        return adapter != null && adapter.isMoreEnabled();
    }

    /**
     * Casts presenter to DiaryPresenterImpl; a null presenter throws NullPointerException, and the
     * new user is used by later limit checks and by new-diary filling.
     */
    public void setUserInfo(UserInfo user) {
        ((DiaryPresenterImpl) presenter).user = user;
    }
}
