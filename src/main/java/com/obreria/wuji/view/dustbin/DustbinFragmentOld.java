/*
 * Older variant of the dustbin list, built on SuperRefreshListFragment with DustbinOldAdapter and
 * the old_fragment_input_box layout. A tap opens a DustbinDialog for the row, and the chosen
 * action goes to the presenter with the diary and position. The delete and restore callbacks
 * remove the row, log analytics and toggle the empty view; a restore also posts a recovery event
 * on the EventBus. A long press turns on multi-select mode.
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
import com.obreria.wuji.base.fragment.SuperRefreshListFragment;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DustbinFragmentOld extends SuperRefreshListFragment<DustbinPresenter, Diary> implements DustbinView,
        HeaderFooterAdapter.OnItemLongClickListener {

    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;

    static DustbinFragmentOld newInstance() {
        return new DustbinFragmentOld();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_fragment_input_box;
    }

    @Override
    protected HeaderFooterAdapter<Diary> createAdapter() {
        // Rows here come from DustbinOldAdapter, which reads the theme on every bind.
        return new DustbinOldAdapter(mContext, mThemeColor);
    }

    private DustbinDialog mDialog;

    @Override
    protected void initData() {
        // The presenter receives this fragment but is not stored here; later calls use the
        // inherited presenter field. It is built before super.initData runs.
        new DiaryDustbinPresenter(this, UserSession.getCurrentUser());
        super.initData();
        mDialog = new DustbinDialog(mContext);
        // Reads the tagged position; a row no longer in the adapter gives null and returns early.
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
        // While multi-select is on, taps toggle selection instead of opening the dialog.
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
        // The empty view follows the adapter's item count after the list update.
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDiaryDeleted(int code, int position) {
        if (isDestroyed()) return;
        // The row is removed before the empty check, so that check sees the new count.
        adapter.removeItem(position);
        // The label passed to analytics is chosen by presenter.isNightTheme().
        String userType = presenter.isNightTheme() ? "会员" : "非会员";
        AnalyticsUtils.onEvent(getActivity(),"my_dustbin_delete", userType);
        if (adapter.getItems().isEmpty()) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDiaryRestored(int code, int position) {
        if (isDestroyed()) return;
        // Read before removeItem, which shifts later rows into this position.
        Diary diary = adapter.getItem(position);
        adapter.removeItem(position);
        String userType = presenter.isNightTheme() ? "会员" : "非会员";
        AnalyticsUtils.onEvent(getActivity(),"my_dustbin_resume", userType);
        if (diary != null) {
            // Other subscribers on the EventBus receive the restored diary.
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
        // A long press can only enable multi-select, never disable it.
        if (!adapter.isMoreEnabled()) {
            adapter.setMoreEnabled(true);
        }
    }

    @Override
    public void onItemClicked(int stringResId, int position) {
        if (isDestroyed()) return;
        // The presenter supplies the string resource shown in the toast.
        ToastUtils.show(mContext, stringResId);
    }

    @Override
    public void onItemDoubleClicked(int stringResId, int position) {
        if (isDestroyed()) return;
        ToastUtils.show(mContext, stringResId);
    }
}
