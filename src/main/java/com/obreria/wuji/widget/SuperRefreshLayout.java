/*
 * Adds pull-up load-more to SwipeRefreshLayout for a RecyclerView that is its first child. Touch
 * dispatch records where a drag started and where it is now. On each scroll of the RecyclerView,
 * load-more fires when the last item is visible, the finger has moved up by at least the touch
 * slop, and loading, hasMore and canLoadMore allow it. The layout is its own refresh listener and
 * passes refresh and load-more on to a RefreshLoadListener, refusing a refresh while loading.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 封装了刷新加载
 */
public class SuperRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * True from the moment load-more fires until setOnLoading(false) or stopLoading; while true it
     * blocks further load-more and any refresh.
     */
    private boolean loading = false;
    private final int touchSlop;//最小触发移动距离
    /**
     * Raw screen Y of the last down and the last move. Both are reset to 0 when loading ends, so
     * an old drag cannot fire load-more again.
     */
    private int touchDownY;
    private int touchMoveY;
    private RecyclerView recyclerView;
    private boolean canLoadMore = true;//是否允许加载更多
    private boolean hasMore = true;//代表还有更多
    private RefreshLoadListener refreshListener;

    public SuperRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(this);
    }

    private boolean isLastItemVisible() {
        // Needs a RecyclerView with an adapter. With an empty adapter, count - 1 is -1, the same
        // value a linear manager reports when nothing is visible, so an empty list counts as
        // showing its last item.
        return recyclerView != null && recyclerView.getAdapter() != null && getLastVisiblePosition() == recyclerView.getAdapter().getItemCount() - 1;
    }

    /**
     * 上拉距离是否达到触发距离
     */
    private boolean isPullDistanceEnough() {
        // Y grows downward, so down minus move is positive when the finger moves up. For example,
        // down 900 and move 860 with a slop of 24 gives 40, which passes.
        return touchDownY - touchMoveY >= touchSlop;
    }

    /**
     * 加载更多条件：当前RecyclerView显示到的位置是最后一个，当前没有正在加载，滑动距离足够，并且还有更多
     */
    private boolean canTriggerLoadMore() {
        return isLastItemVisible() && !loading && isPullDistanceEnough() && hasMore;
    }

    /**
     * 方法的作用：加载更多
     */
    private void triggerLoadMore() {
        // Without a listener nothing happens and loading stays false.
        if (refreshListener != null) {
            setOnLoading(true);
            refreshListener.onLoadMore();
        }
    }

    /**
     * 获取第一个子视图中的RecyclerView并监听滚动
     */
    private void getRecycleView() {
        if (getChildCount() > 0) {//检查是否有子视图
            // Only the first child is checked. If it is not a RecyclerView, recyclerView stays
            // null and this check runs again on every layout.
            if (getChildAt(0) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(0);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Runs on every scroll callback, so the loading flag is what keeps one
                        // pull from firing load-more repeatedly.
                        if (canTriggerLoadMore() && canLoadMore) {//可以触发事件
                            triggerLoadMore();
                        }
                    }
                });
            }
        }
    }

    /**
     * 方法的作用：获取最后可见子视图
     */
    public int getLastVisiblePosition() {
        int lastPosition = -1;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastPosition = ((GridLayoutManager) recyclerView.getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView
                    .getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            // Staggered grids report one last position per span, and the largest one is used.
            lastPosition = findMaxValue(staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions));
        } else {
            // Any other layout manager is treated as showing the last item.
            lastPosition = recyclerView.getLayoutManager().getItemCount() - 1;//最后一个子项的位置
        }
        return lastPosition;
    }

    /**
     * 方法的作用：查询数组内最大值
     */
    private int findMaxValue(int[] positions) {
        // An empty array returns Integer.MIN_VALUE.
        int maxValue = Integer.MIN_VALUE;
        for (int value : positions) {
            maxValue = Math.max(maxValue, value);
        }
        return maxValue;
    }

    /**
     * 方法的作用：子视图布局完毕时，可以抓取其中的RecyclerView
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recyclerView == null) {
            getRecycleView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Positions are recorded before the event is passed on, whether or not a child
                // consumes it.
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveY = (int) ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 结束刷新和加载，并重置为还有更多
     */
    public void stopLoading() {
        setOnLoading(false);
        setRefreshing(false);
        // hasMore goes back to true, so a setHasMore(false) must come after stopLoading to take
        // effect.
        hasMore = true;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh during load-more, or with no listener, is cancelled at once by hiding
        // the spinner.
        if (refreshListener != null && !loading) {
            refreshListener.onRefresh();
        } else {
            setRefreshing(false);
        }

    }

    public void setOnLoading(boolean loading) {
        this.loading = loading;
        if (!loading) {//还原初始值
            touchDownY = 0;
            touchMoveY = 0;
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setSuperRefreshLayoutListener(RefreshLoadListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
