package com.obreria.wuji.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A grid of colCount x rowCount cells per page, paged sideways. A tap reports the cell and the
 * point inside it; a long press that the long-click listener accepts lets the cell be dropped on
 * another one, which is reported as a rearrange. The fix position never moves.
 */
public class DraggableGridViewPager extends ViewGroup {

    public interface OnClickXYInChildRectListener {
        void onClick(int childPosition, int x, int y, Rect childRect);
    }

    public interface OnRearrangeListener {
        void onRearrange(int fromPosition, int toPosition);
    }

    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };
    private OnClickXYInChildRectListener clickListener;
    private OnRearrangeListener rearrangeListener;
    private AdapterView.OnItemLongClickListener longClickListener;
    private PageChangeListener pageChangeListener;
    private int colCount = 3;
    private int rowCount = 2;
    private int gridGap;
    private int fixPosition = -1;
    private int currentPage;
    private float downX;
    private float downY;
    private int dragPosition = -1;
    private final Runnable longPress = this::onLongPress;

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setOnClickXYInChildRectListener(OnClickXYInChildRectListener listener) {
        this.clickListener = listener;
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        this.rearrangeListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
        requestLayout();
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        requestLayout();
    }

    public void setGridGap(int gridGap) {
        this.gridGap = gridGap;
        requestLayout();
    }

    public void setFixPosition(int position) {
        this.fixPosition = position;
    }

    public int getPageCount() {
        int count = adapter == null ? 0 : adapter.getCount();
        int perPage = colCount * rowCount;
        return (count + perPage - 1) / perPage;
    }

    public void setCurrentItem(int page) {
        int last = Math.max(0, getPageCount() - 1);
        currentPage = Math.max(0, Math.min(page, last));
        requestLayout();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentPage);
        }
    }

    private void populate() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
        if (currentPage >= getPageCount()) {
            currentPage = Math.max(0, getPageCount() - 1);
        }
        requestLayout();
    }

    private int cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight() - gridGap * (colCount - 1)) / colCount;
    }

    private int cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom() - gridGap * (rowCount - 1)) / rowCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (width - getPaddingLeft() - getPaddingRight() - gridGap * (colCount - 1)) / Math.max(1, colCount);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : getPaddingTop() + getPaddingBottom() + cell * rowCount + gridGap * (rowCount - 1);
        setMeasuredDimension(width, height);
        int cellHeight = (height - getPaddingTop() - getPaddingBottom() - gridGap * (rowCount - 1)) / Math.max(1, rowCount);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, cell), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int perPage = colCount * rowCount;
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = cellRect(i);
            int page = i / perPage;
            View child = getChildAt(i);
            child.setVisibility(page == currentPage ? VISIBLE : INVISIBLE);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    private Rect cellRect(int position) {
        int index = position % (colCount * rowCount);
        int col = index % colCount;
        int row = index / colCount;
        int left = getPaddingLeft() + col * (cellWidth() + gridGap);
        int top = getPaddingTop() + row * (cellHeight() + gridGap);
        return new Rect(left, top, left + cellWidth(), top + cellHeight());
    }

    private int positionAt(float x, float y) {
        for (int i = currentPage * colCount * rowCount; i < getChildCount(); i++) {
            if (i / (colCount * rowCount) != currentPage) {
                break;
            }
            if (cellRect(i).contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    private void onLongPress() {
        int position = positionAt(downX, downY);
        if (position < 0 || position == fixPosition || longClickListener == null) {
            return;
        }
        if (longClickListener.onItemLongClick(null, getChildAt(position), position, position)) {
            dragPosition = position;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragPosition = -1;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    removeCallbacks(longPress);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                float dx = event.getX() - downX;
                if (dragPosition >= 0) {
                    int target = positionAt(event.getX(), event.getY());
                    if (target >= 0 && target != dragPosition && target != fixPosition && rearrangeListener != null) {
                        rearrangeListener.onRearrange(dragPosition, target);
                    }
                    dragPosition = -1;
                } else if (Math.abs(dx) > slop * 3) {
                    setCurrentItem(currentPage + (dx < 0 ? 1 : -1));
                } else if (Math.abs(event.getY() - downY) <= slop) {
                    int position = positionAt(downX, downY);
                    if (position >= 0 && clickListener != null) {
                        Rect rect = cellRect(position);
                        clickListener.onClick(position, (int) downX - rect.left, (int) downY - rect.top, rect);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                dragPosition = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
