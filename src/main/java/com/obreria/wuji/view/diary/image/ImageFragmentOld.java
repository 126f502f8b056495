/*
 * Deprecated horizontal-list version of the diary image picker, built on SuperRefreshListFragment
 * with a DiaryImageAdapter. initData loads cached media through a new ImagePickerPresenter. It
 * also wires delete clicks to remove the entry at the same position from both the adapter and the
 * presenter, and attaches an ItemTouchHelper for drag reordering. A click on the bound view opens
 * the picker with the current items, and tapping an item opens the gallery at that position.
 */
package com.obreria.wuji.view.diary.image;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.SuperRefreshListFragment;
import com.obreria.wuji.widget.SpaceItemDecoration;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.Util;

import java.util.Collections;

import drag.ItemMoveCallback;
import app.list.HeaderFooterAdapter;
import util.AnalyticsUtils;

@Deprecated
public class ImageFragmentOld extends
        SuperRefreshListFragment<ImagePickerContract, String> implements
        DiaryImageView, View.OnClickListener {
    @Override
    public void initData() {
        // The presenter's constructor hands itself to this view, and loadMedia pushes any cached
        // paths through showItems.
        new ImagePickerPresenter(this).loadMedia();
        super.initData();
        ((DiaryImageAdapter) adapter).setOnItemClickListener(new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View view, int position, long itemId) {
                adapter.removeItem(position);
                presenter.removeMedia(position);
            }
        });
        ItemMoveCallback callback = new ItemMoveCallback(new ItemMoveCallback.Listener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // Same neighbour swap as ImageAdapter.moveItem; for example, moving 2 to 0 in [a,
                // b, c] gives [a, c, b] and then [c, a, b]. notifyItemMoved then reports the
                // single move.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapter.getItems(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getItems(), i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState) {

            }

            @Override
            public void onItemReleased(RecyclerView.ViewHolder viewHolder) {

            }
        });
        // The helper calls onItemMove while the user drags rows in recyclerView.
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(2131297183)
    @Override
    public void onClick(View view) {
        AnalyticsUtils.onEvent(mContext, "create_photo_add", presenter.isMember() ? "会员" : "非会员");
        // The current items go to the picker so that they appear already selected.
        presenter.openPicker(getActivity(), adapter.getItems());
    }

    @Override
    public void onItemClick(View view, int position, long itemId) {
        // Item positions index adapter.getItems() directly.
        ImageGalleryActivity.show(mContext,
                Util.listToArray(adapter.getItems()), position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_image_old;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected HeaderFooterAdapter<String> createAdapter() {
        return new DiaryImageAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,
                false);
    }
}
