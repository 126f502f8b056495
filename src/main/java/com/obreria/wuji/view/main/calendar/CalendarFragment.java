/*
 * Shows a month calendar that marks days having diaries, with a list under it of the diaries for
 * the selected day, and lets the user open, delete, move or write a diary from there. initData
 * builds both list adapters, creates the DiaryPresenterImpl, loads the selected day and then
 * applies the theme. The presenter answers through the CalendarView2 callbacks such as showMarks,
 * showDiaries, onDiaryDeleted and onCategoryMoved. Only one of the two adapters is attached to the
 * RecyclerView at a time, chosen by the list-style setting. EventBus events for theme changes,
 * sync progress, added diaries and calendar changes trigger mark refreshes or a reload of the
 * selected day.
 */
package com.obreria.wuji.view.main.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;
import com.obreria.wuji.view.main.diary.DiaryAdapter;
import com.obreria.wuji.view.main.diary.DiaryCompactAdapter;
import com.obreria.wuji.view.main.diary.MoveCategoryDialog;
import com.obreria.wuji.view.main.diary.SelectActionDialog;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
import com.obreria.wuji.view.sync.SyncProgress;
import com.obreria.wuji.widget.SwipeItemLayout;

import account.UserSession;

import app.list.HeaderFooterAdapter;

import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;
import util.ToastUtils;
import app.util.VipUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.DoubleTapListener;

import contract.CalendarView2;
import contract.ScheduleEvent;

/**
 * Acts as the presenter's view, the click and long-click listener for the diary lists, the click
 * handler for the toolbar buttons, and the calendar's date-select and year-change listener, so
 * most of the control flow ends up in this one object.
 */
@SuppressLint("NonConstantResourceId")
public class CalendarFragment extends BaseFragment implements CalendarView2, DoubleTapListener, HeaderFooterAdapter.OnItemClickListener, HeaderFooterAdapter.OnItemLongClickListener, View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;

    @BindView(R.id.image_edit)
    ImageView mImageEdit;

    @BindView(R.id.image_today)
    ImageView mImageToday;

    @BindView(R.id.image_empty)
    ImageView mImageEmpty;

    @BindView(R.id.text_empty)
    TextView mTextEmpty;


  @BindView(R.id.frame_add)
    FrameLayout mFrameAdd;

    @BindView(R.id.btnBack)
    ImageView mBtnBack;

    @BindView(R.id.text_month_day)
    TextView mTextMonthDay;

    @BindView(R.id.image_expand)
    ImageView mImageExpand;

    @BindView(R.id.toolbar)
    FrameLayout mRelativeTool;

    /**
     * Null until initData runs, which is why onResume and the EventBus handlers check it before
     * use.
     */
    private DiaryPresenterImpl presenter;
    /**
     * Created on the first long press and then reused, so its action listener is set only once.
     */
    private SelectActionDialog selectActionDialog;
    /**
     * Shared by the move actions of both adapters and by the long-press dialog; whichever path
     * creates it first fixes the callback it forwards to from then on.
     */
    private MoveCategoryDialog moveCategoryDialog;

    /**
     * Used when getDiaryAdapterType() is 0; categoryAdapter is used for any other value. Both are
     * always built so that switching the style only changes which one is attached.
     */
    private DiaryAdapter diaryAdapter;
    private DiaryCompactAdapter categoryAdapter;

    /**
     * Year used to open the year view from the title button; set from the calendar's current year
     * in initView and updated on every date selection.
     */
    private int currentYear;

    /**
     * The flag is stored under "isMainModel"; initView reads it back and hides the back button
     * when it is true.
     */
    public static CalendarFragment newInstance(boolean isMain) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMainModel", isMain);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the night setting into mIsNightTheme, picks one palette for night or day, and pushes
     * it to the toolbar, calendar, empty view and both adapters. It calls setNightMode on both
     * adapters, so it must run after setupAdapters; initData keeps that order.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void applyTheme() {
        int headerBgColor, dayBgColor, listBgColor, weekTextColor, weekBgColor, monthDayTextColor, secondaryTextColor, listSelectTextColor, currentRightColor, monthTextColor, accentColor;
        // The assignment inside the condition stores the setting in the field, which initTheme,
        // the dialogs and the adapter swap read later.
        if (mIsNightTheme = AppSettings.getInstance().isNightTheme()) {
            mThemeColor = ColorUtils.getColor(2131100311);
            headerBgColor = getResources().getColor(2131100293);
            dayBgColor = getResources().getColor(2131100293);
            listBgColor = getResources().getColor(2131100298);
            weekTextColor = getResources().getColor(2131100357);
            weekBgColor = getResources().getColor(2131100293);
            monthDayTextColor = getResources().getColor(2131100293);
            secondaryTextColor = getResources().getColor(2131100312);
            monthTextColor = getResources().getColor(2131100306);
            listSelectTextColor = getResources().getColor(2131100299);
            currentRightColor = getResources().getColor(2131100305);
            mCalendarLayout.setBackgroundColor(dayBgColor);
            mCalendarView.s(ColorUtils.parseColor("333333"), ColorUtils.getColor(2131100311), ColorUtils.getColor(2131100311));
            mLinearEmpty.setBackgroundColor(ColorUtils.getColor(2131100298));
            mTextEmpty.setTextColor(ColorUtils.getColor(2131100312));
            // In night mode the accent is a fixed constant and not the user's theme color.
            accentColor = -11184811;
        } else {
            // In day mode the accent and mThemeColor come from the same settings string, so the
            // header and the add button share the user's theme color.
            accentColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
            mThemeColor = accentColor;
            weekTextColor = getResources().getColor(2131100357);
            listBgColor = getResources().getColor(2131099804);
            secondaryTextColor = getResources().getColor(2131099819);
            monthTextColor = getResources().getColor(2131099813);
            listSelectTextColor = getResources().getColor(2131099805);
            currentRightColor = getResources().getColor(2131099812);
            mCalendarLayout.setBackgroundColor(Color.WHITE);
            mCalendarView.s(ColorUtils.parseColor("0F" + AppSettings.getInstance().getThemeColor()), mThemeColor, mThemeColor);
            mLinearEmpty.setBackgroundColor(ColorUtils.getColor(2131099804));
            mTextEmpty.setTextColor(ColorUtils.getColor(2131099819));
            // The day palette uses the accent for the header and white for day cells, week bar and
            // month-day text.
            headerBgColor = accentColor;
            monthDayTextColor = Color.WHITE;
            dayBgColor = Color.WHITE;
            weekBgColor = Color.WHITE;
        }
        // mutate() gives this view its own drawable state, so the tint does not change other views
        // that share the same background drawable.
        DrawableCompat.setTint(mFrameAdd.getBackground().mutate(), mThemeColor);
        mRelativeTool.setBackgroundColor(headerBgColor);
        // The root gets the header color too, because initView pads it by the status bar height
        // and that padding would otherwise show a different color above the toolbar.
        mRootView.setBackgroundColor(headerBgColor);
        mCalendarView.setBackgroundColor(dayBgColor);
        mCalendarView.q(weekBgColor, weekBgColor, weekTextColor);
        mCalendarView.y(mThemeColor, listSelectTextColor, mThemeColor, Color.WHITE);
        mCalendarView.v(monthTextColor, listSelectTextColor, monthTextColor, currentRightColor, currentRightColor);
        mCalendarView.u(accentColor, Color.WHITE, Color.WHITE);
        mCalendarView.x(monthDayTextColor, secondaryTextColor);
        mRecyclerView.setBackgroundColor(listBgColor);
        mCalendarView.B();
        // Both adapters get the same night flag and color, even though only one is attached, so a
        // later style swap does not show stale colors.
        categoryAdapter.setNightMode(mIsNightTheme, mThemeColor);
        diaryAdapter.setNightMode(mIsNightTheme, mThemeColor);
    }

    /**
     * Builds both adapters and wires their callbacks, then attaches one according to the
     * list-style setting. Delete always goes through a confirmation dialog, and move goes through
     * the shared MoveCategoryDialog. Both call the presenter with the row position so that its
     * callbacks can find the row again.
     */
    private void setupAdapters() {
        // Diary adapter callbacks
        diaryAdapter = new DiaryAdapter(mContext, mThemeColor);
        diaryAdapter.setContentClickListener(new DiaryAdapter.ContentClickListener() {
            @Override
            public void onContentClick(View view, int position) {
                // A content tap goes through onItemClick with id 0, so multi-select mode is
                // respected.
                onItemClick(view, position, 0);
            }
        });
        diaryAdapter.deleteClickListener = new DiaryAdapter.ContentClickListener() {
            @Override
            public void onContentClick(View view, final int position) {
                // The button sits two levels inside the swipe row; closing the row first keeps it
                // from staying open behind the dialog.
                if (view.getParent().getParent() instanceof SwipeItemLayout) {
                    ((SwipeItemLayout) view.getParent().getParent()).close();
                }
                // getItem can return null for a stale position, and in that case nothing happens.
                final Diary diary = diaryAdapter.getItem(position);
                if (diary == null) return;
                AnalyticsUtils.onEvent(mContext, "calendar_slip_delete");
                // The diary is deleted only when the positive button is pressed; the presenter
                // then reports back through onDiaryDeleted with the same position.
                new BaseDialog.Builder(mContext)
                        .setTitle("删除日记")
                        .setMessage("确定删除日记？已经同步的日记，此操作可以在回收站恢复")
                        .setPositiveText(2131820650)
                        .setNegativeText(2131820609)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(view1 -> confirmDelete(diary, position, view1))
                        .create().show();
            }

            private void confirmDelete(Diary diary, int pos, View view) {
                presenter.deleteDiary(diary, pos);
            }
        };

        // The swipe menu is used only for analytics; closing it does nothing.
        diaryAdapter.swipeMenuChangeListener = new SwipeItemLayout.OnSwipeListener() {
            @Override
            public void onSwipeClosed() {
            }

            @Override
            public void onSwipeOpened() {
                AnalyticsUtils.onEvent(mContext, "calendar_slip");
            }
        };

        // Long presses on full-style rows are handed to the fragment's own onItemLongClick, which
        // opens the action dialog.
        diaryAdapter.itemLongClickListener = new DiaryAdapter.ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, int position, long id) {
                CalendarFragment.this.onItemLongClick(itemView, position, id);
                return false;
            }
        };

        // A media tap opens the detail screen directly and skips the multi-select check that
        // onItemClick performs.
        diaryAdapter.mediaClickListener = new DiaryAdapter.MediaClickListener() {
            @Override
            public void onMediaClick(View mediaView, int position) {
                final Diary diary = diaryAdapter.getItem(position);
                if (diary == null) return;
                AnalyticsUtils.onEvent(mContext, "calendar_diary", VipUtils.isVip(presenter.userInfo) ? "会员" : "非会员");
                DiaryDetailActivity.startFromFragment(CalendarFragment.this, diary);
            }
        };

        diaryAdapter.setActionClickListener(new DiaryAdapter.OnDiaryMoveListener() {
            @Override
            public void onActionClick(View view, int position) {
                if (view.getParent().getParent() instanceof SwipeItemLayout) {
                    ((SwipeItemLayout) view.getParent().getParent()).close();
                }
                final Diary diary = diaryAdapter.getItem(position);
                if (diary == null) return;

                // Created lazily and then reused, so the same dialog instance serves every row.
                if (moveCategoryDialog == null) {
                    moveCategoryDialog = new MoveCategoryDialog(mContext, (target, category, pos) -> {
                        moveCategory(target, category, pos);
                    });
                }
                AnalyticsUtils.onEvent(mContext, "calendar_slip_move");
                // The dialog gets the row position as well as the diary, so onCategoryMoved can
                // check and update that row later.
                moveCategoryDialog.setDiary(diary, position);
                moveCategoryDialog.setTheme(mIsNightTheme);
                moveCategoryDialog.show();
            }

            private void moveCategory(Diary diary, DiaryCategory newCategory, int position) {
                presenter.moveDiaryCategory(diary, newCategory, position);
            }

        });

        // Compact adapter callbacks
        categoryAdapter = new DiaryCompactAdapter(mContext, mThemeColor);
        // Compact content taps always open the detail screen; this style has no multi-select
        // branch.
        categoryAdapter.setContentClickListener(new DiaryCompactAdapter.ContentClickListener() {
            @Override
            public void onContentClick(View view, int position) {
                onDiaryItemClick(view, position, 0);
            }
        });
        categoryAdapter.deleteClickListener = new DiaryCompactAdapter.ActionClickListener() {
            @Override
            public void onActionClick(View view, final int position) {
                if (view.getParent().getParent() instanceof SwipeItemLayout) {
                    ((SwipeItemLayout) view.getParent().getParent()).close();
                }
                final Diary diary = categoryAdapter.getItem(position);
                if (diary == null) return;
                AnalyticsUtils.onEvent(mContext, "calendar_slip_delete");
                new BaseDialog.Builder(mContext)
                        .setTitle("删除日记")
                        .setMessage("确定删除日记？已经同步的日记，此操作可以在回收站恢复")
                        .setPositiveText(2131820650)
                        .setNegativeText(2131820609)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(view1 -> confirmDelete(diary, position, view1))
                        .create().show();
            }

            private void confirmDelete(Diary diary, int pos, View view) {
                presenter.deleteDiary(diary, pos);
            }
        };

        // The compact adapter reports long presses straight to this fragment, while the full
        // adapter goes through itemLongClickListener; both end in onItemLongClick.
        categoryAdapter.setOnItemLongClickListener(this);
        categoryAdapter.setOnItemClickListener((itemView, position, id) -> onDiaryItemClick(itemView, position, id));

        categoryAdapter.setActionClickListener(new DiaryCompactAdapter.ActionClickListener() {
            @Override
            public void onActionClick(View view, int position) {
                if (view.getParent().getParent() instanceof SwipeItemLayout) {
                    ((SwipeItemLayout) view.getParent().getParent()).close();
                }
                final Diary diary = categoryAdapter.getItem(position);
                if (diary == null) return;

                if (moveCategoryDialog == null) {
                    moveCategoryDialog = new MoveCategoryDialog(mContext, (target, category, pos) -> {
                        moveCategory(target, category, pos);
                    });
                }
                AnalyticsUtils.onEvent(mContext, "calendar_slip_move");
                moveCategoryDialog.setDiary(diary, position);
                moveCategoryDialog.setTheme(mIsNightTheme);
                moveCategoryDialog.show();
            }

            private void moveCategory(Diary diary, DiaryCategory newCategory, int position) {
                presenter.moveDiaryCategory(diary, newCategory, position);
            }

        });

        // Pick the adapter matching the list style setting
        if (AppSettings.getInstance().getDiaryAdapterType() == 0) {
            mRecyclerView.setAdapter(diaryAdapter);
        } else {
            mRecyclerView.setAdapter(categoryAdapter);
        }
    }

    /**
     * Reads from categoryAdapter only, because it is wired only to the compact adapter's
     * listeners.
     */
    private void onDiaryItemClick(View view, int position, long id) {
        Diary diary = categoryAdapter.getItem(position);
        if (diary == null) {
            return;
        }
        AnalyticsUtils.onEvent(mContext, "calendar_diary", VipUtils.isVip(presenter.userInfo) ? "会员" : "非会员");
        DiaryDetailActivity.startFromFragment(this, diary);
    }

    /**
     * Builds the action dialog once. Its primary action opens the move dialog and its secondary
     * action asks for delete confirmation. Each time, it looks up the diary in whichever adapter
     * is attached.
     */
    @Override
    public void onItemLongClick(View itemView, int position, long id) {
        if (selectActionDialog == null) {
            selectActionDialog = new SelectActionDialog(mContext);
            selectActionDialog.setListener(new SelectActionDialog.OnActionListener() {
                @Override
                public void onPrimaryAction(Diary diary, int position) {
                    // If the move dialog is first created here, its callback is this listener's
                    // moveCategory, which also logs an analytics event.
                    if (moveCategoryDialog == null) {
                        moveCategoryDialog = new MoveCategoryDialog(mContext, (target, category, pos) -> {
                            moveCategory(target, category, pos);
                        });
                    }
                    moveCategoryDialog.setDiary(diary, position);
                    moveCategoryDialog.setTheme(mIsNightTheme);
                    moveCategoryDialog.show();
                }

                @Override
                public void onSecondaryAction(Diary diary, int position) {
                    // Unlike the swipe delete, this confirmation follows the night theme and uses
                    // a fixed resource color for its text.
                    new BaseDialog.Builder(mContext)
                            .setTitleRes(2131820653)
                            .setMessageRes(2131820657)
                            .setPositiveListener(view -> deleteDiary(diary, position, view))
                            .setPositiveText(2131820650)
                            .setNegativeText(2131820609)
                            .setTextColor(ColorUtils.getColor(2131100354))
                            .create().setNightMode(mIsNightTheme).show();
                }

                private void deleteDiary(Diary diary, int position, View view) {
                    presenter.deleteDiary(diary, position);
                    AnalyticsUtils.onEvent(mContext, "homepage_slip_delete");
                }

                private void moveCategory(Diary diary, DiaryCategory newCategory, int position) {
                    presenter.moveDiaryCategory(diary, newCategory, position);
                    AnalyticsUtils.onEvent(mContext, "homepage_slip_move");
                }
            });
        }
        // The position comes from whichever adapter raised the long press, so the lookup has to
        // follow the attached adapter.
        Diary diary;
        if (mRecyclerView.getAdapter() instanceof DiaryAdapter) {
            diary = diaryAdapter.getItem(position);
        } else {
            diary = categoryAdapter.getItem(position);
        }
        if (diary == null) {
            return;
        }
        selectActionDialog.setDiary(diary, position);
        selectActionDialog.setTheme(mIsNightTheme);
        selectActionDialog.show();
    }

    /**
     * Presenter callback with the day marks; it is ignored after destruction, and the calendar is
     * redrawn after the new marks are set.
     */
    @Override
    public void showMarks(Map<String, Calendar> markMap) {
        if (isDestroyed()) {
            return;
        }
        mCalendarView.setSchemeDate(markMap);
        mCalendarView.B();
    }

    /**
     * Puts the bare year in the title, but only when mCalendarView.k() is true. The null check
     * covers a callback that arrives before the views are bound.
     */
    @Override
    public void onYearChange(int year) {
        if (mTextMonthDay == null || !mCalendarView.k()) {
            return;
        }
        mTextMonthDay.setText(String.valueOf(year));
    }

    /**
     * Wired only to the full adapter. In multi-select mode a tap toggles the row's selection;
     * otherwise it logs the member status and opens the detail screen.
     */
    @Override
    public void onItemClick(View itemView, int position, long id) {
        Diary diary = diaryAdapter.getItem(position);
        if (diary == null) {
            return;
        }
        if (diaryAdapter.isMoreEnabled()) {
            diaryAdapter.toggleSelection(position, diary);
        } else {
            AnalyticsUtils.onEvent(mContext, "calendar_diary", VipUtils.isVip(presenter.userInfo) ? "会员" : "非会员");
            DiaryDetailActivity.startFromFragment(this, diary);
        }
    }

    /**
     * Replaces the items of the attached adapter only, then shows the empty view when that adapter
     * has no data rows. The cast works because both adapters are HeaderFooterAdapter subclasses.
     */
    @Override
    public void showDiaries(List<Diary> diaries) {
        if (isDestroyed()) {
            return;
        }

        if (mRecyclerView.getAdapter() instanceof DiaryAdapter) {
            diaryAdapter.replaceAll(diaries);
        } else {
            categoryAdapter.replaceAll(diaries);
        }

        if (((HeaderFooterAdapter) mRecyclerView.getAdapter()).getDataCount() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCategoryMoved(Diary diary, int position) {
        if (isDestroyed()) {
            return;
        }
        // This fragment also subscribes to AddDiaryResult, so this post runs its own handler too.
        // That handler re-initialises the presenter and reloads the selected day's diaries.
        EventBus.getDefault().post(new AddDiaryResult());
        // Both adapters are HeaderFooterAdapter<Diary>, so one reference covers the lookup and the
        // replacement.
        HeaderFooterAdapter<Diary> adapter = mRecyclerView.getAdapter() instanceof DiaryAdapter ? diaryAdapter : categoryAdapter;
        Diary item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // The row is replaced only if it still holds the same diary, which guards against the list
        // having changed since the move was requested.
        if (item.equals(diary)) {
            adapter.replaceItem(position, diary);
        }
        if (((HeaderFooterAdapter) mRecyclerView.getAdapter()).getDataCount() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter messages are dropped once the fragment is destroyed.
     */
    @Override
    public void showToast(String msgId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, msgId);
    }

    /**
     * setupAdapters must come first: the item-click wiring, the presenter callbacks and applyTheme
     * all use both adapters. The first load uses the date the calendar has selected, built into
     * the presenter's date key.
     */
    @Override
    protected void initData() {
        setupAdapters();
        diaryAdapter.setOnItemClickListener(this);

        presenter = new DiaryPresenterImpl(this, UserSession.getCurrentUser());
        Calendar calendar = mCalendarView.getSelectedCalendar();
        String todayDate = presenter.buildDateKey(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        presenter.loadDiaries(todayDate);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        applyTheme();
    }

    /**
     * After the base theme runs, it tints the add button. In day mode it leaves the tint unchanged
     * when the theme color is white. In night mode it uses a fixed resource color.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        if (!mIsNightTheme) {
            if (Color.WHITE == mThemeColor) return;
            DrawableCompat.setTint(mFrameAdd.getBackground().mutate(), mThemeColor);
        } else {
            DrawableCompat.setTint(mFrameAdd.getBackground().mutate(), ColorUtils.getColor(2131100314));
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {

        // The today button starts hidden; onCalendarSelect shows it once a day other than today is
        // selected.
        mImageToday.setVisibility(View.GONE);
        // Pads the root by the status bar height so the toolbar starts below it.
        mRootView.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        // Registration pairs with the unregister in onDestroy; every @Subscribe method below
        // depends on it.
        EventBus.getDefault().register(this);
        currentYear = mCalendarView.getCurYear();
        // The title is the current year and month, each followed by its Chinese unit character;
        // onCalendarSelect writes the same format.
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("isMainModel")) {
            mBtnBack.setVisibility(View.GONE);
        }

    }

    /**
     * Out-of-range dates are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void showError(String msgId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, msgId);
    }

    /**
     * Posts AddDiaryResult first, which runs this fragment's own handler and reloads the day. Then
     * it removes the row only if the item at that position is still the deleted diary, and finally
     * updates the empty view.
     */
    @Override
    public void onDiaryDeleted(Diary diary, int position) {
        if (isDestroyed()) {
            return;
        }
        EventBus.getDefault().post(new AddDiaryResult());
        Diary item;
        if (mRecyclerView.getAdapter() instanceof DiaryAdapter) {
            item = diaryAdapter.getItem(position);
        } else {
            item = categoryAdapter.getItem(position);
        }
        if (item == null) {
            return;
        }
        if (diary.equals(item)) {
            if (mRecyclerView.getAdapter() instanceof DiaryAdapter) {
                diaryAdapter.removeItem(position);
                // Called right after removeItem so the RecyclerView animates the removal at that
                // position.
                diaryAdapter.notifyItemSafely(position);
            } else {
                categoryAdapter.removeItem(position);
                categoryAdapter.notifyItemSafely(position);
            }
        }
        if (((HeaderFooterAdapter) mRecyclerView.getAdapter()).getDataCount() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty; the presenter is created directly in initData.
     */
    @Override
    public void attachPresenter(ScheduleEvent scheduleEvent) {
    }

    @Override
    protected int getLayoutId() {
        return 2131493022;
    }

    /**
     * Detail screens are started with this fragment, so their result arrives here. On RESULT_OK it
     * refreshes the marks and reloads the selected day; showDiaries then fills the list again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            presenter.refreshMarks(true);
            diaryAdapter.clearItems();
            Calendar calendar = mCalendarView.getSelectedCalendar();
            String todayDate = presenter.buildDateKey(calendar.getYear(), calendar.getMonth(), calendar.getDay());
            presenter.loadDiaries(todayDate);
        }
    }

    /**
     * Positive action of the append dialog: logs two analytics events and opens the writer with
     * the tapped day's date key and the same mode value 2 that the add button uses.
     */
    private void onAppendConfirm(String todayDate, View view) {
        AnalyticsUtils.onEvent(mContext, "calendar_append_confirm");
        WriteDiaryActivity.startWithCreateTime(getContext(), todayDate, 2);
        AnalyticsUtils.onEvent(mContext, "click_count_write_up_diary"); // 补写日记数
    }
    /**
     * A single handler for four views bound by ButterKnife; one of them is given by its raw id,
     * and the switch matches that same number.
     */
    @OnClick({2131296778, R.id.image_today, R.id.frame_add, R.id.btnBack})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // When mCalendarView.k() is false, this branch hides the today and add buttons, sets
            // the title to currentYear, changes the expand icon and calls A with that year.
            // onCalendarSelect later restores the add button and the icon.
            case 2131296778:
                if (mCalendarView.k()) {
                    mCalendarView.h();
                } else {
                    AnalyticsUtils.onEvent(mContext, "calendar_year");
                    mImageToday.setVisibility(View.GONE);
                    mTextMonthDay.setText(String.format("%s年", currentYear));
                    mImageExpand.setImageResource(2131624029);
                    mCalendarView.A(currentYear);
                    mFrameAdd.setVisibility(View.GONE);
                }
                break;
            case R.id.image_today:
                // today
                AnalyticsUtils.onEvent(mContext, "calendar_today");
                // After o(), the date key is built from the calendar's current date rather than
                // from the selection, and that day's diaries are loaded.
                mCalendarView.o();
                String todayDate = presenter.buildDateKey(mCalendarView.getCurYear(),
                        mCalendarView.getCurMonth(),mCalendarView.getCurDay());
                presenter.loadDiaries(todayDate);
                break;
            case R.id.frame_add:
                AnalyticsUtils.onEvent(mContext, "calendar_create");
                // When the diary limit is reached, the dialog has no positive listener and the
                // method returns, so no writer screen opens.
                if (VipUtils.isDiaryLimitReached(presenter.userInfo)) {
                    new BaseDialog.Builder(mContext)
                            .setTitleRes(2131820731)
                            .setMessageRes(2131820669)
                            .setPositiveText(2131820941)
                            .setNegativeText(2131820609)
                            .setTextColor(mThemeColor)
                            .create().setNightMode(mIsNightTheme).show();
                    return;
                }
                // 写
                Calendar calendar = mCalendarView.getSelectedCalendar();
                String todayDate2 = presenter.buildDateKey(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                WriteDiaryActivity.startWithCreateTime(getContext(), todayDate2, 2);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment whose views
        // are being released.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDoubleTap() {
        if (isDestroyed()) {
            return;
        }
        // Ignored once destroyed; otherwise it only calls B() on the calendar.
        mCalendarView.B();
    }

    /**
     * A posted String is taken as a color and parsed with Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse. The day-style palette is then applied
     * with that color.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String color) {
        mThemeColor = Color.parseColor(color);
        DrawableCompat.setTint(mFrameAdd.getBackground().mutate(), mThemeColor);
        mRootView.setBackgroundColor(mThemeColor);
        mRelativeTool.setBackgroundColor(mThemeColor);
        mCalendarView.x(Color.WHITE, getResources().getColor(2131099818));
        mCalendarView.q(Color.WHITE, Color.WHITE, getResources().getColor(2131100357));
        mCalendarView.y(mThemeColor, Color.parseColor("#333333"), mThemeColor, Color.WHITE);
        mCalendarView.setBackgroundColor(Color.WHITE);
        mCalendarView.B();
    }

    /**
     * UPDATE_THEME reapplies the whole theme. UPDATE_ADAPTER_LIST_THEME moves the current items
     * into the adapter chosen by the setting and attaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (isDestroyed() || event == null) {
            return;
        }
        if (event.getType() == Event.UPDATE_THEME) {
            applyTheme();
        } else if (event.getType() == Event.UPDATE_ADAPTER_LIST_THEME) {

            // The items are read from the adapter attached before the swap, so the list survives a
            // style change without a reload.
            List<Diary> diaries;
            if (mRecyclerView.getAdapter() instanceof DiaryAdapter) {
                diaries = diaryAdapter.getItems();
            } else {
                diaries = categoryAdapter.getItems();
            }
            if (AppSettings.getInstance().getDiaryAdapterType() == 0) {
                diaryAdapter.setNightMode(mIsNightTheme, mThemeColor);
                diaryAdapter.replaceAll(diaries);
                mRecyclerView.setAdapter(diaryAdapter);
            } else {
                categoryAdapter.setNightMode(mIsNightTheme, mThemeColor);
                categoryAdapter.replaceAll(diaries);
                mRecyclerView.setAdapter(categoryAdapter);
            }
        }
    }

    @Override
    public void onResume() {
        // After the first initData, every resume refreshes the marks with false, while the result
        // and event paths pass true.
        super.onResume();
        if (presenter == null) {
            return;
        }
        presenter.refreshMarks(false);
    }

    /**
     * Updates the header for the chosen day, clears both lists and decides whether to load. A tap
     * on a day with no scheme (no mark from showMarks) offers to write a diary, subject to the
     * diary limit; a tap on a marked day loads its diaries. A non-click selection, such as paging,
     * loads only marked days and leaves unmarked days empty.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The callback can arrive before ButterKnife binds the views; in that case the method
        // returns without touching any view.
        if (mTextMonthDay == null || mFrameAdd == null) {
            return;
        }

        if (calendar.isCurrentDay()) {
            mImageToday.setVisibility(View.GONE);
        } else {
            mImageToday.setVisibility(View.VISIBLE);
        }

        // Restores the expand icon that the year-view branch of onClick replaces.
        mImageExpand.setImageResource(2131624007);

        AnalyticsUtils.onEvent(mContext, "calendar_date");
        mFrameAdd.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        // Keeps currentYear in line with the selection, so the year view opens at the year being
        // viewed.
        currentYear = calendar.getYear();

        String todayDate = presenter.buildDateKey(calendar.getYear(), calendar.getMonth(), calendar.getDay());

        // Both adapters are cleared so the previous day's rows do not remain in either list.
        diaryAdapter.clearItems();
        categoryAdapter.clearItems();
        // An unmarked day shows the empty view at once; for marked days showDiaries sets it once
        // data arrives.
        if (TextUtils.isEmpty(calendar.getScheme())) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        }
        if (isClick) {
            // 点击
            if (TextUtils.isEmpty(calendar.getScheme())) {

                if (VipUtils.isDiaryLimitReached(presenter.userInfo)) {
                    new BaseDialog.Builder(mContext)
                            .setTitleRes(2131820731)
                            .setMessageRes(2131820669)
                            .setPositiveText(2131820941)
                            .setNegativeText(2131820609)
                            .setTextColor(mThemeColor)
                            .create().setNightMode(mIsNightTheme).show();
                    // When the limit is reached, only the limit dialog is shown and no append
                    // prompt follows.
                    return;
                }
                AnalyticsUtils.onEvent(mContext, "calendar_append");
                mLinearEmpty.setVisibility(View.VISIBLE);
                new BaseDialog.Builder(mContext)
                        .setTitle("今日日记")
                        .setMessage("今天还没有写日记哦，快补上...")
                        .setPositiveText(2131820941)
                        .setNegativeText(2131820609)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(view -> onAppendConfirm(todayDate, view))
                        .create().setNightMode(mIsNightTheme).show();
            } else {
                // The day has a mark, so its diaries are fetched.
                presenter.loadDiaries(todayDate);
            }
        } else {
            if (!TextUtils.isEmpty(calendar.getScheme())) {
                // 滑动
                presenter.loadDiaries(todayDate);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Calendar calendar) {
        // Events can arrive before initData creates the presenter.
        if (presenter == null) {
            return;
        }
        // Any Calendar posted on the bus forces a refresh of the marks.
        presenter.refreshMarks(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncProgress progress) {
        if (presenter == null) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // Status 6 only refreshes the marks; statuses 3 and 7 reinitialise the presenter and
        // reload the selected day. Any other status is ignored.
        switch (progress.getStatus()) {
            case 6:
                presenter.refreshMarks(true);
                break;
            case 3:
            case 7:
                Calendar calendar = mCalendarView.getSelectedCalendar();
                String todayDate = presenter.buildDateKey(
                        calendar.getYear(),
                        calendar.getMonth(),
                        calendar.getDay());

                // init runs before loadDiaries, the same order the AddDiaryResult handler uses.
                presenter.init();
                presenter.loadDiaries(todayDate);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the AddDiaryResult this fragment posts after a delete or move, as well as any other
     * poster's. It reinitialises the presenter and reloads the selected day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddDiaryResult add) {
        if (presenter == null) {
            return;
        }
        presenter.init();
        Calendar calendar = mCalendarView.getSelectedCalendar();
        String todayDate = presenter.buildDateKey(
                calendar.getYear(),
                calendar.getMonth(),
                calendar.getDay());

        presenter.loadDiaries(todayDate);
    }

}
