/*
 * Same list base as SmartRefreshListFragment, but on SuperRefreshLayout, whose RefreshLoadListener
 * callbacks come to this fragment. initView wires the RecyclerView, the adapter and the refresh
 * colors. initData posts a first refresh that turns on the spinner and calls onRefresh directly.
 * Data and state come back through showItems, showMoreItems, showEmpty and showLoading, and
 * onComplete stops the layout's loading.
 */
package com.obreria.wuji.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.SuperRefreshLayout;

import java.util.List;

import app.list.HeaderFooterAdapter;
import app.mvp.ListItem;
import app.mvp.ListPageView;

public abstract class SuperRefreshListFragment<Presenter extends ListItem, Model> extends BaseFragment implements ListPageView<Presenter, Model>, SuperRefreshLayout.RefreshLoadListener, HeaderFooterAdapter.OnItemClickListener {

    protected HeaderFooterAdapter<Model> adapter;

    protected Presenter presenter;

    protected SuperRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.presenter_list_layout;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        adapter.setFooterState(3, true);
    }

    @Override
    public void showEmpty() {
        // Only the footer changes here; the layout's loading state is ended by onComplete.
        adapter.setFooterState(1, true);
    }

    @Override
    public void showItems(List<Model> dataList) {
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

    protected abstract HeaderFooterAdapter<Model> createAdapter();

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(Presenter presenter) {
        setPresenter(presenter);
    }

    @Override
    protected void initData() {
        // Posted to the layout's queue, so the first refresh starts after onCreateView has
        // returned rather than during it.
        refreshLayout.post(this::autoRefresh);
    }

    private void autoRefresh() {
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    protected void initAdapterConfig() {
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void initView() {
        refreshLayout = mRootView.findViewById(R.id.presenter_list_refreshLayout);
        recyclerView = mRootView.findViewById(R.id.presenter_list_recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());

        adapter = createAdapter();
        initAdapterConfig();
        recyclerView.setAdapter(adapter);
        // This fragment receives item clicks and forwards data items to onItemClicked.
        adapter.setOnItemClickListener(this);

        refreshLayout.setSuperRefreshLayoutListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Does nothing until a presenter is bound. That covers the posted first refresh as well,
        // even though it has already turned the spinner on.
        if (presenter != null) {
            presenter.onShow();
        }
    }

    @Override
    public void onComplete() {
        refreshLayout.stopLoading();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.onHide();
        }
    }

    /**
     * The default ignores clicks; subclasses override this to handle a tapped item.
     */
    protected void onItemClicked(View view, Model item, int position) {

    }

}
