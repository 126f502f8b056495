/*
 * Shows trashed diaries in a SmartRefresh list using DustbinAdapter. A tap stores the row position
 * in a DustbinDialog and shows it; a chosen action sends the diary and position to the presenter.
 * The presenter answers through onDiaryDeleted or onDiaryRestored, which remove the row, log an
 * analytics event and update the empty view; a restore also posts a recovery event on the
 * EventBus. A long press turns on multi-select mode, where taps toggle selection instead.
 */
package com.obreria.wuji.view.dustbin;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import account.UserSession;
import app.list.HeaderFooterAdapter;
import util.AnalyticsUtils;
import util.ToastUtils;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class DustbinFragment extends SmartRefreshListFragment<DustbinPresenter, Diary> implements DustbinView,
        HeaderFooterAdapter.OnItemLongClickListener {

    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;

    private DustbinDialog mDialog;

    static DustbinFragment newInstance() {
        return new DustbinFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_box;
    }

    @Override
    protected HeaderFooterAdapter<Diary> createAdapter() {
        return new DustbinAdapter(mContext, mThemeColor);
    }

    @Override
    protected void initData() {
        // The presenter receives this fragment but is not stored here; later calls go through the
        // inherited presenter field. It is built before super.initData runs.
        new DiaryDustbinPresenter(this, UserSession.getCurrentUser());
        super.initData();
        mDialog = new DustbinDialog(mContext);
        // The position comes from the tag set in onItemClicked. If the adapter no longer holds
        // that position, getItem gives null and the action returns before doing anything.
        mDialog.setOnItemClickListener(new DustbinDialog.ClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            void onAction(View view, int position) {
                Diary diary = adapter.getItem(position);
                if (diary == null) return;
                switch (view.getId()) {
                    case R.id.text_restore:
                        presenter.onRestoreClicked(diary, position);
                        break;
                    case R.id.delete_text:
                        presenter.onDeleteClicked(diary, position);
                        break;
                }
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onItemClicked(View itemView, Diary item, int position) {
        // In multi-select mode a tap only toggles selection and never opens the dialog.
        if (adapter.isMoreEnabled()) {
            adapter.toggleSelection(position, item);
            return;
        }
        mDialog.setItemPosition(position);
        mDialog.show();
    }

    @Override
    public void showItems(List<Diary> items) {
        super.showItems(items);
        if (isDestroyed()) return;
        // The empty view is shown exactly when the adapter holds no items after the update.
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDiaryDeleted(int code, int position) {
        if (isDestroyed()) return;
        // The row is removed first, so the emptiness check below sees the new count.
        adapter.removeItem(position);
        adapter.notifyItemSafely(position);
        // The label is chosen by presenter.isNightTheme() and sent along with the delete event.
        String userType = presenter.isNightTheme() ? "会员" : "非会员";
        AnalyticsUtils.onEvent(getActivity(), "my_dustbin_delete", userType);
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDiaryRestored(int code, int position) {
        if (isDestroyed()) return;
        // The diary is read before removeItem, because after removal the position points at the
        // next row.
        Diary diary = adapter.getItem(position);
        adapter.removeItem(position);
        adapter.notifyItemSafely(position);
        String userType = presenter.isNightTheme() ? "会员" : "非会员";
        AnalyticsUtils.onEvent(getActivity(), "my_dustbin_resume", userType);
        if (diary != null) {
            // Other screens subscribed to the EventBus receive the restored diary.
            EventBus.getDefault().post(new Event(Event.RECOVERY_DIARY_SUCCESS, diary));
        }
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemLongClick(View view, int i, long l) {
        // Only turns multi-select on; a long press never turns it off.
        if (!adapter.isMoreEnabled()) {
            adapter.setMoreEnabled(true);
        }
    }

    @Override
    public void onItemClicked(int stringResId, int position) {
        if (isDestroyed()) return;
        // Shows the string resource chosen by the presenter; the position is not used.
        ToastUtils.show(mContext, stringResId);
    }

    @Override
    public void onItemDoubleClicked(int stringResId, int position) {
        if (isDestroyed()) return;
        ToastUtils.show(mContext, stringResId);
    }
}
