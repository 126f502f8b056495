/*
 * Shows the diary's images in a draggable grid pager of 3 columns by 2 rows. A "-1" entry at index
 * 0 stands for the add-image cell, except when the adapter holds exactly 20 images. initView
 * builds the presenter, the adapter and the listeners and binds the circle indicator; initTheme
 * then asks the presenter to load cached media, which comes back through showItems. Taps are
 * routed by position and touch point to opening the picker, deleting an image or opening the
 * gallery. Each change to the list is posted on the EventBus as an UPDATE_IMAGE_COUNT event
 * carrying the number of real images.
 */
package com.obreria.wuji.view.diary.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.widget.DraggableGridViewPager;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;

@SuppressLint("NonConstantResourceId")
public class ImageFragment extends BaseFragment implements DiaryImageView {
    @BindView(R.id.vp_image)
    DraggableGridViewPager mViewPager;
    @BindView(R.id.indicator_image)
    DraggableCirclePagerIndicator mIndicator;

    private ImagePickerPresenter presenter;
    private ImageAdapter adapter;

    public static ImageFragment newInstance(Diary detail) {
        ImageFragment fragment = new ImageFragment();
        // The diary is stored under the "detail" key only when one is given; otherwise the
        // fragment has no arguments.
        if (detail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", detail);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * x and y are compared against the tapped cell's own width, so they are treated as offsets
     * inside that cell.
     */
    private void handleItemClick(int position, int x, int y, Rect rect) {
        // "-1" marks the add-image cell
        if ("-1".equalsIgnoreCase(adapter.getPath(position))) {
            AnalyticsUtils.onEvent(mContext, "create_photo_add", presenter.isMember() ? "会员" : "非会员");
            // The current paths go to the picker so that they arrive already selected.
            presenter.openPicker(getActivity(), getMediaPaths());
        } else if (x >= rect.width() - DensityUtils.dp2px(mContext, 28)
                && y <= DensityUtils.dp2px(mContext, 28)
                && x <= rect.width() - DensityUtils.dp2px(mContext, 8)
                && y >= DensityUtils.dp2px(mContext, 8)) {
            // A tap 8–28 dp from the cell's right edge and 8–28 dp from its top deletes that
            // image. The presenter's list has no add cell, so its index is one less while the
            // add cell sits at 0.
            int mediaIndex = "-1".equalsIgnoreCase(adapter.getPath(0)) ? position - 1 : position;
            // mediaIndex is computed before this removal, because removing position 0 would change
            // which entry getPath(0) returns. For example, with 300 px wide cells at density 2,
            // the delete area spans x 244–284 and y 16–56.
            adapter.removeItem(position);
            // A full list of 20 has no add cell. Once an image is gone a slot is free, so the add
            // cell goes back at 0 and the pager's fixed position is set to match, as in showItems.
            if (adapter.getCount() > 0 && !"-1".equalsIgnoreCase(adapter.getPath(0))) {
                adapter.insertMedia(0, "-1");
                mViewPager.setFixPosition(0);
            }
            presenter.removeMedia(mediaIndex);
            // The page count may have changed, so the indicator is remeasured as well as redrawn.
            mIndicator.refresh();
            notifyMediaCount();
        } else {
            List<String> mediaPaths = getMediaPaths();
            ImageGalleryActivity.show(mContext, Util.listToArray(mediaPaths),
                    mediaPaths.size() != 20 ? position - 1 : position);
        }
    }

    /**
     * For example, an adapter holding "-1" plus three paths posts 3, and an empty adapter posts 0.
     */
    private void notifyMediaCount() {
        if (adapter.getCount() == 0) {
            EventBus.getDefault().post(new Event(Event.UPDATE_IMAGE_COUNT, 0));
        } else if ("-1".equalsIgnoreCase(adapter.getPath(0))) {
            EventBus.getDefault().post(new Event(Event.UPDATE_IMAGE_COUNT, adapter.getCount() - 1));
        } else {
            EventBus.getDefault().post(new Event(Event.UPDATE_IMAGE_COUNT, adapter.getCount()));
        }
    }

    /**
     * Returns null before initView has made the adapter, or when the adapter holds a single entry.
     * Otherwise it returns a new list of every path other than "-1", in display order.
     */
    public List<String> getMediaPaths() {
        if (adapter == null) {
            return null;
        }
        if (adapter.getPaths().size() == 1) {
            return null;
        }

        List<String> imagePaths = new ArrayList<>();
        for (int i = 0; i < adapter.getPaths().size(); i++) {
            String s = adapter.getPaths().get(i);
            if (!"-1".equalsIgnoreCase(s)) {
                imagePaths.add(s);
            }
        }
        return imagePaths;
    }

    @Override
    public void showItems(List<String> items) {
        if (isDestroyed()) return;
        // The adapter is rebuilt from scratch: it is cleared directly, refilled, and then given
        // the add cell unless it now holds exactly 20 paths.
        adapter.items.clear();
        adapter.addMedia(items);
        if (adapter.getCount() != 20) {
            adapter.insertMedia(0, "-1");
            // setFixPosition gets 0 when the add cell sits at index 0 and -1 when there is none.
            mViewPager.setFixPosition(0);
        } else {
            mViewPager.setFixPosition(-1);
        }
        mIndicator.refresh();
        notifyMediaCount();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        mRootView.setBackgroundColor(ColorUtils.getColor(
                mIsNightTheme ? R.color.night_bg_color : R.color.day_bg_color));
        // Gives the empty grid its add cell before loading; if cached media exist, showItems
        // clears it and rebuilds the list. This relies on the presenter and adapter that initView
        // creates.
        adapter.insertMedia(0, "-1");
        presenter.loadMedia();
        mIndicator.setIndicatorColor(mIsNightTheme ? ColorUtils.getColor(R.color.night_assist_text_color) :
                mThemeColor);
        mIndicator.setFillColor(mIsNightTheme ? ColorUtils.getColor(R.color.night_cell_list_item_color) :
                ColorUtils.parseColor("33" + AppSettings.getInstance().getThemeColor()));
    }

    /**
     * The fragment keeps the presenter it builds in initView, so the one handed back from the
     * presenter's constructor is ignored.
     */
    @Override
    public void setPresenter(ImagePickerContract presenter) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_image;
    }

    @Override
    public void initView() {
        presenter = new ImagePickerPresenter(this);
        adapter = new ImageAdapter(mContext);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnClickXYInChildRectListener((parent, x, y, rect) -> handleItemClick(parent, x, y, rect));
        mViewPager.setOnRearrangeListener((fromPosition, toPosition) -> moveMedia(fromPosition, toPosition));
        mViewPager.setOnItemLongClickListener((parent, view, position, id) -> canDragItem(parent, view, position, id));
        mViewPager.setColCount(3);
        mViewPager.setRowCount(2);
        mViewPager.setGridGap(DensityUtils.dp2px(mContext, 3));
        // The adapter must be set first, because bindViewPager throws when the pager has none.
        mIndicator.bindViewPager(mViewPager);
    }

    /**
     * Refuses position 0 whether or not it holds the add cell, and allows every other position.
     */
    private static boolean canDragItem(AdapterView parent, View view, int position, long id) {
        return position != 0;
    }

    /**
     * Only the adapter's list is reordered; getMediaPaths reads the order from there.
     */
    private void moveMedia(int fromPosition, int toPosition) {
        adapter.moveItem(fromPosition, toPosition);
    }

    /**
     * Plain list adapter for the grid. items holds image paths plus the "-1" add marker and is
     * exposed live through getPaths.
     */
    private static class ImageAdapter extends BaseAdapter {
        private final List<String> items;
        private final LayoutInflater inflater;

        public ImageAdapter(Context context) {
            this.items = new ArrayList<>();
            this.inflater = LayoutInflater.from(context);
        }

        public void addMedia(List<String> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void insertMedia(int position, String item) {
            items.add(position, item);
            notifyDataSetChanged();
        }

        public void moveItem(int fromPosition, int toPosition) {
            // Moves an entry by swapping neighbours in turn, so the entries in between shift by
            // one. For example, moving 0 to 2 in [a, b, c] gives [b, a, c] and then [b, c, a].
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
            // Out-of-range positions are ignored, with no notify.
            if (getCount() > position) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }

        @SuppressLint("InflateParams,ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = items.get(position);
            // A new view is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.item_diary_image_picker,
                    null);
            ImageView ivImage = view.findViewById(R.id.image_item);
            ImageView ivAdd = view.findViewById(R.id.iv_add);
            ImageView ivDelete = view.findViewById(R.id.iv_delete);
            // The add cell shows the add icon and hides the delete icon. Image cells do the
            // reverse and load their path with Glide over a placeholder.
            if ("-1".equalsIgnoreCase(item)) {
                ivAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
            } else {
                ivAdd.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_blog_image_default);
                WuJiApplication.getGlideManager()
                        .load(items.get(position))
                        .apply(options).into(ivImage);
            }
            return view;
        }

        public String getPath(int position) {
            return items.get(position);
        }

        public List<String> getPaths() {
            return items;
        }

        @Override
        public int getCount() {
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
            if (position == 0) {
                return 3;
            }
            return super.getItemViewType(position);
        }
    }
}
