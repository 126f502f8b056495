/*
 * Builds a shareable card for a diary detail and renders it to a Bitmap. It inflates its own
 * layout and fills the avatar, background, texts, media grid, VIP badge and date fields from a
 * PasserDetail. initViews runs in both constructors, so bindData and getShareBitmap work right
 * after construction. setShareCode shows or hides the code block inside the rendered area, so its
 * state before getShareBitmap decides whether the image includes the code.
 */
package com.obreria.wuji.view.main.passer.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.PasserDetail;
import com.obreria.wuji.widget.SpaceItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

import app.util.DateUtil;
import app.util.BitmapUtils;

public class PasserShareView extends NestedScrollView {
    private ImageView mImageCode;
    private ImageView mImageBg;
    private TextView mTextStarCount;
    private TextView mTextContent;
    private RecyclerView mRecyclerMedia;
    private CircleImageView mImageAvatar;
    private TextView mTextNickName;
    private TextView mTextSignature;
    private MediaAdapter mMediaAdapter;
    private TextView mTextDay;
    private TextView mTextDateWeek;
    private TextView mTextTime;
    private ImageView mImageVip;
    private ViewGroup mShareContainer;
    private LinearLayout mLayoutShareCode;

    /**
     * Both constructors inflate the children, which bindData needs.
     */
    public PasserShareView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout becomes this view's child and the
        // findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(2131493192, this, true);
        mTextContent = findViewById(R.id.textContent);
        mTextDateWeek = findViewById(2131297339);
        mTextDay = findViewById(2131297356);
        mTextTime = findViewById(2131297340);
        mImageCode = findViewById(R.id.imageCode);
        mImageBg = findViewById(R.id.imageBg);
        mTextStarCount = findViewById(R.id.textStarCount);
        mTextContent = findViewById(R.id.textContent);
        mRecyclerMedia = findViewById(2131297022);
        mTextNickName = findViewById(2131297346);
        mTextSignature = findViewById(2131297352);
        mImageAvatar = findViewById(2131296411);
        mShareContainer = findViewById(R.id.shareContainer);
        mLayoutShareCode = findViewById(R.id.layoutShareCode);
        // The grid starts hidden unless the new adapter already holds items; bindData checks again
        // after adding media.
        mMediaAdapter = new MediaAdapter(getContext(), 0);
        // Media is laid out in two columns, with a SpaceItemDecoration of 10 between cells.
        mRecyclerMedia.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerMedia.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerMedia.setAdapter(mMediaAdapter);
        if (mMediaAdapter.getDataCount() == 0) {
            mRecyclerMedia.setVisibility(View.GONE);
        } else {
            mRecyclerMedia.setVisibility(View.VISIBLE);
        }
        mImageVip = findViewById(2131296686);
    }

    @SuppressLint("SetTextI18n")
    public void bindData(PasserDetail passerDetail) {
        // An isVip value of 1 shows the badge, and any other value hides it.
        mImageVip.setVisibility(passerDetail.getIsVip() == 1 ? VISIBLE : GONE);
        mTextNickName.setText(passerDetail.getNickName());
        Glide.with(getContext()).load(passerDetail.getUserBGUrl()).into(mImageBg);
        mMediaAdapter.appendItems(passerDetail.getMediaChildren());
        // Checked after appending, so the grid is hidden whenever the adapter ends up with no
        // items.
        mRecyclerMedia.setVisibility(mMediaAdapter.getDataCount() == 0 ? GONE : VISIBLE);
        mTextContent.setText(passerDetail.getContent());
        mTextSignature.setText(passerDetail.getSignature());
        // The star count follows a multiplication sign, so 3 stars reads "×3".
        mTextStarCount.setText("×" + passerDetail.getStarCount());
        // The signature row is hidden when the signature is null or empty.
        mTextSignature.setVisibility(!TextUtils.isEmpty(passerDetail.getSignature()) ? VISIBLE : GONE);
        mTextContent.setText(passerDetail.getContent());
        WuJiApplication.getGlideManager().asBitmap().load(passerDetail.getAvatarUrl()).into(mImageAvatar);
        // When parseFullTime yields null, the three date fields keep whatever text they had
        // before.
        Date date = DateUtil.parseFullTime(passerDetail.getCreateDate());
        if (date != null) {
            // The year-month text and the weekday text are joined as "a / b".
            mTextDateWeek.setText(String.format("%s / %s", DateUtil.formatChineseYearMonthAlt(date), DateUtil.formatWeekdayDate(date)));
            mTextDay.setText(DateUtil.formatHourMinuteDate(date));
            mTextTime.setText(DateUtil.formatDayOfMonth(date));
        }
    }

    public PasserShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Draws only shareContainer, not the whole scroll view, so views outside that container are
     * left out of the image.
     */
    public Bitmap getShareBitmap() {
        return BitmapUtils.createBitmap(mShareContainer);
    }

    /**
     * Toggles only the code block; call it before getShareBitmap for the change to show in the
     * image.
     */
    public void setShareCode(boolean isShowCode) {
        mLayoutShareCode.setVisibility(isShowCode ? VISIBLE : GONE);
    }
}
