/*
 * RecyclerView that reports to one registered listener each time scrolling comes to rest, and
 * reads the first visible item position through its LinearLayoutManager.
 */
package com.obreria.wuji.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("WeakerAccess")
public class ImageRecyclerView extends RecyclerView {

    private ScrollIdleListener listener;

    public ImageRecyclerView(Context context) {
        super(context);
    }

    /**
     * Only this constructor attaches the scroll listener, so a view built with the single-argument
     * constructor never reports idle.
     */
    public ImageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The field is read at every state change, so setListener can be called before or
                // after scrolling starts; with no listener, changes are ignored.
                if (listener == null) return;

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        listener.onScrollIdle();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The cast requires a LinearLayoutManager or subclass to be set; findFirstVisibleItemPosition
     * returns NO_POSITION (-1) when no item is shown.
     */
    int getFirstImageIndex() {
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    void setListener(ScrollIdleListener listener) {
        this.listener = listener;
    }

    interface ScrollIdleListener {
        void onScrollIdle();
    }
}
