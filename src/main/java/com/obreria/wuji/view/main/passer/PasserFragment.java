/*
 * Shows a refreshable list of `Passer` items for one list type, which is read from the arguments
 * in `onAttach` before the view is built. That type sets the adapter mode, the item spacing and
 * whether sync completion triggers a refresh. `initView` attaches three row-child listeners: two
 * call the presenter, one opens `shareDialog`. The presenter's success callbacks redraw single
 * rows. EventBus events registered in `initTheme` re-theme the screen or replace an updated item,
 * and `showItems` toggles the empty placeholder.
 */
package com.obreria.wuji.view.main.passer;

import contract.PasserPresenter;
import contract.PasserView;
import com.obreria.wuji.widget.SpaceItemDecoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.list.HeaderFooterAdapter;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.main.passer.detail.PasserDetailActivity;
import com.obreria.wuji.view.share.ShareDialog;
import com.obreria.wuji.view.sync.SyncProgress;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.UserSession;

import listener.DoubleTapListener;

import app.util.AppSettings;
import util.AnalyticsUtils;
import util.ColorUtils;
import app.util.DensityUtils;
import util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class PasserFragment extends SmartRefreshListFragment<PasserPresenter, Passer> implements PasserView, DoubleTapListener {

    /**
     * Shown only while the adapter holds no items.
     */
    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;
    @BindView(R.id.image_empty)
    ImageView mImageEmpty;
    @BindView(R.id.text_empty)
    TextView mTextEmpty;

    /**
     * Created in `initTheme`; `applyTheme` and the comment listener both require it to exist.
     */
    private ShareDialog shareDialog;
    private int type;   //1:最新 2:热门 3:我的

    public static PasserFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        PasserFragment fragment = new PasserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void applyTheme() {
        int bg;
        // The assignment inside the condition stores the new night flag before branching on it.
        if ((mIsNightTheme = AppSettings.getInstance().isNightTheme())) {
            mThemeColor = ColorUtils.getColor(R.color.passer_green);
            bg = ColorUtils.getColor(R.color.passer_green);
            shareDialog.applyTheme(mThemeColor, true);

            mLinearEmpty.setBackgroundColor(ColorUtils.getColor(R.color.passer_green));
            mTextEmpty.setTextColor(ColorUtils.getColor(R.color.tab_text_color_night));

        } else {
            mThemeColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
            bg = ColorUtils.getColor(R.color.passer_bg);
            shareDialog.applyTheme(mThemeColor, false);

            mLinearEmpty.setBackgroundColor(ColorUtils.getColor(R.color.passer_bg));
            mTextEmpty.setTextColor(ColorUtils.getColor(R.color.tab_text_color_normal));
        }

        // The cast holds because `createAdapter` always returns a `PasserAdapter`.
        refreshLayout.setBackgroundColor(bg);
        ((PasserAdapter) adapter).setDisplayMode(mIsNightTheme, mThemeColor);
    }

    @Override
    public void onCollectSuccess(String guid, int position) {
        // Skips the redraw if the view has already been torn down when the response arrives.
        if (recyclerView == null) return;
        adapter.notifyItemSafely(position);
    }

    @Override
    public void showItems(List<Passer> items) {
        // `super` runs first so the adapter already holds the result when its size is checked; the
        // check uses the adapter's items, not `items`.
        super.showItems(items);
        if (isDestroyed()) return;
        if (adapter.getItems().size() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected HeaderFooterAdapter<Passer> createAdapter() {
        return new PasserAdapter(mContext, mThemeColor, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_passer;
    }

    @Override
    protected void initData() {
        new PasserPresenterImpl(this, UserSession.getCurrentUser(), type).showCache();
        super.initData();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Both spacings are converted from dp to pixels; only the second value differs (8dp for
        // type 3, otherwise 16dp).
        if (type == 3) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, 12.0F), DensityUtils.dp2px(mContext, 8.0F)));
        } else {
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, 12.0F), DensityUtils.dp2px(mContext, 16.0F)));
        }
        // Paired with `unregister` in `onDestroy`; EventBus throws if the same instance registers
        // twice.
        EventBus.getDefault().register(this);

        refreshLayout.setBackgroundColor(ColorUtils.getColor(mIsNightTheme ? R.color.passer_green : R.color.passer_bg));
        adapter.setColor(mThemeColor);

        shareDialog = new ShareDialog(mContext);
        shareDialog.hideSaveLayout();
        shareDialog.setStatEnabled(true);
    }

    @Override
    protected void initView() {
        super.initView();
        // Without an item animator, the single-row updates from `notifyItemSafely` redraw in place
        // with no change animation.
        recyclerView.setItemAnimator(null);
        ((PasserAdapter) adapter).praiseListener = new PasserAdapter.PraiseClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
            // A null item, for example from a stale position, ends the handler without action.
            Passer passer = adapter.getItem(position);
            if (passer == null) return;

            // An item already praised (flag 1) only gets a toast; no request is sent.
            if (passer.getIsPraise() == 1) {
                ToastUtils.show(mContext, "已为过客点亮小红心");
            } else {
                presenter.praise(passer, position);
                AnalyticsUtils.onEvent(mContext, "stranger_like", presenter.isLoggedIn() ? "会员" : "非会员");
            }
        }};

        ((PasserAdapter) adapter).commentListener = new PasserAdapter.CommentClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
            Passer passer = adapter.getItem(position);
            if (passer == null) return;

            // The item content is passed as both title and text, with the presenter's share URL
            // and the avatar as the image.
            shareDialog.prepareShare(getActivity(), passer.getContent(), passer.getContent(),
                    presenter.getShareUrl(passer), passer.getAvatarUrl());
            shareDialog.show();
        }};

        ((PasserAdapter) adapter).shareListener = new PasserAdapter.ShareClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
            Passer passer = adapter.getItem(position);
            if (passer == null) return;
            // This handler toggles favourite state: flag 1 unfavourites the item, and any other
            // value favourites it.
            if (passer.getIsCollection() == 1) {
                presenter.unfavorite(passer, position);
                AnalyticsUtils.onEvent(mContext, "stranger_favorite_remove", !presenter.isLoggedIn() ? "非会员" : "会员");
            } else {
                presenter.favorite(passer, position);
                AnalyticsUtils.onEvent(mContext, "stranger_favorite", !presenter.isLoggedIn() ? "非会员" : "会员");
            }
        }};
    }

    @Override
    public void onCancelCollectSuccess(String guid, int position) {
        if (recyclerView == null) return;
        adapter.notifyItemSafely(position);
    }

    @Override
    protected void onItemClicked(View item, Passer model, int position) {
        // The detail screen is started from this fragment, so its result returns to
        // `onActivityResult` with the row position.
        PasserDetailActivity.start(this, model, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;
        Bundle bundle = data.getExtras();
        Passer passer = (Passer) bundle.getSerializable("passer");
        // A missing position defaults to 0.
        int position = data.getIntExtra("position", 0);
        Passer old = adapter.getItem(position);
        if (old == null) return;
        if (passer == null) return;
        // The returned item replaces a row only when its diary id matches the row at that
        // position, so a list changed in the meantime is left alone.
        if (old.getDiaryId() != passer.getDiaryId()) return;
        adapter.replaceItem(position, passer);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, `type` stays 0; that gets 16dp spacing and no sync refresh.
        if (getArguments() == null) return;
        type = getArguments().getInt("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDoubleTap() {
        // `recyclerView` is used unchecked, on the condition that it exists whenever
        // `refreshLayout` does.
        if (refreshLayout != null && presenter != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(SyncProgress sp) {
        if (presenter != null && !isDestroyed()) {
            // A status of 3 refreshes only the type 3 list.
            if (sp.getStatus() == 3 && type == 3) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onPraiseSuccess(String guid, int position) {
        if (recyclerView == null) return;
        adapter.notifyItemSafely(position);

        ToastUtils.show(mContext, "已为过客点亮小红心");
    }

    @Subscribe
    public void onEventMainThread(Event ev) {
        if (isDestroyed()) return;

        if (ev == null) return;

        //改变主题
        if (ev.getType() == 9) {
            applyTheme();
        } else if (ev.getType() == 33) {
            // Type 33 events without a passer are ignored; otherwise the adapter's `updateItem`
            // applies the change.
            if (ev.getPasser() == null) return;
            PasserAdapter passerAdapter = (PasserAdapter) this.adapter;
            passerAdapter.updateItem(ev.getPasser());
        }
    }

    /**
     * Called by `PasserPagerFragment.updateUserInfo`; it does nothing until the presenter exists.
     */
    void setUserInfo(UserInfo user) {
        if (presenter == null) return;
        ((PasserPresenterImpl) presenter).user = user;
    }
}
