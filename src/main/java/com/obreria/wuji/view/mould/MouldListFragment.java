/*
 * Shows the user's own moulds under a "create" placeholder row, where a tap selects a mould and a
 * long press offers edit or delete. A placeholder Mould is appended in initData and inserted at
 * position 0 after each page is shown, so real moulds start at position 1. A selection is posted
 * as SELECT_MOULD on the EventBus before finish(), and EDIT_MOULD and ADD_MOULD events reload the
 * first page. hasChanged, set by adds and deletes, decides whether the mould count is reported in
 * onDestroy.
 */
package com.obreria.wuji.view.mould;

import android.annotation.SuppressLint;
import android.view.View;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Mould;
import com.obreria.wuji.model.UserInfo;

import java.util.List;

import app.list.HeaderFooterAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.UserSession;
import contract.MouldListView;
import contract.MouldPresenter;
import app.util.AppSettings;
import util.AnalyticsUtils;
import util.ToastUtils;
import app.util.VipUtils;

@SuppressLint("NonConstantResourceId")
public class MouldListFragment extends SmartRefreshListFragment<MouldPresenter, Mould>
        implements MouldListView, HeaderFooterAdapter.OnItemLongClickListener {

    /**
     * Created on the first long press and then reused; each press gives it the current mould and
     * position.
     */
    private MouldDialog mouldDialog;

    private UserInfo userInfo;

    /**
     * Set by a delete or an ADD_MOULD event; an EDIT_MOULD event alone leaves it false.
     */
    private boolean hasChanged;

    static MouldListFragment newInstance() {
        return new MouldListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mould_list;
    }

    @Override
    protected HeaderFooterAdapter<Mould> createAdapter() {
        return new MouldAdapter(mContext, mThemeColor);
    }

    @Override
    public void showItems(List<Mould> items) {
        super.showItems(items);
        // super.showItems has already run, so this guard only covers the event post and the
        // placeholder insert.
        if (isDestroyed()) return;
        // This check has to run before the placeholder is inserted. Once the placeholder is in,
        // the count is never 0 and HIDE_USER_MOULD would never be posted.
        if (adapter.getItemCount() == 0) {
            EventBus.getDefault().post(new Event(Event.HIDE_USER_MOULD));
        }
        adapter.insertItem(0, new Mould());
    }

    @Override
    public void showError(String message, int position) {
        if (isDestroyed()) return;
        ToastUtils.show(mContext, message);
        dismissLoadingDialog();
    }

    @Override
    protected void initData() {
        userInfo = AppSettings.getInstance().getUser();
        // The placeholder is in the list before the presenter is made or any page is requested.
        adapter.appendItem(new Mould());
        // Paired with the unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        new MouldListPresenter(this, UserSession.getCurrentUser());
        super.initData();
        // MouldAdapter reads these two fields when it creates a holder, so only holders created
        // after this assignment get the listeners.
        recyclerView.addItemDecoration(new MouldDecoration(mContext));

        ((MouldAdapter) adapter).createClickListener = new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View view, int position, long itemId) {
                AnalyticsUtils.onEvent(mContext, "create_template_create",
                        VipUtils.isVip(userInfo) ? "会员" : "非会员");
                EditMouldActivity.start(mContext, null);
            }
        };
        ((MouldAdapter) adapter).itemClickListener = new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View view, int position, long itemId) {
                // A null from getItem ends the dispatch without posting anything.
                Mould mould = adapter.getItem(position);
                if (mould == null) return;
                AnalyticsUtils.onEvent(mContext, "create_template_my", mould.getTitle());
                EventBus.getDefault().post(new Event(Event.SELECT_MOULD, mould));
                finish();
            }
        };

        adapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onDeleteSuccess(int id, int position) {
        if (isDestroyed()) return;
        AnalyticsUtils.onEvent(mContext, "create_template_delete");
        hasChanged = true;
        // Uses the position that was handed to the dialog when the long press opened it.
        adapter.removeItem(position);
        dismissLoadingDialog();
    }

    @Override
    protected void onItemClicked(View view, Mould item, int position) {
        // Position 0 is the create placeholder, which has no mould to select.
        if (position == 0) return;
        AnalyticsUtils.onEvent(mContext, "create_template_my", item.getTitle());
        EventBus.getDefault().post(new Event(Event.SELECT_MOULD, item));
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position, long itemId) {
        // The placeholder row opens no edit or delete menu.
        if (position == 0) return;
        if (mouldDialog == null) {
            mouldDialog = new MouldDialog(mContext);
            mouldDialog.setListener(new MouldDialog.MouldDialogListener() {
                @Override
                public void onSecondOption(Mould mould, int position) {
                    // The loading dialog is closed again by onDeleteSuccess or showError.
                    showLoadingDialog("");
                    presenter.deleteMould(mould, position);
                }

                @Override
                public void onFirstOption(Mould mould, int position) {
                    // Editing passes the chosen mould, while the create path passes null.
                    EditMouldActivity.start(mContext, mould);
                }
            });
        }
        Mould mould = adapter.getItem(position);
        if (mould == null) return;
        mouldDialog.setMould(mould, position);
        mouldDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null && hasChanged) {
            // Subtracting one leaves out the placeholder row, so a list holding three saved moulds
            // reports "3".
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_template_numb",
                    String.valueOf(adapter.getDataCount() - 1));
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed()) return;
        if (event != null) {
            // An edit only reloads, while an add also marks hasChanged so the count gets reported
            // on destroy.
            if (event.getType() == Event.EDIT_MOULD) {
                presenter.loadFirstPage();
            } else if (event.getType() == Event.ADD_MOULD) {
                hasChanged = true;
                presenter.loadFirstPage();
            }
        }
    }
}
