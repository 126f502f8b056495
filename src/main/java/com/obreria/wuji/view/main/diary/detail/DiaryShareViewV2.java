/*
 * Fills a scrollable diary share card from a Diary and renders its share container to a Bitmap for
 * sharing. The XML constructor inflates the layout and looks up its views once. bindDiary then
 * stores the diary and writes the date, text style, address, weather icon, media grid and
 * background. setBackground reads the stored diary, so it follows bindDiary. setShareCode and
 * getShareBitmap act on the inflated views, and the bitmap reflects whatever they show when it is
 * taken.
 */
package com.obreria.wuji.view.main.diary.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.view.main.passer.detail.MediaAdapter;
import com.obreria.wuji.widget.SpaceItemDecoration;

import app.util.AppSettings;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DateUtil;

import java.util.Date;

public class DiaryShareViewV2 extends NestedScrollView {
    /**
     * Last diary passed to bindDiary, kept so setBackground can reload its original background
     * later.
     */
    private Diary diary;

    private TextView dateText;
    private TextView timeText;
    private TextView addressText;
    private TextView contentText;
    private TextView dayText;
    private LinearLayout addressLayout;
    private LinearLayout shareCodeLayout;
    private ImageView weatherImg;
    private ImageView decorImg;
    private ImageView backgroundImg;
    private RecyclerView mediaRecycler;
    private MediaAdapter mediaAdapter;
    private ViewGroup shareContainer;

    public DiaryShareViewV2(Context context) {
        super(context);
    }

    /**
     * XML-inflation path: inflating and finding the children here is what gives every other method
     * non-null views to work on.
     */
    public DiaryShareViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_share_diary_v2, this, true);
        dateText = findViewById(R.id.text_date);
        dayText = findViewById(R.id.text_day);
        timeText = findViewById(R.id.text_time);
        addressText = findViewById(R.id.text_address);
        contentText = findViewById(R.id.text_content);
        weatherImg = findViewById(R.id.image_weather);
        decorImg = findViewById(R.id.image_decorate);
        addressLayout = findViewById(R.id.linear_address);
        mediaRecycler = findViewById(R.id.recycler_share_media);
        backgroundImg = findViewById(R.id.image_diary_bg);
        shareContainer = findViewById(R.id.btn_share_container);
        shareCodeLayout = findViewById(R.id.layout_share_code);

        // Two-column media grid with a 10 dp gap converted to pixels for the current screen
        // density.
        mediaAdapter = new MediaAdapter(getContext(), 0);
        mediaRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mediaRecycler.setAdapter(mediaAdapter);
        mediaRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 10f)));
    }

    public void bindDiary(Diary diary) {
        this.diary = diary;
        // A null diary is still stored, but every view keeps its previous content.
        if (diary == null) return;

        // resetItems replaces the grid contents, so binding a second diary does not append to the
        // first one's media.
        mediaAdapter.resetItems(diary.getMediaChildren());
        Date date = DateUtil.parseFullTime(diary.getCreateDate());

        // If the create date cannot be parsed, all three date fields show "??" instead of being
        // left stale.
        if (date != null) {
            dateText.setText(String.format("%s / %s", DateUtil.formatDate(date), DateUtil.formatWeekdayDate(date)));
            timeText.setText(DateUtil.formatHourMinuteDate(date));
            dayText.setText(DateUtil.formatDayOfMonth(date));
        } else {
            dateText.setText("??");
            timeText.setText("??");
            dayText.setText("??");
        }

        // A font size of 0 means unset, so the layout's default text size is kept.
        if (diary.getFontSize() != 0) {
            contentText.setTextSize(diary.getFontSize());
        }

        // Strips any '#' and adds one back, so "FF0000" and "#FF0000" both parse as "#FF0000". Any
        // failure, including a malformed or missing color, is caught and the current text color
        // stays.
        try {
            int color = Color.parseColor("#" + diary.getFontColor().replaceAll("#", ""));
            contentText.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty address both sets placeholder text and hides the address row. The setting
        // checked next can hide the row even when an address exists.
        addressText.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? GONE : VISIBLE);

        if (!AppSettings.getInstance().isShowAddress()) {
            addressLayout.setVisibility(GONE);
        }

        contentText.setText(diary.getContent());
        int weatherType = diary.getWeather();
        // Only weather codes 1 to 10 have icons, resolved by name at runtime. For example, 3 looks
        // up mipmap "icon_weather_3". A value of 0, a negative value or one above 10 hides the
        // icon.
        if (weatherType > 0 && weatherType <= 10) {
            weatherImg.setVisibility(VISIBLE);
            weatherImg.setImageResource(
                    getResources().getIdentifier(
                            "com.obreria.wuji:mipmap/" + "icon_weather_" + weatherType, null, null));
        } else {
            weatherImg.setVisibility(GONE);
        }

        WuJiApplication.getGlide().load(diary.getDiaryBackground())
                .into(backgroundImg);
    }

    /**
     * true reloads the diary's own background. false swaps in a fixed drawable on a white
     * background.
     */
    public void setBackground(boolean showOriginBackground) {
        if (showOriginBackground) {
            Glide.with(this)
                    .load(diary.getDiaryBackground())
                    .into(backgroundImg);
        } else {
            backgroundImg.setImageResource(R.drawable.tree1);
            backgroundImg.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Captures the share container rather than the whole scroll view, so only that part of the
     * card ends up in the image.
     */
    public Bitmap getShareBitmap() {
        return BitmapUtils.createBitmap(shareContainer);
    }

    /**
     * Passing true shows the share-code layout; false hides it.
     */
    public void setShareCode(boolean isOpen) {
        shareCodeLayout.setVisibility(isOpen ? VISIBLE : GONE);
    }
}
