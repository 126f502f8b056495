/*
 * Shows diary search results with SearchDiaryAdapter and handles the same presenter callbacks,
 * EventBus events, swipe delete and move buttons, and long-press action dialog as SearchFragment.
 * The fragment itself is registered as the adapter's long-press listener. Swipe handlers look for
 * the SwipeItemLayout three parents above the clicked view. Row removals here call removeItem
 * alone. The empty-state view is refreshed after showItems, deletes and status 7 sync events.
 */
package com.obreria.wuji.view.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.view.main.diary.MoveCategoryDialog;
import com.obreria.wuji.view.main.diary.SelectActionDialog;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
import com.obreria.wuji.view.sync.SyncProgress;
import com.obreria.wuji.widget.SwipeItemLayout;

import java.util.List;

import contract.SearchPresenter;
import contract.SearchResultView;

import app.list.HeaderFooterAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.AnalyticsUtils;
import util.ColorUtils;
import util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class SearchFragmentOld extends SmartRefreshListFragment<SearchPresenter, Diary> implements SearchResultView, HeaderFooterAdapter.OnItemLongClickListener {

    /**
     * Shown when the adapter holds no items; toggled by showItems, onDiaryDeleted and the status 7
     * sync event.
     */
    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;

    /**
     * Created lazily and reused. Swipe moves and long-press moves each have their own
     * MoveCategoryDialog, so their callbacks differ.
     */
    private MoveCategoryDialog moveCategoryDialog;
    private MoveCategoryDialog longPressMoveCategoryDialog;
    private SelectActionDialog selectActionDialog;

    static SearchFragmentOld newInstance() {
        return new SearchFragmentOld();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected HeaderFooterAdapter<Diary> createAdapter() {
        // The casts to SearchDiaryAdapter throughout this class rely on this adapter type.
        return new SearchDiaryAdapter(mContext, mThemeColor);
    }

    @Override
    public void showItems(List<Diary> categories) {
        super.showItems(categories);
        // Nothing else happens after destruction; otherwise the empty view follows whether the
        // adapter now has items.
        if (isDestroyed()) {
            return;
        }
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDiaryUpdated(final Diary data, int position) {
        if (isDestroyed()) {
            return;
        }
        // Posted before the row check, so listeners hear of the update even if the position no
        // longer matches.
        EventBus.getDefault().post(new AddDiaryResult());
        Diary diary = adapter.getItem(position);
        if (diary == null) {
            return;
        }
        // Replaces the row only when the diary at position still equals data, so a shifted list is
        // not overwritten at the wrong row.
        if (diary.equals(data)) {
            adapter.replaceItem(position, data);
        }
    }

    @Override
    public void showToast(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, message);
    }

    @Override
    public void showErrorToast(String message) {
        ToastUtils.show(mContext, message);
    }

    @Override
    public void search(String keyword) {
        if (isDestroyed()) {
            return;
        }
        ((SearchDiaryAdapter) adapter).setKeyword(keyword);
    }

    @Override
    protected void initData() {
        // Subscribes the two onEventMainThread handlers; EventBus throws if the same fragment
        // registers twice.
        EventBus.getDefault().register(this);
        // Long presses reach onItemLongClick directly through the adapter's listener.
        adapter.setOnItemLongClickListener(this);
        ((SearchDiaryAdapter) adapter).setItemClickListener(new SearchDiaryAdapter.ItemActionListener() {
            // Delete handler. It closes the row's SwipeItemLayout when that is the third parent,
            // then confirms before calling the presenter; a position with no diary shows nothing.
            @Override
            public void handleClick(View view, final int position) {
                // Close the swiped item before asking
                if (view.getParent().getParent().getParent() instanceof SwipeItemLayout) {
                    ((SwipeItemLayout) (view.getParent().getParent().getParent())).close();
                }
                final Diary diary = adapter.getItem(position);
                if (diary == null) {
                    return;
                }
                new BaseDialog.Builder(mContext)
                        .setTitle("删除日记")
                        .setMessage("确定删除日记？已经同步的日记，此操作可以在回收站恢复")
                        .setPositiveText(R.string.menu_delete)
                        .setNegativeText(R.string.menu_cancel)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(v -> onDeleteConfirmed(diary, position, v))
                        .create()
                        .show();
            }

            private void onDeleteConfirmed(Diary diary, int position, View view) {
                ((SearchPresenter) presenter).deleteDiary(diary, position);
            }
        });
        ((SearchDiaryAdapter) adapter).setItemActionListener(new SearchDiaryAdapter.ItemClickListener() {
            // Move handler with the same swipe-close and null checks, opening the swipe path's own
            // MoveCategoryDialog.
            @Override
            public void handleClick(View view, final int position) {
                // Close the swiped item before moving
                if (view.getParent().getParent().getParent() instanceof SwipeItemLayout) {
                    ((SwipeItemLayout) (view.getParent().getParent().getParent())).close();
                }
                final Diary diary = adapter.getItem(position);
                if (diary == null) {
                    return;
                }
                // Created once and reused; setDiary retargets it on each show. The long-press
                // path keeps its own dialog with its own callback.
                if (moveCategoryDialog == null) {
                    moveCategoryDialog = new MoveCategoryDialog(mContext, this::onCategorySelected);
                }
                moveCategoryDialog.setDiary(diary, position);
                moveCategoryDialog.setTheme(mIsNightTheme);
                moveCategoryDialog.show();
            }

            private void onCategorySelected(Diary diary, DiaryCategory category, int position) {
                ((SearchPresenter) presenter).moveDiary(diary, category, position);
            }
        });
    }

    @Override
    public void onDiaryDeleted(Diary data, int position) {
        if (isDestroyed()) {
            return;
        }
        EventBus.getDefault().post(new AddDiaryResult());
        Diary diary = adapter.getItem(position);
        if (diary == null) {
            return;
        }
        if (diary.equals(data)) {
            adapter.removeItem(position);
        }
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            final int position = data.getIntExtra("position", -1);
            final Diary diary = (Diary) data.getExtras().getSerializable("diary");
            if (diary == null) {
                adapter.removeItem(position);
            } else {
                adapter.replaceItem(position, diary);
            }
        }
    }

    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    public void onEventMainThread(Event event) {
        // Skips events that arrive before the presenter exists, after destruction, or as null;
        // only UPDATE_DIARY_SUCCESS is handled.
        if (presenter == null || isDestroyed() || event == null) {
            return;
        }
        if (event.getType() == Event.UPDATE_DIARY_SUCCESS) {
            Diary diary = event.getDiary();
            ((SearchDiaryAdapter) adapter).updateDiary(diary);
        }
    }

    @Override
    protected void onItemClicked(View view, final Diary diary, int position) {
        if (adapter.isMoreEnabled()) {
            adapter.toggleSelection(position, diary);
        } else {
            DiaryDetailActivity.startWithKeyword(this, diary, ((SearchDiaryAdapter) adapter).keyword);
        }
    }

    @Subscribe
    public void onEventMainThread(SyncProgress syncProgress) {
        // Status 6 refreshes the diary in place. Status 7 removes the entry at the index that
        // indexOf returns for it and then recomputes the empty state.
        if (presenter == null || isDestroyed()) {
            return;
        }
        if (syncProgress.getStatus() == 6) {
            if (syncProgress.getDiary() != null) {
                ((SearchDiaryAdapter) adapter).updateDiary(syncProgress.getDiary());
            }
        } else if (syncProgress.getStatus() == 7) {
            if (syncProgress.getDiary() != null) {
                int index = adapter.getItems().indexOf(syncProgress.getDiary());
                adapter.removeItem(index);
            }
            if (adapter.getItems().isEmpty()) {
                mLinearEmpty.setVisibility(View.VISIBLE);
            } else {
                mLinearEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, final int position, long id) {
        if (selectActionDialog == null) {
            selectActionDialog = new SelectActionDialog(mContext);
            selectActionDialog.setListener(new SelectActionDialog.OnActionListener() {
                @Override
                public void onPrimaryAction(Diary diary, int position) {
                    if (longPressMoveCategoryDialog == null) {
                        longPressMoveCategoryDialog = new MoveCategoryDialog(mContext, this::onCategorySelected);
                    }
                    longPressMoveCategoryDialog.setDiary(diary, position);
                    longPressMoveCategoryDialog.setTheme(mIsNightTheme);
                    longPressMoveCategoryDialog.show();
                }

                @Override
                public void onSecondaryAction(Diary diary, int position) {
                    // Asks for confirmation, with red action text in the current night mode,
                    // before deleting.
                    new BaseDialog.Builder(mContext)
                            .setTitleRes(R.string.delete_diary_title)
                            .setMessageRes(R.string.delete_diary_content)
                            .setPositiveListener(v -> onDeleteConfirmed(diary, position, v))
                            .setPositiveText(R.string.menu_delete)
                            .setNegativeText(R.string.menu_cancel)
                            .setTextColor(ColorUtils.getColor(R.color.md_red_500))
                            .create()
                            .setNightMode(mIsNightTheme)
                            .show();
                }

                // Each long-press action calls the presenter and logs its own analytics event.
                private void onCategorySelected(Diary diary, DiaryCategory category, int position) {
                    ((SearchPresenter) presenter).moveDiary(diary, category, position);
                    AnalyticsUtils.onEvent(mContext, "homepage_slip_move");
                }

                private void onDeleteConfirmed(Diary diary, int position, View view) {
                    ((SearchPresenter) presenter).deleteDiary(diary, position);
                    AnalyticsUtils.onEvent(mContext, "homepage_slip_delete");
                }
            });
        }
        // Positions without a diary end here without showing the dialog.
        final Diary diary = adapter.getItem(position);
        if (diary == null) {
            return;
        }
        selectActionDialog.setDiary(diary, position);
        selectActionDialog.setTheme(mIsNightTheme);
        selectActionDialog.show();
    }
}
