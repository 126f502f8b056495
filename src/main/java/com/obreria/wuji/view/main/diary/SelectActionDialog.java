/*
 * Shows a full-width dialog with two action buttons for a single diary entry. setDiary stores the
 * diary and its position, and a tap on either button passes them to OnActionListener's primary or
 * secondary callback before dismissing. A tap with no listener or no diary only dismisses.
 * setTheme recolours the bar, labels, icons, buttons and divider for dark or light mode and
 * returns this for chaining.
 */
package com.obreria.wuji.view.main.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;

import util.ColorUtils;

public class SelectActionDialog extends Dialog implements View.OnClickListener {
  private final View rootView;
  private final LinearLayout topBar;
  private final TextView primaryLabel;
  private final TextView secondaryLabel;
  private final ImageView primaryIcon;
  private final ImageView secondaryIcon;
  private final View divider;
  private final LinearLayout primaryButton;
  private final LinearLayout secondaryButton;
  private OnActionListener listener;
  private Diary diary;
  /**
   * Not used here except to pass it unchanged to the listener.
   */
  private int position;

  /**
   * All views are looked up here, which lets the fields be final. The window is set to full width
   * with transparent, unpadded decor, the same as the category dialog.
   */
  @SuppressLint("InflateParams") public SelectActionDialog(Context context) {
    super(context, 2131887153);
    Window window = getWindow();
    if (null != window) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setGravity(Gravity.CENTER);
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
      window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }
    rootView = LayoutInflater.from(context).inflate(2131493006, null);
    setContentView(rootView);
    topBar = findViewById(R.id.color_picker_container);
    primaryLabel = findViewById(R.id.tv_move);
    secondaryLabel = findViewById(R.id.tv_delete);
    primaryIcon = findViewById(R.id.iv_move);
    secondaryIcon = findViewById(R.id.iv_delete);
    primaryButton = findViewById(R.id.btn_move);
    // Each button has its own handler through a method reference.
    primaryButton.setOnClickListener(this::onPrimaryClick);
    divider = findViewById(R.id.divider);
    secondaryButton = findViewById(R.id.btn_delete);
    secondaryButton.setOnClickListener(this::onSecondaryClick);
  }

  /**
   * Dismisses in every case. diary is not cleared, so it stays set until setDiary is called again.
   */
  private void onPrimaryClick(View view) {
    if (null != listener && null != diary) {
      listener.onPrimaryAction(diary, position);
      dismiss();
    } else {
      dismiss();
    }
  }

  private void onSecondaryClick(View view) {
    if (null != listener && null != diary) {
      listener.onSecondaryAction(diary, position);
      dismiss();
    } else {
      dismiss();
    }
  }

  /**
   * Labels take the day text colour, and icons are tinted to match through a colour filter.
   */
  private void applyLightTheme() {
    topBar.setBackgroundColor(ColorUtils.getColor(2131099807));
    primaryLabel.setTextColor(ColorUtils.getColor(2131099818));
    primaryIcon.setColorFilter(ColorUtils.getColor(2131099818));
    secondaryLabel.setTextColor(ColorUtils.getColor(2131099818));
    secondaryIcon.setColorFilter(ColorUtils.getColor(2131099818));
    primaryButton.setBackgroundResource(2131230873);
    secondaryButton.setBackgroundResource(2131230873);
    divider.setBackgroundColor(ColorUtils.getColor(2131099811));
  }

  private void applyDarkTheme() {
    topBar.setBackgroundColor(ColorUtils.getColor(2131100301));
    primaryLabel.setTextColor(ColorUtils.getColor(2131100311));
    secondaryLabel.setTextColor(ColorUtils.getColor(2131100311));
    primaryIcon.setColorFilter(ColorUtils.getColor(2131100311));
    secondaryIcon.setColorFilter(ColorUtils.getColor(2131100311));
    primaryButton.setBackgroundResource(2131230874);
    secondaryButton.setBackgroundResource(2131230874);
    divider.setBackgroundColor(ColorUtils.getColor(2131100304));
  }

  public void setDiary(Diary diary, int position) {
    this.diary = diary;
    this.position = position;
  }

  /**
   * Needs the views from the constructor; returns this so it can be chained.
   */
  public SelectActionDialog setTheme(boolean darkMode) {
    if (darkMode) {
      applyDarkTheme();
    } else {
      applyLightTheme();
    }
    return this;
  }

  @Override public void onClick(View v) {
  }

  /**
   * May be null, in which case both buttons only dismiss.
   */
  public void setListener(OnActionListener listener) {
    this.listener = listener;
  }

  public interface OnActionListener {
    void onPrimaryAction(Diary diary, int position);

    void onSecondaryAction(Diary diary, int position);
  }
}
