/*
 * Lays out one day's pictures as a grid of square cells, three per row, and reports taps and long
 * presses on a cell. setPictures inflates one cell per Picture, loads its image or video thumbnail
 * with Glide, and tags the cell with its index and Picture. onMeasure gives every cell the same
 * exact square and derives the grid height from the row count. onLayout then places the cells row
 * by row from the measured width. The group index and list given to setPictures are passed back to
 * the OnImageActionListener by reference, so the listener can change that same list.
 */
package com.obreria.wuji.view.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Picture;

import java.util.List;

import app.util.DensityUtils;

public class GridImageView extends ViewGroup implements View.OnClickListener,
        View.OnLongClickListener {
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Passed in by setPictures and only handed back to the listener.
     */
    private int groupIndex;
    /**
     * The list from the last setPictures call, kept by reference and passed whole to every
     * listener call; it is null when that call got null.
     */
    private List<Picture> pictures;
    private OnImageActionListener
            listener;
    private final LayoutInflater inflater;

    public interface OnImageActionListener {
        void onItemClick(int position,
                         Picture media,
                         int groupIndex,
                         List<Picture> pictures);

        void onItemLongClick(int position,
                             Picture media,
                             int groupIndex,
                             List<Picture> pictures);
    }


    @SuppressLint("InflateParams")
    public void setPictures(List<Picture> pictures, int groupIndex) {
        // Cells from an earlier call are cleared first, so a recycled row never shows the previous
        // day's pictures. With a null or empty list the view stays empty and measures to zero
        // height.
        removeAllViews();
        this.groupIndex = groupIndex;
        this.pictures = pictures;
        if (pictures == null || pictures.size() == 0) {
            return;
        }
        int i = 0;
        for (Picture media : pictures) {
            // Inflating with no parent drops the layout's own root params, so explicit ones are
            // set on the next line; onMeasure later measures each cell with exact square specs
            // anyway.
            View view = inflater.inflate(R.layout.gallery_picture_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView photoView = view.findViewById(R.id.photo);
            ImageView videoView = view.findViewById(R.id.video_play);
            // The index and the Picture are stored as tags keyed by resource ids, and onClick and
            // onLongClick read them back with the same keys, so the keys must stay in step.
            view.setTag(R.layout.gallery_picture_item, i++);
            view.setTag(R.id.photo, media);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            // media type 1 is an image, anything else is a video
            if (media.getMediaType() == 1) {
                videoView.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_photo);
                WuJiApplication.getGlideManager()
                        .load(media.getQnurl())
                        .apply(options)
                        .into(photoView);
            } else {
                videoView.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_video);
                WuJiApplication.getGlideManager()
                        .load(media.getVideoThumbnail())
                        .apply(options)
                        .into(photoView);
            }
            addView(view);
        }
        requestLayout();
    }

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gaps are converted from dp to pixels once, here, and onMeasure and onLayout both use
        // these same values, so cell sizes and positions agree.
        horizontalSpacing = DensityUtils.dp2px(context, 6.f);
        verticalSpacing = DensityUtils.dp2px(context, 8.f);
        inflater = LayoutInflater.from(getContext());
    }

    public void setGridImageListener(OnImageActionListener
                                             listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        int index = (int) view.getTag(R.layout.gallery_picture_item);
        Picture media = (Picture) view.getTag(R.id.photo);
        listener.onItemClick(index, media, groupIndex, pictures);
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener == null) {
            // Returning true consumes the long press, so no click is delivered when the finger
            // lifts; this holds even with no listener set.
            return true;
        }
        int index = (int) view.getTag(R.layout.gallery_picture_item);
        Picture media = (Picture) view.getTag(R.id.photo);
        listener.onItemLongClick(index, media, groupIndex, pictures);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        if (childCount == 0) {
            return;
        }

        // square cells, three per row
        int rowCount = childCount / 3 + (childCount % 3 > 0 ? 1 : 0);
        // The measured width is used rather than r - l, so the cell size matches what onMeasure
        // gave the children. Example: a width of 300 px with a 12 px horizontal and a 16 px
        // vertical gap gives cells of (300 - 24) / 3 = 92 px, and child 4 lands in row 1, column 1
        // at left 92 + 12 = 104 and top 92 + 16 = 108.
        int childWidth = (getMeasuredWidth() - horizontalSpacing * 2) / 3;

        // The outer loop walks rows and the inner loop walks columns, while i counts children
        // across both loops; the i < childCount checks end a partial last row early.
        for (int i = 0, iMaxRowCount = 0; iMaxRowCount < rowCount && i < childCount; iMaxRowCount++) {
            for (int iSethodOffsetCount = 0; iSethodOffsetCount < 3 && i < childCount; i++, iSethodOffsetCount++) {
                View childView = getChildAt(i);
                int childFrameLeft = iSethodOffsetCount * childWidth + horizontalSpacing * iSethodOffsetCount;
                int childFrameTop = iMaxRowCount * childWidth + verticalSpacing * iMaxRowCount;
                childView.layout(childFrameLeft, childFrameTop, childFrameLeft + childWidth, childFrameTop + childWidth);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division can leave up to two pixels unused at the right edge.
        int childWidth = (width - horizontalSpacing * 2) / 3;

        final int childCount = getChildCount();

        if (childCount <= 0) {
            setMeasuredDimension(width, 0);
            return;
        }

        // Every child is measured to an exact square of childWidth, whatever its own layout params
        // say.
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            measureChild(childView, childWidthSpec, childHeightSpec);
        }

        int rowCount = childCount / 3 + (childCount % 3 > 0 ? 1 : 0);
        // The height is the rows times the cell size plus the gaps between rows only. For example,
        // 7 pictures give 3 rows: 92 * 3 + 2 * 16 = 308 px. The incoming height spec is ignored
        // and replaced by this exact value.
        int height = childWidth * rowCount + (rowCount - 1) * verticalSpacing;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
