/*
 * List screen base built on SmartRefreshLayout and a RecyclerView, driven by a presenter through
 * the ListPageView callbacks. initView builds the layout manager and the subclass adapter, sets
 * the header and footer, and registers this fragment for refresh, load-more and item clicks.
 * initData starts an automatic refresh. Results come back through showItems, showMoreItems,
 * showEmpty or showLoading, and onComplete ends both the refresh and load-more animations.
 */
package com.obreria.wuji.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obreria.wuji.R;
import com.obreria.wuji.widget.WuJiFooter;
import com.obreria.wuji.widget.WuJiRefreshHeader;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.list.HeaderFooterAdapter;
import app.mvp.ListItem;
import app.mvp.ListPageView;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Same contract as SuperRefreshListFragment, on SmartRefreshLayout. onRefresh calls
 * presenter.onShow and onLoadMore calls presenter.onHide.
 */
public abstract class SmartRefreshListFragment<Presenter extends ListItem, Model> extends BaseFragment implements ListPageView<Presenter, Model>,
        OnRefreshListener, OnLoadMoreListener, HeaderFooterAdapter.OnItemClickListener {

    protected HeaderFooterAdapter<Model> adapter;

    /**
     * Null until setPresenter or bindItem is called. Refresh and load-more do nothing while it is
     * null, and that includes the automatic refresh from initData.
     */
    protected Presenter presenter;

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        adapter.setFooterState(3, true);
    }

    @Override
    public void showEmpty() {
        // Besides setting the footer, this finishes any load-more after 1 ms and marks the layout
        // as out of data. Nothing in this class clears that mark again.
        adapter.setFooterState(1, true);
        refreshLayout.finishLoadMore(1);
        refreshLayout.setNoMoreData(true);
    }

    @Override
    public void onComplete() {
        // Both are finished because the same callback ends either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showItems(List<Model> dataList) {
        // A refresh replaces the whole list, while showMoreItems appends for load-more.
        adapter.replaceAll(dataList);
        adapter.setFooterState(8, true);
    }

    @Override
    public void showMoreItems(List<Model> dataList) {
        adapter.appendItems(dataList);
        adapter.setFooterState(8, true);
    }

    @Override
    public void onItemClick(View view, int position, long itemId) {
        // Positions for which the adapter returns no item are ignored.
        Model item = adapter.getItem(position);
        if (item != null) {
            onItemClicked(view, item, position);
        }
    }

    /**
     * Override this to handle clicks on data items; the default does nothing.
     */
    protected void onItemClicked(View view, Model item, int position) {

    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(Presenter presenter) {
        setPresenter(presenter);
    }

    @Override
    protected void initView() {
        refreshLayout = mRootView.findViewById(R.id.presenter_list_refreshLayout);
        recyclerView = mRootView.findViewById(R.id.presenter_list_recyclerView);
        // createLayoutManager and createAdapter are subclass hooks. initAdapterConfig runs after
        // the adapter exists and before it is attached to the RecyclerView.
        recyclerView.setLayoutManager(createLayoutManager());

        adapter = createAdapter();
        initAdapterConfig();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        refreshLayout.setRefreshHeader(new WuJiRefreshHeader(mContext));

        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setRefreshFooter(new WuJiFooter(mContext));
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.onShow();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.onHide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_refresh_list_layout;
    }

    protected abstract HeaderFooterAdapter<Model> createAdapter();

    @Override
    protected void initData() {
        // Goes through the layout's refresh listener, so the first load takes the same path as a
        // pull-down.
        refreshLayout.autoRefresh();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected void initAdapterConfig() {
    }

}
