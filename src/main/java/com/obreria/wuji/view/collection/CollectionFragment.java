/*
 * Shows the user's collected Passer diaries in a pull-to-refresh list backed by
 * CollectionPresenterImpl and PasserAdapter. Tapping a row opens PasserDetailActivity. Of the
 * three adapter listeners, praiseListener calls presenter.praise, commentListener opens the share
 * dialog and shareListener toggles collection. Presenter success callbacks redraw only the
 * affected row, and showItems toggles the empty-state layout. The fragment registers on EventBus
 * in initView and unregisters in onDestroy; events retheme the screen, replace one item or start a
 * refresh, and a double tap scrolls to the top and refreshes.
 */
package com.obreria.wuji.view.collection;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.UserSession;

import app.list.HeaderFooterAdapter;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.view.main.passer.PasserAdapter;
import com.obreria.wuji.view.main.passer.detail.PasserDetailActivity;
import com.obreria.wuji.view.share.ShareDialog;

import contract.CollectionPresenter;
import contract.CollectionView;

import com.obreria.wuji.widget.SpaceItemDecoration;

import java.util.List;

import listener.DoubleTapListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;

@SuppressLint("NonConstantResourceId")
public class CollectionFragment extends SmartRefreshListFragment<CollectionPresenter, Passer>
        implements CollectionView, DoubleTapListener {

    /**
     * Empty-state views, filled in by CollectionFragment_ViewBinding.
     */
    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;
    @BindView(R.id.text_empty)
    TextView mTextEmpty;
    @BindView(R.id.image_empty)
    ImageView mImageEmpty;

    /**
     * Built once in initView with its save layout hidden, then reused for every share.
     */
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected HeaderFooterAdapter<Passer> createAdapter() {
        // The adapter is cast back to PasserAdapter wherever its listeners, updateItem or
        // setDisplayMode are needed.
        return new PasserAdapter(mContext, mThemeColor, 4);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // initTheme uses mIsNightTheme as it already stands, whereas applyNightTheme re-reads it
        // from AppSettings when the theme changes.
        int backgroundColor = mIsNightTheme ? ColorUtils.getColor(R.color.home_night_background) : ColorUtils.getColor(R.color.home_background);
        recyclerView.setBackgroundColor(backgroundColor);
        mRootView.setBackgroundColor(backgroundColor);
        adapter.setColor(mThemeColor);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, 12.0f), DensityUtils.dp2px(mContext, 8.0f)));
        // This registration pairs with unregister in onDestroy; EventBus throws if the same object
        // registers twice.
        EventBus.getDefault().register(this);
        shareDialog = new ShareDialog(mContext);
        shareDialog.hideSaveLayout();
        mTextEmpty.setText("还没有被收藏的过客日记");
    }

    @Override
    protected void initData() {
        // With no item animator, the notifyItemSafely row updates below redraw without a change
        // animation.
        recyclerView.setItemAnimator(null);
        // The presenter is constructed before super.initData() runs.
        new CollectionPresenterImpl(this, UserSession.getCurrentUser());
        super.initData();

        ((PasserAdapter) adapter).praiseListener = new PasserAdapter.PraiseClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // A null item makes the tap a no-op; each of the three listeners has this guard.
                Passer item = adapter.getItem(position);
                if (item == null) return;
                presenter.praise(item, position);
            }
        };

        ((PasserAdapter) adapter).commentListener = new PasserAdapter.CommentClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                Passer passer = adapter.getItem(position);
                if (passer == null) return;
                // The passer's content fills both text arguments, the link comes from the
                // presenter, and the avatar URL is passed last.
                shareDialog.prepareShare(getActivity(), passer.getContent(), passer.getContent(), ((CollectionPresenter) presenter).getShareUrl(passer), passer.getAvatarUrl());
                shareDialog.show();
            }
        };

        ((PasserAdapter) adapter).shareListener = new PasserAdapter.ShareClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                Passer passer = adapter.getItem(position);
                if (passer == null) return;
                // isCollection 1 means already collected, so the tap uncollects; any other value
                // collects.
                if (passer.getIsCollection() == 1) {
                    presenter.uncollect(passer, position);
                } else {
                    presenter.collect(passer, position);
                }
            }
        };
    }

    @Override
    protected void onItemClicked(View view, Passer item, int position) {
        // The analytics label is member or non-member, depending on presenter.isAllowed().
        AnalyticsUtils.onEvent(getActivity(), "my_favorite_diary", presenter.isAllowed() ? "会员" : "非会员");
        PasserDetailActivity.start(this, item, position);
    }

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    /**
     * Re-reads the night flag and theme color from AppSettings and repaints every background. In
     * day mode the stored color string goes through Color.parseColor, which throws
     * IllegalArgumentException on a malformed value.
     */
    private void applyNightTheme() {
        int backgroundColor;

        mIsNightTheme = AppSettings.getInstance().isNightTheme();
        if (mIsNightTheme) {
            mThemeColor = getResources().getColor(R.color.light_secondary);
            backgroundColor = getResources().getColor(R.color.home_night_background);
            mLinearEmpty.setBackgroundColor(ColorUtils.getColor(R.color.home_night_background));
            mTextEmpty.setTextColor(ColorUtils.getColor(R.color.white_gray));
        } else {
            mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
            backgroundColor = getResources().getColor(R.color.home_background);
            mLinearEmpty.setBackgroundColor(ColorUtils.getColor(R.color.home_background));
            mTextEmpty.setTextColor(ColorUtils.getColor(R.color.gray));
        }
        mRootView.setBackgroundColor(backgroundColor);
        refreshLayout.setBackgroundColor(backgroundColor);
        recyclerView.setBackgroundColor(backgroundColor);

        //刷新适配器同步状态
        ((PasserAdapter) adapter).setDisplayMode(mIsNightTheme, mThemeColor);
    }

    @Override
    public void showItems(List<Passer> items) {
        // The base class updates the adapter first. The empty layout is then shown only when the
        // adapter holds no items, and the check is skipped once the fragment is destroyed.
        super.showItems(items);

        if (isDestroyed()) {
            return;
        }

        if (adapter.getItems().size() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUncollectSuccess(String id, int position) {
        // Without a context the callback is dropped. Otherwise only the one row is redrawn, and
        // the list is not reloaded.
        if (mContext == null) {
            return;
        }
        adapter.notifyItemSafely(position);
        AnalyticsUtils.onEvent(getActivity(), "my_favorite_remove", presenter.isAllowed() ? "会员" : "非会员");
    }

    @Override
    public void onCollectSuccess(String id, int position) {
        if (mContext == null) {
            return;
        }

        adapter.notifyItemSafely(position);
    }

    @Override
    public void onPraiseSuccess(String id, int position) {
        if (mContext == null) {
            return;
        }

        adapter.notifyItemSafely(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {

        // Handled event types: 9 reapplies the theme, 33 replaces one item with the event's
        // Passer, and 35 calls refreshLayout.autoRefresh(). Other types are ignored.
        if (isDestroyed() || event == null) {
            return;
        }

        if (event.getType() == Event.UPDATE_THEME) {
            applyNightTheme();
            return;
        }

        if (event.getType() == Event.UPDATE_PASSER_SUCCESS) {
            if (event.getPasser() == null) return;
            ((PasserAdapter) adapter).updateItem(event.getPasser());
            return;
        }

        if (event.getType() == Event.UPDATE_PASSER_COLLECTION) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDoubleTap() {
        // A double tap does nothing until the refresh layout and presenter exist.
        if (refreshLayout == null || presenter == null) {
            return;
        }
        // Scrolls to the top before refreshLayout.autoRefresh(); the type 35 event does not scroll.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }
}
