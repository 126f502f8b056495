/*
 * Shows a tip dialog that cannot be cancelled, with one toggleable circle acting as a checkbox
 * whose state is saved through AppSettings.setHmSyncTip. The constructor sets the layout and calls
 * initViews, which looks up the views and draws the circle from the stored flag. Each call to show
 * recolours the texts, container and dividers for the night or day theme and reapplies the stored
 * flag when it is true. The confirm and open-VIP texts both save the circle's state and dismiss
 * the dialog, and open-VIP also launches VIPActivity first.
 */
package com.obreria.wuji.view.main.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.CircleView;

import app.util.AppSettings;
import util.ColorUtils;

public class HMSyncTipDialog extends Dialog implements View.OnClickListener {
  private View divider1;
  private View divider2;
  private LinearLayout container;
  private TextView syncTitleText;
  private TextView openVipText;
  private TextView cancelText;
  private TextView optionOneText;
  private TextView optionTwoText;
  private TextView optionThreeText;
  /**
   * Theme colour parsed from settings. It is read in initViews and again in show, so the toggle
   * uses the colour current at the last show.
   */
  private int selectedColor;
  private CircleView colorCircle;
  private ImageView checkIcon;

  /**
   * The title feature must be requested before setContentView, because Android refuses feature
   * requests once content has been added.
   */
  public HMSyncTipDialog(Context context) {
    super(context, 2131887150);
    if (getWindow() != null) {
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getWindow().setGravity(Gravity.CENTER);
    }
    setContentView(getLayoutId());
    initViews();
  }

  protected void initViews() {
    // Back presses and outside taps do not dismiss the dialog; only the two text buttons close it.
    setCancelable(false);
    divider1 = findViewById(R.id.line1);
    divider2 = findViewById(R.id.line2);
    container = findViewById(R.id.color_picker_container);
    // Color.parseColor throws IllegalArgumentException if the stored theme colour string is not a
    // valid colour.
    selectedColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
    syncTitleText = findViewById(R.id.tv_msg);
    openVipText = findViewById(R.id.tv_open_vip);
    cancelText = findViewById(R.id.tv_confirm);
    optionOneText = findViewById(R.id.tv_option_1);
    optionTwoText = findViewById(R.id.tv_option_2);
    optionThreeText = findViewById(R.id.tv_option_3);
    colorCircle = findViewById(R.id.color_one);
    checkIcon = findViewById(R.id.iv_check_current);

    openVipText.setOnClickListener(this);
    cancelText.setOnClickListener(this);

    // The circle's selected state is the checkbox value. When selected it is filled and stroked in
    // the theme colour with the check icon shown; otherwise it is light grey with the icon hidden.
    if (AppSettings.getInstance().isHmSyncTip()) {
      colorCircle.setSelected(true);
      colorCircle.setColor(selectedColor);
      colorCircle.setStroke(selectedColor);
      checkIcon.setVisibility(View.VISIBLE);
    } else {
      if (AppSettings.getInstance().isNightTheme()) {
        colorCircle.setColor(0xFFEDEEF0);
        colorCircle.setStroke(Color.LTGRAY);
      } else {
        colorCircle.setColor(0xFFEDEEF0);
        colorCircle.setStroke(Color.LTGRAY);
      }
      checkIcon.setVisibility(View.GONE);
    }
    // The branch reads the old selected state and the flip happens last. For example, when
    // selected is true the tap greys the circle, hides the icon and sets selected to false.
    findViewById(R.id.color_one_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (colorCircle.isSelected()) {
          if (AppSettings.getInstance().isNightTheme()) {
            colorCircle.setColor(0xFFEDEEF0);
            colorCircle.setStroke(Color.LTGRAY);
          } else {
            colorCircle.setColor(0xFFEDEEF0);
            colorCircle.setStroke(Color.LTGRAY);
          }
          checkIcon.setVisibility(View.GONE);
        } else {
          colorCircle.setColor(selectedColor);
          colorCircle.setStroke(selectedColor);
          checkIcon.setVisibility(View.VISIBLE);
        }
        colorCircle.setSelected(!colorCircle.isSelected());
      }
    });
  }

  /**
   * The constructor uses this before initViews runs, so the layout must contain every id that
   * initViews looks up.
   */
  protected int getLayoutId() {
    return 2131492994;
  }

  @Override
  @SuppressLint("NonConstantResourceId")
  public void onClick(View v) {
    // Both buttons call their optional listener, then save the circle's selected state, then
    // dismiss. Any other id does nothing.
    switch (v.getId()) {
      case R.id.tv_confirm:
        if (dismissListener != null) {
          dismissListener.onClick(v);
        }
        AppSettings.getInstance().setHmSyncTip(colorCircle.isSelected());
        dismiss();
        break;
      case R.id.tv_open_vip:
        if (vipUpgradeListener != null) {
          vipUpgradeListener.onClick(v);
        }
        AppSettings.getInstance().setHmSyncTip(colorCircle.isSelected());
        VIPActivity.launch(getContext(), false, 15);
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public void show() {
    super.show();
    selectedColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
    if (AppSettings.getInstance().isNightTheme()) {
      optionOneText.setTextColor(ColorUtils.getColor(2131100311));
      optionTwoText.setTextColor(ColorUtils.getColor(2131100311));
      optionThreeText.setTextColor(ColorUtils.getColor(2131100311));
      syncTitleText.setTextColor(ColorUtils.getColor(2131100311));
      cancelText.setTextColor(ColorUtils.getColor(2131100312));
      container.setBackgroundColor(ColorUtils.getColor(2131100301));
      divider1.setBackgroundColor(ColorUtils.getColor(2131100304));
      divider2.setBackgroundColor(ColorUtils.getColor(2131100304));
    } else {
      optionOneText.setTextColor(ColorUtils.getColor(2131099818));
      optionTwoText.setTextColor(ColorUtils.getColor(2131099818));
      optionThreeText.setTextColor(ColorUtils.getColor(2131099818));
      syncTitleText.setTextColor(ColorUtils.getColor(2131099818));
      cancelText.setTextColor(ColorUtils.getColor(2131099819));
      container.setBackgroundColor(ColorUtils.getColor(2131099807));
      divider1.setBackgroundColor(ColorUtils.getColor(2131099811));
      divider2.setBackgroundColor(ColorUtils.getColor(2131099811));
    }
    if (AppSettings.getInstance().isHmSyncTip()) {
      colorCircle.setSelected(true);
      colorCircle.setColor(selectedColor);
      colorCircle.setStroke(selectedColor);
      checkIcon.setVisibility(View.VISIBLE);
    }
    // Uses the theme colour freshly read at the top of this method.
    openVipText.setTextColor(selectedColor);
  }

  /**
   * These are called from onClick before the state is saved; when one is null the call is skipped.
   */
  private OnConfirmListener dismissListener;
  private OnConfirmListener vipUpgradeListener;

  public interface OnConfirmListener {
    void onClick(View v);
  }
}
