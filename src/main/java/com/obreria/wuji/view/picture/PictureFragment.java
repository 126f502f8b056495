/*
 * Shows the user's pictures as a refreshable list of month headers and day grids, and handles
 * deleting them. initData creates a PictureListPresenter, which attaches itself to this view, and
 * results come back through showItems and showMoreItems. Tapping a grid cell opens the detail
 * screen. A long press asks for confirmation and then asks the presenter to delete. On success,
 * onPictureDeleted edits the same list the grid holds and removes rows that become empty. The
 * empty-state layout is shown whenever the adapter has no items.
 */
package com.obreria.wuji.view.picture;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import account.UserSession;
import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.Picture;

import contract.PicturePresenter;
import contract.PictureView;

import java.util.List;

import app.list.HeaderFooterAdapter;
import util.AnalyticsUtils;
import util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class PictureFragment extends SmartRefreshListFragment<PicturePresenter, PictureGroup>
        implements PictureView,
        HeaderFooterAdapter.OnItemLongClickListener {
    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;

    public static PictureFragment newInstance() {
        return new PictureFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture;
    }

    @Override
    protected HeaderFooterAdapter<PictureGroup> createAdapter() {
        return new PictureAdapter(mContext, mThemeColor);
    }

    @Override
    protected void onItemClicked(View view, PictureGroup item, int index) {

    }

    @Override
    public void onItemLongClick(View view, int position, long groupRowId) {

    }

    @Override
    protected void initData() {
        // The presenter's constructor calls setPresenter on this fragment, so it is attached
        // before super.initData runs.
        new PictureListPresenter(this, UserSession.getCurrentUser()).start();
        super.initData();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        adapter.setColor(mThemeColor);
    }

    @Override
    public void onPictureDeleted(Picture media, int index, List<Picture> pictures, int groupIndex) {
        if (isDestroyed()) return;
        // pictures is the list the grid and its PictureGroup share, so removing from it also
        // changes the adapter's data. The size check skips the removal when index is past the end.
        if (pictures.size() > index) {
            pictures.remove(index);
        }
        if (pictures.size() == 0) {
            // The neighbours are read before anything is removed. Example: with rows [header, day,
            // header], deleting the last picture of the day at index 1 finds a header on both
            // sides, so the day row is removed and then the header at 0.
            PictureGroup preGroup = adapter.getItem(groupIndex - 1);
            PictureGroup nextGroup = adapter.getItem(groupIndex + 1);
            adapter.removeItem(groupIndex);
            // drop the month header too when it no longer has any day below it
            if (preGroup != null && preGroup.getPictureList() == null &&
                    (nextGroup == null || nextGroup.getPictureList() == null)) {
                // After the day row is removed, the month header still sits at groupIndex - 1. It
                // is removed when the row after is another header or the list's end.
                adapter.removeItem(groupIndex - 1);
            }
        } else {
            // The group still has pictures, so its row is rebound to redraw the grid without the
            // removed cell.
            adapter.notifyItemSafely(groupIndex);
        }
        if (adapter.getItems().size() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(mContext, message);
    }

    @Override
    public void showItems(List<PictureGroup> list) {
        super.showItems(list);
        if (isDestroyed()) return;
        if (adapter.getItems().size() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreItems(List<PictureGroup> list) {
        if (isDestroyed()) return;
        // The last row is rebound first because groupByDate may have added this page's same-day
        // pictures to the group already shown there.
        adapter.notifyItemSafely(adapter.getDataCount() - 1);
        if (list == null || list.size() == 0) return;
        adapter.appendItems(list);
        adapter.setFooterState(8, true);
    }

    @Override
    public void initView() {
        super.initView();
        ((PictureAdapter) adapter).imageListener = new GridImageView.OnImageActionListener() {
            @Override
            public void onItemClick(int position, Picture media, int groupIndex, List<Picture> pictures) {
                // Entries whose id is not positive are ignored, for taps here and for long presses
                // below.
                if (media == null || media.getId() <= 0)
                    return;
                AnalyticsUtils.onEvent(mContext,
                        "my_album_photo");
                PictureDetailActivity.launch(mContext, pictures, position);
            }

            @Override
            public void onItemLongClick(int position, Picture media, int groupIndex, List<Picture> pictures) {
                if (media == null || media.getId() <= 0)
                    return;
                new BaseDialog.Builder(mContext)
                        .setTitle("删除相片")
                        .setMessage("从日记中删除该相片，无法恢复，确定删除吗？")
                        .setPositiveText(R.string.ok)
                        .setNegativeText(R.string.cancel)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(view -> confirmDelete(media, position, pictures, groupIndex, view))
                        .create()

                        .show();
            }

            private void confirmDelete(Picture media, int position, List pictures, int groupIndex, View view) {
                presenter.deletePicture(media, position, pictures, groupIndex);
            }
        };
        // With no item animator, rows changed or removed by a deletion and rows added by paging
        // update without animation.
        recyclerView.setItemAnimator(null);
    }

}
