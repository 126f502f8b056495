/*
 * Shows a single diary: its date, text, address, weather icon, blurred background and a two-column
 * grid of media. initData takes the Diary from the intent and draws any cached DiaryDetail at
 * once. It then starts a DiaryDetailPresenter, whose onDetailLoaded callback draws the fresh
 * detail through the same showDetail path. Before drawing, showDetail adds images from a
 * serialized pending-upload cache to the media list and shows a Snackbar that depends on the
 * user's VIP status. The activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.obreria.wuji.view.diary.detail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util.DateUtil;
import com.obreria.wuji.R;
import com.obreria.wuji.adapter.DiaryTaskContract;
import com.obreria.wuji.adapter.MediaAdapter;
import com.obreria.wuji.base.activity.BackActivity;
import app.util.AppSettings;
import app.util.CacheManager;
import app.util.VipUtils;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryDetail;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.MediaListBean;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Date;

import net.qiujuer.genius.graphics.Blur;

import org.greenrobot.eventbus.EventBus;

/**
 * The view fields are filled by the generated view binder, so they are only usable after binding
 * and before unbind.
 */
public class DiaryDetailActivity extends BackActivity implements DiaryTaskContract.DetailView, DiaryDetailContract.Listener {

    @Bind(R.id.iv_diary_bg)
    ImageView mImageBg;

    @Bind(R.id.iv_weather)
    ImageView mImageWeather;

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

    /**
     * Created in initData, after any cached detail has been drawn.
     */
    private DiaryDetailPresenter presenter;

    /**
     * Mode 0 is passed to MediaAdapter unchanged; the adapter reports events back through this
     * activity as its listener.
     */
    private MediaAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_detail;
    }

    @Override
    public void initView() {
        super.initView();
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        adapter = new MediaAdapter(this, 0);
        adapter.setListener(this);
        // Two columns with 10-unit spacing between items.
        mRecyclerMedia.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerMedia.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerMedia.setAdapter(adapter);
        adapter.setListener(this);

    }

    @Override
    public void initData() {
        // The intent must carry a Serializable Diary under "diary"; without it diary is null and
        // the getId call fails.
        Diary diary = (Diary) getIntent().getSerializableExtra("diary");
        // The cache key is the diary id as a string, so cached content appears before the network
        // result arrives.
        final DiaryDetail cache = CacheManager.get(String.valueOf(diary.getId()), DiaryDetail.class);
        if (cache != null) {
            showDetail(cache);
        }
        // The presenter is bound to the signed-in user's id and this diary's id, so a user must be
        // set in AppSettings.
        presenter = new DiaryDetailPresenter(this, AppSettings.getInstance().getUser().getId(), diary.getId());
        presenter.start();

        presenter.loadDetail();
    }

    /**
     * These listener callbacks are empty, so progress, state, count and removal events change
     * nothing on this screen.
     */
    @Override
    public void onProgress(int index, long progress) {

    }

    @Override
    public void onStateChanged(DiaryDetailContract.State state) {
    }

    @Override
    public void onCountChanged(int upCount) {
    }

    @Override
    public void onItemRemoved(int i) {

    }

    /**
     * Used for both the cached and the loaded detail; it mutates the given detail by appending
     * pending media to its children.
     */
    private void showDetail(final DiaryDetail detail) {
        // images of this diary that are still waiting to be uploaded
        if (CacheManager.hasSerCache(String.valueOf(detail.getId()))) {
            final MediaAArBean mediaAArBean = CacheManager.loadSerializedMedia(String.valueOf(detail.getId()));
            if (mediaAArBean != null) {//有待上传数据
                // Creating the list here lets pending images be appended even when the server
                // returned no media.
                if (detail.getMediaChildren() == null) {
                    detail.setMediaChildren(new ArrayList<MediaChildren>());
                }
                for (String s : mediaAArBean.getMediaAAr()) {
                    MediaChildren mediaChildren = new MediaChildren();
                    mediaChildren.setDiaryId(detail.getId());
                    // Pending entries get upload type 0 and keep the local path string as their
                    // URL.
                    mediaChildren.setUpLoadType(0);
                    mediaChildren.setQnUrl(s);
                    detail.getMediaChildren().add(mediaChildren);
                }
                // Both branches show a short Snackbar whose action colour is a light grey at night
                // and the theme colour otherwise. VIP users see the number of waiting images, and
                // other users get an action that opens the VIP screen.
                if (VipUtils.isVip(AppSettings.getInstance().getUser())) {//Vip用户
                    Snackbar snackbar = Snackbar.make(mRootView, "" + mediaAArBean.getMediaAAr().size() + "张图片等待上传", Snackbar.LENGTH_SHORT);
                    snackbar.setActionTextColor(AppSettings.getInstance().isNightTheme() ? 0xFFF0F0F0 : mThemeColor);
                    snackbar.setAction("", new View.OnClickListener() {//等待上传
                        @Override
                        public void onClick(View v) {

                            MediaListBean mediaListBean = new MediaListBean();
                            mediaListBean.setBeanList(new ArrayList<MediaAArBean>());
                            mediaListBean.getBeanList().add(mediaAArBean);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("mediaAArBean", mediaListBean);
                        }
                    });
                    snackbar.show();
                } else {
                    Snackbar snackbar = Snackbar.make(mRootView, "开通VIP即可永久备份图片", Snackbar.LENGTH_SHORT);
                    snackbar.setActionTextColor(!AppSettings.getInstance().isNightTheme() ? mThemeColor : 0xFFF0F0F0);
                    snackbar.setAction("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VIPActivity.start(DiaryDetailActivity.this);
                        }
                    });
                    snackbar.show();
                }
            }

        }
        // The adapter receives the merged list, with server media first and pending images after
        // it.
        adapter.addAll(detail.getMediaChildren());

        // Date fields are only filled when the creation date parses; otherwise they keep their
        // previous text.
        Date createAt = DateUtil.parseFullTime(detail.getCreateDate());
        if (createAt != null) {
            mTextDay.setText(DateUtil.formatDayOfMonth(createAt));
            mTextYear.setText(DateUtil.formatYear(createAt));
            mTextWeek.setText(DateUtil.formatWeekdayDate(createAt));
        }
        mTextContent.setTextSize(detail.getFontSize());
        try {
            // The stored colour may have a '#' or not: "FF8800" and "#FF8800" both become
            // "#FF8800". A null or badly formed value throws, and the catch leaves the text
            // colours unchanged.
            int color = Color.parseColor("#" + detail.getFontColor().replaceAll("#", ""));
            mTextAddress.setTextColor(color);
            mTextWeek.setTextColor(color);
            mTextYear.setTextColor(color);
            mTextDay.setTextColor(color);
            mTextContent.setTextColor(color);
            mTextMonth.setTextColor(color);
            mImageWeather.setColorFilter(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An empty or null address falls back to a fixed placeholder string.
        mTextAddress.setText(TextUtils.isEmpty(detail.getAddress()) ? "沒有使用地址" : detail.getAddress());
        mTextContent.setText(detail.getContent());
        int weather = detail.getWeather();
        // Only codes 1 to 10 have icons. For example, code 3 looks up mipmap icon_weather_3 by
        // name, and 0 or 11 hides the icon.
        if (weather > 0 && weather <= 10) {
            mImageWeather.setVisibility(View.VISIBLE);
            mImageWeather.setImageResource(getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weather, null, null));
        } else {
            mImageWeather.setVisibility(View.GONE);
        }
        if (mImageBg != null) {

            // The placeholder shows the theme colour while the background loads.
            Glide.with(this)
                    .load(detail.getDiaryBackground())
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The listener draws a stack blur with radius 55 and returns true,
                            // which tells Glide not to set the unblurred bitmap itself.
                            mImageBg.setImageBitmap(Blur.onStackBlur(resource, 55));
                            return true;
                        }
                    })
                    .placeholder(new ColorDrawable(mThemeColor))
                    .into(mImageBg);
        }
    }

    /**
     * Fresh data from the presenter is drawn through the same path as the cache.
     */
    @Override
    public void onDetailLoaded(DiaryDetail detail) {
        showDetail(detail);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
