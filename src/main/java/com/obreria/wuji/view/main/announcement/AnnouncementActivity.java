/*
 * Shows an announcement carried by the launching intent as a full-window screen with a transparent
 * background, a title, a body, two buttons and an optional image. initView reads the Announcement
 * extra under the key "announcement" and fills the views, so that extra must be set before the
 * activity starts. onClick then uses the announcement's type to choose what a right-button tap
 * opens before it closes the screen. The static isShowing flag is shared by all instances and is
 * only cleared here, on destroy.
 */
package com.obreria.wuji.view.main.announcement;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.model.Announcement;
import com.obreria.wuji.view.about.WebActivity;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.media.SquareLayout;

import app.util.DensityUtils;

@SuppressLint("NonConstantResourceId")
public class AnnouncementActivity
        extends BaseActivity
        implements View.OnClickListener
{
    /**
     * Static, so every instance shares it; this class only ever sets it back to false, in
     * onDestroy.
     */
    public static boolean isShowing = false;

    private Announcement announcement;

    @BindView(R.id.linearContent)
    LinearLayout mLinearContent;
    @BindView(R.id.textTitle)
    TextView mTextTitle;
    @BindView(R.id.textContent)
    TextView mTextContent;
    @BindView(R.id.textLeft)
    TextView mTextLeft;
    @BindView(R.id.textRight)
    TextView mTextRight;
    @BindView(R.id.squareLayout)
    SquareLayout mSquareLayout;
    @BindView(R.id.imageAnnouncement)
    ImageView mImageAnnouncement;

    @Override
    protected int getLayoutId()
    {
        return 2131492897;
    }

    @Override
    protected void initData()
    {
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0 and 0 turns off the exit animation, so the screen closes without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initTheme()
    {
        super.initTheme();
        setSwipeBackEnable(false);
        // A transparent root lets whatever is behind this window show around the content card.
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        // Both buttons take the current theme colour.
        mTextRight.setTextColor(mThemeColor);
        mTextLeft.setTextColor(mThemeColor);
    }

    @Override
    protected void initView()
    {
        setSwipeBackEnable(false);
        // Stretches the window to the full screen in both directions; the card's width is then set
        // by the side margins below.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTitle("");
        // The extra is cast with no null check, so a missing or null extra makes the getTitle call
        // below throw a NullPointerException.
        announcement = (Announcement) getIntent().getSerializableExtra("announcement");

        mTextTitle.setText(announcement.getTitle());
        mTextContent.setText(announcement.getContent());
        mTextLeft.setText(announcement.getLeftButtonText());
        mTextRight.setText(announcement.getRightButtonText());

        // The cast assumes mLinearContent sits directly in a FrameLayout; under another parent
        // type it throws a ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) mLinearContent.getLayoutParams();
        // The side margins are 52 dp when there is an image and 32 dp otherwise, so the card is
        // narrower when an image is shown.
        if (!TextUtils.isEmpty(announcement.getImgUrl()))
        {
            layoutParams.setMargins(DensityUtils.dp2px(this, 52), 0, DensityUtils.dp2px(this, 52), 0);
            mSquareLayout.setVisibility(View.VISIBLE);
            mImageAnnouncement.setVisibility(View.VISIBLE);
            // dontAnimate makes Glide show the image at once, with no fade-in.
            RequestOptions requestOptions = new RequestOptions().dontAnimate();
            getLoader().load(announcement.getImgUrl()).apply(requestOptions).into(mImageAnnouncement);
        }
        else
        {
            layoutParams.setMargins(DensityUtils.dp2px(this, 32), 0, DensityUtils.dp2px(this, 32), 0);
        }
    }

    @Override
    @OnClick({R.id.textLeft, R.id.textRight})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view)
    {
        // Type 2 is the confirm-only mode: either button only closes, and nothing is opened.
        if (announcement.getType() == 2)
        {//仅确定的模式
            finish();
            return;
        }
        // Left only closes. Right picks a target by type and then closes: 4 opens the url via
        // openMarket, 3 launches VIPActivity with 9, 7 launches it with 8, and any other type
        // opens the url in WebActivity.
        switch (view.getId())
        {
            case R.id.textLeft:
                finish();
                break;
            case R.id.textRight:
                if (announcement.getType() == 4)
                {// 跳转商店
                    openMarket(announcement.getUrl());
                }
                else if (announcement.getType() == 3)
                {// 跳转VIP页
                    VIPActivity.launch(this, true, 9);
                }
                else if (announcement.getType() == 7)
                {// 跳转VIP页
                    VIPActivity.launch(this, true, 8);
                }
                else
                {//跳转网页
                    WebActivity.show(this, announcement.getUrl());
                }
                // Finishing after the launch closes the announcement whichever page was opened.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        isShowing = false;
    }

    /**
     * 初始化窗口
     */
    @Override
    protected void initWindow()
    {
        // Picks the night or day window theme before the content is shown.
        if (isNightTheme)
        {
            setTheme(2131886615);
        }
        else
        {
            setTheme(2131886614);
        }
    }
}
