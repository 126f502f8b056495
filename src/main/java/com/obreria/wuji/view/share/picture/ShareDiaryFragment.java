/*
 * Renders one diary as a picture that can be saved or shared. newInstance stores the detail in the
 * arguments under "detail", and initData reads it back and passes it to bindDetail. bindDetail
 * fills the ShareLayout, date, text, colors, address, weather icon and background, and first adds
 * any locally cached media paths to the media list. ShareActivity drives saveImage, shareImage and
 * updateBackground through the contract. Save and share both use the bitmap ShareLayout produces,
 * and updateBackground switches between the diary's own background image and a theme letter
 * background.
 */
package com.obreria.wuji.view.share.picture;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util.DateUtil;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.adapter.MediaAdapter;
import com.obreria.wuji.base.fragment.BaseFragment;
import app.util.CacheManager;
import app.util.AppSettings;
import util.ToastUtils;
import com.obreria.wuji.model.DiaryDetail;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.widget.ShareLayout;
import com.obreria.wuji.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Date;

public class ShareDiaryFragment extends BaseFragment implements SharePasserContract.ContractView {
    @Bind(R.id.iv_diary_bg)
    ImageView mImageBg;
    @Bind(R.id.iv_weather)
    ImageView mImageWeather;
    @Bind(R.id.iv_address)
    ImageView mImageAddress;
    @Bind(R.id.rv_diary_detail)
    RecyclerView mRecyclerMedia;
    @Bind(R.id.tv_week)
    TextView mTextWeek;
    @Bind(R.id.tv_month)
    TextView mTextMonth;
    @Bind(R.id.tv_day)
    TextView mTextDay;
    @Bind(R.id.tv_year)
    TextView mTextYear;
    @Bind(R.id.tv_address)
    TextView mTextAddress;
    @Bind(R.id.tv_content)
    TextView mTextContent;
    @Bind(R.id.shareLayout)
    ShareLayout mShareLayout;
    @Bind(R.id.tv_logo)
    TextView mTextLogo;
    @Bind(R.id.rl_logo)
    RelativeLayout mRelativeLogo;
    /**
     * Kept from initData so that updateBackground can reload the background; it is null until
     * initData runs.
     */
    private DiaryDetail diaryDetail;

    public static ShareDiaryFragment newInstance(DiaryDetail diaryDetail) {
        ShareDiaryFragment fragment = new ShareDiaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", diaryDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_diary;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The arguments are only set when the fragment is created through newInstance.
        diaryDetail = (DiaryDetail) getArguments().getSerializable("detail");
        bindDetail(diaryDetail);
    }

    @SuppressLint("SetTextI18n")
    private void bindDetail(DiaryDetail detail) {
        // The share dialog is themed right after bind, using the themeColor field together with
        // the night-theme setting.
        mShareLayout.bind(detail, null);
        mShareLayout.getShareDialog().setTheme(themeColor, AppSettings.getInstance().isNightTheme());
        // The cache is keyed by the diary id as a string, so id 42 is looked up as "42". Each
        // cached path becomes a MediaChildren with upLoadType 0 and qnUrl set to the path, added
        // after the diary's existing media. This changes the detail object itself.
        if (CacheManager.hasSerCache(String.valueOf(detail.getId()))) {
            MediaAArBean draft = CacheManager.loadSerializedMedia(String.valueOf(detail.getId()));
            if (draft != null) {
                // The list is created when null so the loop below has somewhere to add items.
                if (detail.getMediaChildren() == null) {
                    detail.setMediaChildren(new ArrayList<>());
                }
                for (String s : draft.getMediaAAr()) {
                    MediaChildren children = new MediaChildren();
                    children.setDiaryId(detail.getId());
                    children.setUpLoadType(0);
                    children.setQnUrl(s);
                    detail.getMediaChildren().add(children);
                }
            }
        }

        // The adapter receives the combined list of server media and cached media.
        MediaAdapter mediaAdapter = new MediaAdapter(getContext(), 0);
        mediaAdapter.setData(detail.getMediaChildren());

        mRecyclerMedia.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerMedia.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerMedia.setAdapter(mediaAdapter);
        // If parsing returns null, the four date fields keep their layout defaults.
        Date date = DateUtil.parseFullTime(detail.getCreateDate());
        if (date != null) {
            mTextDay.setText(DateUtil.formatDayOfMonth(date));
            mTextYear.setText(DateUtil.formatYear(date));
            mTextWeek.setText(DateUtil.formatWeekdayDate(date));
            mTextMonth.setText(DateUtil.formatMonth(date) + "月");

        }
        mTextContent.setTextSize(detail.getFontSize());
        try {
            // Any '#' is removed and one is put back in front, so "ff0000" and "#ff0000" parse the
            // same way. A null or invalid color throws before any view is changed, so every view
            // keeps its default color.
            int parseColor = Color.parseColor("#" + detail.getFontColor().replaceAll("#", ""));
            mTextAddress.setTextColor(parseColor);
            mTextWeek.setTextColor(parseColor);
            mTextYear.setTextColor(parseColor);
            mTextDay.setTextColor(parseColor);
            mTextContent.setTextColor(parseColor);
            mTextMonth.setTextColor(parseColor);
            mImageWeather.setColorFilter(parseColor);
            mImageAddress.setColorFilter(parseColor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An empty or null address is replaced with fallback text.
        mTextAddress.setText(!TextUtils.isEmpty(detail.getAddress()) ? detail.getAddress() : "沒有使用地址");

        mTextContent.setText(detail.getContent());
        int weather = detail.getWeather();

        // Weather values 1 to 10 pick a mipmap by name; for example 3 loads icon_weather_3. Values
        // such as 0 or 11 hide the icon.
        if (weather > 0 && weather <= 10) {
            mImageWeather.setVisibility(View.VISIBLE);
            int weatherId = getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weather, null, null);
            mImageWeather.setImageResource(weatherId);
        } else {
            mImageWeather.setVisibility(View.GONE);
        }
        // Both listener callbacks return false, so Glide still handles the result itself and puts
        // the bitmap into mImageBg.
        if (mImageBg != null) {
            Glide.with(this)
                    .load(detail.getDiaryBackground())
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                            return false;
                        }
                    })
                    .into(mImageBg);
        }
    }

    @Override
    public void setPresenter(SharePasserContract.ContractPresenter presenter) {
    }

    @Override
    public void saveImage() {
        // saveBitmap reports success as a boolean, and the toast tells the user whether saving
        // worked.
        boolean save = ShareLayout.saveBitmap(mShareLayout.getShareBitmap(), getContext());
        ToastUtils.show(context, save ? "保存成功" : "保存失败");
    }

    @Override
    public void shareImage() {
        mShareLayout.share();
    }

    @Override
    public void updateBackground(boolean full) {
        // With full set, the diary's background URL is loaded through the application's image
        // loader. Otherwise a letter drawable and a solid color are used, chosen by the night
        // theme.
        mShareLayout.requestLayout();
        if (full) {
            WuJiApplication.getInstance().load(diaryDetail.getDiaryBackground()).asBitmap().into(mImageBg);
        } else {
            mImageBg.setImageResource(AppSettings.getInstance().isNightTheme() ? R.drawable.bg_letter_night : R.drawable.bg_letter_light);
            mImageBg.setBackgroundColor(AppSettings.getInstance().isNightTheme() ? 0xFF36474F : 0xFFFFFFFF);
        }
    }
}
