/*
 * Shows a diary's images in a draggable three-by-two grid pager with a page indicator, and lets
 * the user add, remove, reorder and view them. The adapter's list holds MediaChildren, where an
 * entry with id -1 is the add tile, kept at index 0 when fewer than 20 images are shown.
 * MediaPresenterImpl loads the media and the list arrives through showItems; grid taps go to
 * handleChildClick and drags to onRearrange. After each change postMediaCountEvent posts the image
 * count, add tile excluded, on the EventBus, and saveDiary plus the getters let the hosting screen
 * apply deferred deletions and read the result.
 */
package com.obreria.wuji.view.diary.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.view.diary.image.DraggableCirclePagerIndicator;
import com.obreria.wuji.widget.DraggableGridViewPager;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.Util;

import com.obreria.wuji.fresh.DatabaseManager;

import account.UserSession;

import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;
import app.util.MediaImageLoader;
import app.util.VipUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class UpdateImageFragment extends BaseFragment implements MediaView {
    /**
     * Created in initView from the diary argument; handleChildClick, initTheme, saveDiary and the
     * getters all use it.
     */
    private MediaPresenterImpl presenter;
    private UpdateImageAdapter adapter;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.mViewPager)
    DraggableGridViewPager mViewPager;

    @BindView(R.id.mIndicator)
    DraggableCirclePagerIndicator mIndicator;

    /**
     * The diary is stored under the key detail, which initView and initData read back.
     */
    public static UpdateImageFragment newInstance(Diary diary) {
        UpdateImageFragment fragment = new UpdateImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", diary);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * childPosition is the tapped grid index, and the next two values are positions inside that
     * child's rect. There are three outcomes: the add tile opens the picker after the quota and
     * cap checks, a tap in the delete area removes the image, and any other tap opens the gallery.
     */
    private void handleChildClick(int childPosition, int position, int x, Rect rect) {
        if (adapter.getItemAt(childPosition).getId() == -1) {
            // With the media quota used up, only the storage dialog is shown and no picker opens.
            // Otherwise the 20-image cap applies.
            if (VipUtils.isMediaRestricted(presenter.userInfo)) {
                new BaseDialog.Builder(mContext)
                        .setTitleRes(R.string.prompt)
                        .setMessageRes(R.string.inform_exceed_storage)
                        .setPositiveText(R.string.sure)
                        .setNegativeText(R.string.button_cancel)
                        .setTextColor(mThemeColor)
                        .create().show();
                return;
            } else if (adapter.getRealCount() >= 20) {
                new BaseDialog.Builder(mContext)
                        .setTitle("温馨提示")
                        .setMessageRes(R.string.over_twenty)
                        .setPositiveText(R.string.sure)
                        .setNegativeText(R.string.button_cancel)
                        .setTextColor(mThemeColor)
                        .create().show();
                return;
            }
            // The picker gets the current image count, add tile excluded.
            presenter.pickImages(getActivity(), adapter.getRealCount());
            return;
        } else if (position >= rect.width() - DensityUtils.dp2px(mContext, 28) && x <= DensityUtils.dp2px(mContext, 28)
                && position <= rect.width() - DensityUtils.dp2px(mContext, 8) && x >= DensityUtils.dp2px(mContext, 8)) {
            // Reached when the second value lies between width minus 28dp and width minus 8dp and
            // the third between 8dp and 28dp. With 3px per dp and a 300px cell, that is 216..276
            // for the second value and 24..84 for the third.
            MediaChildren media = adapter.getItemAt(childPosition);
            if (media == null) return;

            // && binds tighter than ||, so the entry is selected when its upload type is 1, or
            // when it is 0 and has no QnUrl yet.
            if (media.getUpLoadType() == 1 || media.getUpLoadType() == 0 && TextUtils.isEmpty(media.getQnUrl())) {
                presenter.select(media);
            }

            // 标识为删除
            if (DatabaseManager.getInstance().exists("MediaLocal", String.format(
                    "diaryId='%s' and url='%s'", media.getDiaryId(),
                    String.valueOf(media.getUrl()).replace("'", "''")))){
                // Taken when MediaLocal already has a row for this diary and url (quotes in the
                // url are doubled for the SQL literal). The image is only marked here and
                // saveDiary deletes it later; without such a row the pending count is lowered
                // instead.
                presenter.markDeleted(media);
            } else {
                UserSession.decrementPending();
            }
            // Removal comes before the add-tile check, so the counts seen below already exclude
            // this image.
            adapter.removeItem(childPosition);
            presenter.deselect(media);

            // 插入添加按钮
            if (adapter.getCount() > 0 && adapter.getItemAt(0).getId() != -1) {
                // Removing from a full grid of 20 leaves no add tile at index 0, so one is put
                // back and index 0 is passed to setFixPosition.
                adapter.insertItem(0, new MediaChildren(-1));
                mViewPager.setFixPosition(0);
            }
            postMediaCountEvent();
            return;
        }

        // click child
        ArrayList<String> localPaths = adapter.getLocalPaths();
        // With fewer than 20 images the add tile sits at index 0 but is left out of localPaths, so
        // the index is shifted by one: with 5 images, tapping grid index 3 opens gallery image 2.
        // A full grid has no add tile and needs no shift.
        ImageGalleryActivity.show(mContext,  Util.listToArray(localPaths),
                localPaths.size() != 20 ? childPosition - 1 : childPosition);
    }

    /**
     * The posted count excludes the add tile: [add, a, b] posts 2, [a, b] posts 2 and an empty
     * list posts 0.
     */
    private void postMediaCountEvent() {
        if (adapter.getCount() == 0) {
            EventBus.getDefault().post(new Event(Event.UPDATE_IMAGE_COUNT, 0));
        } else if (adapter.getItemAt(0).getId() == -1) {
            EventBus.getDefault().post(new Event(Event.UPDATE_IMAGE_COUNT, adapter.getCount()-1));
        } else {
            EventBus.getDefault().post(new Event(Event.UPDATE_IMAGE_COUNT, adapter.getCount()));
        }
    }

    @Override
    public void showItems(List<MediaChildren> items) {
        // Replaces the whole list once the fragment is not destroyed. The add tile is inserted at
        // index 0 unless exactly 20 items arrived, and setFixPosition gets 0 for the tile or -1
        // without it.
        if (isDestroyed()) return;
        adapter.items.clear();
        adapter.addItems(items);

        // 插入添加按钮
        if (adapter.getCount() == 20) {
            mViewPager.setFixPosition(-1);
        } else {
            adapter.insertItem(0, new MediaChildren(-1));
            mViewPager.setFixPosition(0);
        }
        mIndicator.refresh();
        postMediaCountEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_pager3;
    }

    /**
     * @return 获取日记第一张图片的路径
     */
    public String getFirstImagePath() {
        // Gives the path of the first entry that is not the add tile, or null when the adapter is
        // missing or holds no images.
        String path = null;
        if (adapter != null && adapter.getRealCount() > 0) {
            for (MediaChildren child : adapter.items) {
                if (child.getId() != -1) {
                    path = MediaImageLoader.getImagePath(child);
                    break;
                }
            }
        }
        return path;
    }

    @Override
    public void initData() {
        Diary diary = (Diary) getArguments().getSerializable("detail");
        new MediaPresenterImpl(this, diary).loadMedia();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        mRootView.setBackgroundColor(ColorUtils.getColor(mIsNightTheme ? R.color.night_item_bg : R.color.dark_color));
        // Uses the adapter and presenter set in initView. The add tile inserted here is cleared
        // again when showItems replaces the list.
        adapter.insertItem(0, new MediaChildren(-1));
        presenter.loadMedia();

        mIndicator.setIndicatorColor(mIsNightTheme ? ColorUtils.getColor(R.color.night_line)
                : mThemeColor);
        mIndicator.setFillColor(mIsNightTheme ? ColorUtils.getColor(R.color.night_pager)
                : ColorUtils.parseColor("33" + AppSettings.getInstance().getThemeColor()));
    }

    @Override
    public void initView() {
        Diary detail = (Diary) getArguments().getSerializable("detail");
        presenter = new MediaPresenterImpl(this, detail);

        adapter = new UpdateImageAdapter(mContext);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnClickXYInChildRectListener((i, j, x, rect) -> handleChildClick(i, j, x, rect));
        mViewPager.setOnRearrangeListener((f, t) -> onRearrange(f, t));
        // Three columns by two rows give six tiles per page, so 20 images plus the add tile span
        // four pages.
        mViewPager.setColCount(3);
        mViewPager.setRowCount(2);
        mViewPager.setGridGap(DensityUtils.dp2px(mContext, 3));

        mIndicator.bindViewPager(mViewPager);
    }

    public void saveDiary() {
        // Deletions marked during editing are only carried out here; without a presenter nothing
        // happens.
        if (null == presenter) return;
        presenter.deleteMarkedMedia();
    }

    private void onRearrange(int fromPosition, int toPosition) {
        // Only the adapter order changes; the indices are those the grid reports, add tile
        // included.
        adapter.moveItem(fromPosition, toPosition);
    }

    public String getTitle() {
        // Hands the presenter's uploaded-id string to the caller; getContent does the same with
        // the local-id string.
        return presenter.getUploadedIdsString();
    }
    public String getContent() {
        return presenter.getLocalIdsString();
    }
    public List<String> getUploadUrls() {
        // Only image entries with media type 0 are included, in grid order.
        return adapter.getQnUrls();
    }

    @Override
    public void setPresenter(MediaPresenter presenter) {}

    /**
     * 支持拖拽的适配器类
     */
    private static class UpdateImageAdapter extends BaseAdapter  {
        private final LayoutInflater inflater;
        /**
         * Also touched directly by the fragment, which clears it in showItems and scans it in
         * getFirstImagePath; index 0 may hold the add tile.
         */
        private final List<MediaChildren> items = new ArrayList<>();

        public UpdateImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void addItems(List<MediaChildren> entries) {
            items.addAll(entries);
            notifyDataSetChanged();
        }

        public void insertItem(int index, MediaChildren child) {
            items.add(index, child);
            notifyDataSetChanged();
        }

        /**
         * 获取服务器的图片路径
         */
        ArrayList<String> getQnUrls() {
            ArrayList<String> qnUrls = new ArrayList<>();
            for (MediaChildren child : items) {
                if (-1 != child.getId() && child.getMediaType() == 0) {
                    qnUrls.add(child.getQnUrl());
                }
            }
            return qnUrls;
        }

        /**
         * 获取图片的本地路径
         */
        public ArrayList<String> getLocalPaths() {
            ArrayList<String> urls = new ArrayList<>();
            for (MediaChildren child : items) {
                // 添加按钮，点击事件需要去掉
                if (-1 == child.getId()) continue;
                urls.add(MediaImageLoader.getImagePath(child));
            }
            return urls;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public int getRealCount() {
            // Counts images only, leaving out the add tile when it sits at index 0, so [add, a, b]
            // gives 2 and [a, b] gives 2.
            if (items.size() == 0) return 0;
            else if (items.get(0).getId() == -1) return items.size() - 1;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0)
                return 3;
            else
                return super.getItemViewType(position);
        }

        @SuppressLint("InflateParams,ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position and convertView is not reused. The add
            // tile shows ivAdd and hides the delete icon; every other entry hides ivAdd and loads
            // its image.
            View view = inflater.inflate(R.layout.layout_grid_image, null);
            ImageView ivAdd = view.findViewById(R.id.ivAdd);
            ImageView image = view.findViewById(R.id.image);
            ImageView vsDel = view.findViewById(R.id.vsDel);
            if(items.get(position).getId() == -1) {
                ivAdd.setVisibility(View.VISIBLE);
                vsDel.setVisibility(View.GONE);
            } else {
                ivAdd.setVisibility(View.GONE);
                vsDel.setVisibility(View.VISIBLE);
                MediaImageLoader.loadImage(WuJiApplication.getGlideManager(), image, items.get(position));
            }
            return view;
        }

        public void moveItem(int fromPosition, int toPosition) {
            // Moves by adjacent swaps so the entries in between shift one step: moving 1 to 3 in
            // [a, b, c, d] gives [a, c, b, d] and then [a, c, d, b].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            notifyDataSetChanged();
        }

        public final void removeItem(int position) {
            // An index at or past the end is ignored.
            if (getCount() > position) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }

        public MediaChildren getItemAt(int position) {
            return items.get(position);
        }
    }
}
