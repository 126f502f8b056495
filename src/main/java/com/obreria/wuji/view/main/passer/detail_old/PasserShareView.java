/*
 * A scrolling view that renders a passer's detail (header image, avatar, nickname, signature,
 * counts, date, text and a media grid) so it can be captured as an image for sharing. Callers
 * construct it, fill it with bindDetail, optionally hide the share code area with setShareCode,
 * then take a snapshot with getShareBitmap. Every public method relies on fields that initViews
 * assigns, which is why both constructors call it first.
 */
package com.obreria.wuji.view.main.passer.detail_old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import app.util.BitmapUtils;
import app.util.DateUtil;

import java.util.Date;

/**
 * @class PasserShareView
 * @description 自定义分享View
 */
public class PasserShareView extends NestedScrollView {
  /**头像*/
  private CircleImageView avatarImage;
  /**背景图*/
  private ImageView userBgImage;
  private TextView textNickName;
  /**简介*/
  private TextView textSignature;
  private TextView textBrowserCount;
  private TextView textPriseCount;
  private TextView textStartCount;
  /**内容*/
  private TextView textContent;
  private TextView textYear;
  private TextView textMonth;
  private TextView textDay;
  /**相册*/
  private RecyclerView recyclerMedia;
  /**相册adapter*/
  private MediaAdapter mediaAdapter;
  /**分享码区域*/
  private RelativeLayout shareCodeLayout;
  /**分享区域*/
  private ViewGroup shareContainer;

  /**
   * Both constructors inflate the layout, so the child fields are set either way.
   */
  public PasserShareView(Context context) {
    super(context);
    initViews();
  }

  public PasserShareView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    // attachToRoot is true, so the layout's children become children of this view and the
    // findViewById calls below search them.
    LayoutInflater.from(getContext()).inflate(R.layout.view_passer_share, this, true);
    //视图
    textContent = findViewById(R.id.text_passer_content);
    textYear = findViewById(R.id.text_date_year);
    textMonth = findViewById(R.id.text_date_month);
    textDay = findViewById(R.id.text_date_day);
    userBgImage = findViewById(R.id.image_user_header_share);
    textStartCount = findViewById(R.id.text_start_count_share);
    textContent = findViewById(R.id.text_passer_content);
    textBrowserCount = findViewById(R.id.text_browse_count_share);
    recyclerMedia = findViewById(R.id.recycler_medias);
    textNickName = findViewById(R.id.text_user_nick_name_share);
    textPriseCount = findViewById(R.id.text_prise_count_share);
    textSignature = findViewById(R.id.text_user_signature_share);
    avatarImage = findViewById(R.id.image_user_avatar_share);
    shareContainer = findViewById(R.id.share_container);
    shareCodeLayout =  findViewById(R.id.share_code_layout);
    //适配器
    mediaAdapter = new MediaAdapter(getContext(), 0);
    // Two-column grid, with a spacing of 10 passed to SpaceItemDecoration.
    recyclerMedia.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerMedia.addItemDecoration(new SpaceItemDecoration(10));
    recyclerMedia.setAdapter(mediaAdapter);
  }

  /**
   * 展示详情
   */
  @SuppressLint("SetTextI18n")
  public void bindDetail(PasserDetail detail) {
    // Expects a non-null detail. Every line below dereferences it.
    textNickName.setText(detail.getNickName());
    //背景图
    Glide.with(getContext())
        .load(detail.getUserBGUrl()).into(userBgImage);
    mediaAdapter.setItems(detail.getMediaChildren());
    textContent.setText(detail.getContent());
    textSignature.setText(detail.getSignature());
    // Concatenating with an empty string produces a String, for example 12 becomes "12", so
    // setText does not receive a bare number.
    textPriseCount.setText(detail.getPraiseCount() + "");
    // For example, a star count of 3 is shown as "3 星星".
    textStartCount.setText(detail.getStarCount() + " 星星");
    textBrowserCount.setText(detail.getBrowseCount() + "");

    // A null or empty signature uses GONE, so its row takes no space in the captured image.
    textSignature.setVisibility(TextUtils.isEmpty(detail.getSignature()) ? GONE : VISIBLE);

    // Falls back to "??" for year, month and day when the date cannot be parsed into a Date.
    Date date = DateUtil.parseFullTime(detail.getPassbyDate());
    if(date != null) {
      textYear.setText(DateUtil.formatYear(date));
      textMonth.setText(DateUtil.formatMonth(date));
      textDay.setText(DateUtil.formatDayOfMonth(date));
    } else {
      textYear.setText("??");
      textMonth.setText("??");
      textDay.setText("??");
    }

    textContent.setText(detail.getContent());
    //头像
    WuJiApplication.getInstance().getGlideRequest().load(detail.getAvatarUrl()).into(avatarImage);
  }

  /**
   * 获取截图
   */
  public Bitmap getShareBitmap() {
    // Only shareContainer is captured, so the bitmap covers that group rather than the whole
    // scrolling view.
    return BitmapUtils.createBitmap(shareContainer);
  }

  /**
   * 为true时隐藏分享码区域，否则显示
   */
  public void setShareCode(boolean isShow) {
    // INVISIBLE keeps the area's space, so hiding the share code does not shift the layout or
    // change the captured image size.
    shareCodeLayout.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
  }

}
