/*
 * Shows one Diary as a scrollable card that can be shared. The constructors inflate the layout
 * into this view and set up a two-column media grid. bind then fills in the date lines, the
 * content text with the diary's own font size and color, the address, the weather icon, the media
 * and the background image. setBackground switches between the diary's background and a plain
 * white one, and setShareCode shows or hides the code strip. getShareBitmap draws the linear_root
 * container, so any toggles must be set before the capture. setBackground(true) reloads the
 * background of the diary last passed to bind.
 */
package com.obreria.wuji.view.main.diary.detail2;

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

import java.util.Date;

import app.util.AppSettings;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.BitmapUtils;

import com.obreria.wuji.widget.SpaceItemDecoration;

public class DiaryShareView extends NestedScrollView{


    /**
     * Filled from the diary's media children, and shown in a two-column grid.
     */
    private MediaAdapter mediaAdapter;

    private RecyclerView mediaList;

    private TextView dateText;

    private TextView dateDetailText;

    private TextView weekText;

    private TextView addressText;

    private LinearLayout addressContainer;

    private TextView contentText;

    private ImageView weatherImage;

    private ImageView backgroundImage;

    private ImageView shareImage;

    private ViewGroup shareContainer;

    private LinearLayout shareCodeContainer;

    /**
     * The diary last passed to bind, which may be null. setBackground reads its background from
     * here.
     */
    private Diary diary;

    public DiaryShareView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Both constructors inflate the child views.
     */
    public DiaryShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_diary_share, this, true);
        dateText = findViewById(R.id.text_date);
        dateDetailText = findViewById(R.id.text_date_detail);
        weekText = findViewById(R.id.text_week);
        addressText = findViewById(R.id.text_address);
        contentText = findViewById(R.id.text_content);
        weatherImage = findViewById(R.id.image_weather);
        shareImage = findViewById(R.id.image_share);
        addressContainer = findViewById(R.id.linear_address);
        mediaList = findViewById(R.id.recycler_image);
        backgroundImage = findViewById(R.id.image_background);
        shareContainer = findViewById(R.id.linear_root);
        shareCodeContainer = findViewById(R.id.share_code_container);

        mediaAdapter = new MediaAdapter(getContext(), 0);
        // Two columns, so media items are laid out in pairs.
        mediaList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mediaList.setAdapter(mediaAdapter);
        // Both spacing arguments get the same 12dp, converted to pixels for this screen's density.
        mediaList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 12)));

        AppSettings.getInstance().isNightTheme();
    }

    public void bind(Diary diary) {
        this.diary = diary;
        // A null diary is still stored, but every view keeps whatever it showed before.
        if (diary == null) return;
        mediaAdapter.replaceAll(diary.getMediaChildren());
        // The grid is set to GONE rather than left empty, so it takes no space when the diary has
        // no media.
        if (mediaAdapter.getDataCount() > 0) {
            mediaList.setVisibility(VISIBLE);
        } else {
            mediaList.setVisibility(GONE);
        }
        // If the date cannot be parsed, the day of month and the two detail lines show "??".
        Date date = DateUtil.parseFullTime(diary.getCreateDate());
        if (date != null) {
            dateText.setText(DateUtil.formatDayOfMonth(date));
            // Gives one line with two formatted parts of the same date joined by " / ".
            dateDetailText.setText(String.format("%s / %s", DateUtil.formatChineseYearMonth(date), DateUtil.formatWeekdayDate(date)));
            weekText.setText(DateUtil.formatHourMinuteDate(date));
        } else {
            dateText.setText("??");
            dateDetailText.setText("??");
            weekText.setText("??");
        }
        // A size of 0 keeps the layout's default; any other value is treated as sp by setTextSize.
        if (diary.getFontSize() != 0) {
            contentText.setTextSize(diary.getFontSize());
        }
        try {
            // Any "#" is stripped and then one is put back, so both "FF0000" and "#FF0000" become
            // "#FF0000". A bad or null color string throws, is caught below, and the text keeps
            // its current color.
            int color = Color.parseColor("#" + diary.getFontColor().replaceAll("#", ""));
            contentText.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addressText.setText(!TextUtils.isEmpty(diary.getAddress())?diary.getAddress():"");
        // The address row shows only for a non-empty address, and the global setting below can
        // hide it even then.
        addressContainer.setVisibility(TextUtils.isEmpty(diary.getAddress())?GONE:VISIBLE);
        if(!AppSettings.getInstance().isShowAddress()){
            addressContainer.setVisibility(GONE);
        }
        contentText.setText(diary.getContent());

        int weather = diary.getWeather();
        // Only weather values 1 to 10 get an icon, found by name: a weather value of 3 looks up
        // mipmap icon_weather_3. Any other value hides the icon.
        if (weather > 0 && weather <= 10) {
            weatherImage.setVisibility(VISIBLE);
            weatherImage.setImageResource(getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weather, null, null));
        }else{
            weatherImage.setVisibility(GONE);
        }

        // Loads through the application's shared Glide manager, while setBackground loads with
        // Glide tied to this view.
        WuJiApplication.getGlideManager().load(diary.getDiaryBackground()).into(backgroundImage);
    }

    public void setBackground(boolean show) {
        if (show) {
            Glide.with(this).load(diary.getDiaryBackground()).into(backgroundImage);
        } else {
            backgroundImage.setImageResource(R.drawable.img_pure);
            // Sets a white background behind the plain drawable, so the card reads as white.
            backgroundImage.setBackgroundColor(Color.WHITE);
        }
    }

    public Bitmap getShareBitmap() {
        // Captures the linear_root container rather than the scroll view itself.
        return BitmapUtils.createBitmap(shareContainer);
    }

    public void setShareCode(boolean show) {
        shareCodeContainer.setVisibility(show ? VISIBLE : GONE);
    }
}
