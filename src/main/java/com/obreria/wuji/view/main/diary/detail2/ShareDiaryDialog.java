/*
 * Shows a bottom-sheet menu for sharing or saving a diary image, and passes the user's choice to a
 * ShareCallback instead of sharing anything itself. initView wires two groups of channel buttons.
 * The image-tab buttons and save go to onClick, which reports the two circle toggles along with
 * the channel. The text-tab buttons go to onShareChannelClick, which reports only the channel.
 * Every handled click logs analytics, calls the callback, then dismisses, and onDismiss recycles
 * the bitmap held in shareParams. initView must run before hideStrangerShare, and setShareCallback
 * must be called before any click has an effect.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.CustomBottomSheetDialog;
import com.obreria.wuji.view.share.ShareAction;
import com.obreria.wuji.view.share.WeChatShare;
import com.obreria.wuji.view.share.WeChatTimelineShare;
import com.obreria.wuji.view.share.QZoneShare;
import com.obreria.wuji.view.share.QqShare;
import com.obreria.wuji.view.share.WeiboShare;
import com.obreria.wuji.widget.CircleView;

import java.io.File;
import java.io.FileOutputStream;

import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.FileUtils;
import app.util.IoUtils;
import androidx.core.graphics.drawable.DrawableCompat;

@SuppressLint("NonConstantResourceId")
public class ShareDiaryDialog extends CustomBottomSheetDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * The selected state of each circle is the option flag passed to the callbacks; both start
     * unselected and only onCircleToggleClick flips them.
     */
    private CircleView firstCircle;
    private CircleView secondCircle;
    private View imageTabIndicator, textTabIndicator;
    private ImageView firstCircleHint, secondCircleHint;
    /**
     * Fill and stroke color of a selected circle, parsed once from the theme setting in initView.
     */
    private int themeColor;
    private View rootView;
    private LinearLayout firstCircleLayout;
    private LinearLayout secondCircleLayout;
    private TextView imageTab, textTab;
    private TextView captionView1;
    private TextView captionView3;
    private TextView captionView4;
    private TextView captionView2;
    private TextView captionView5;
    private TextView captionView6;
    /**
     * Read once in initView; chooses the night or day text colors for the two tabs.
     */
    private boolean darkTheme;
    private LinearLayout imageTabContent, textTabContent;
    private LinearLayout saveLayout;
    private int grayColor;

    /**
     * When set, channel clicks log the stranger event; hideStrangerShare(false) clears it again.
     */
    private boolean strangerMode;
    private ShareCallback shareCallback;
    /**
     * Built in initView, so it is null before that and every click handler returns early;
     * onDismiss recycles and clears its bitmap.
     */
    private ShareAction.ShareParams shareParams;
    /**
     * Turns on the "diary_share_channel" events for image channels and save, but only when
     * strangerMode is off.
     */
    private boolean diaryMode;

    /**
     * Method references built by initClickListeners; they stay null until it runs.
     */
    private View.OnClickListener tabClickListener;
    private View.OnClickListener toggleClickListener;
    private View.OnClickListener shareClickListener;

    public ShareDiaryDialog(Context context) {
        super(context);
    }

    @SuppressLint("NonConstantResourceId")
    private void initClickListeners() {
        tabClickListener = this::onTabClick;
        toggleClickListener = this::onCircleToggleClick;
        shareClickListener = this::onShareChannelClick;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_image;
    }

    /**
     * The clicked tab gets the selected text color and the other tab gets the caption color, then
     * the content panels and indicators swap. Ids other than the two tabs change nothing.
     */
    private void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.image_tab:
                if (darkTheme) {
                    imageTab.setTextColor(ColorUtils.getColor(R.color.share_selector_text_color_night));
                    textTab.setTextColor(ColorUtils.getColor(R.color.share_selector_caption_color_night));
                } else {
                    imageTab.setTextColor(ColorUtils.getColor(R.color.share_selector_text_color));
                    textTab.setTextColor(ColorUtils.getColor(R.color.share_selector_caption_color));
                }
                imageTab.setSelected(true);
                textTab.setSelected(false);
                imageTabContent.setVisibility(View.VISIBLE);
                textTabContent.setVisibility(View.GONE);
                imageTabIndicator.setVisibility(View.VISIBLE);
                textTabIndicator.setVisibility(View.GONE);
                break;
            case R.id.text_tab:
                if (darkTheme) {
                    textTab.setTextColor(ColorUtils.getColor(R.color.share_selector_text_color_night));
                    imageTab.setTextColor(ColorUtils.getColor(R.color.share_selector_caption_color_night));
                } else {
                    textTab.setTextColor(ColorUtils.getColor(R.color.share_selector_text_color));
                    imageTab.setTextColor(ColorUtils.getColor(R.color.share_selector_caption_color));
                }
                textTab.setSelected(true);
                imageTab.setSelected(false);
                imageTabContent.setVisibility(View.GONE);
                textTabContent.setVisibility(View.VISIBLE);
                imageTabIndicator.setVisibility(View.GONE);
                textTabIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The colors are chosen from the state before the flip. For example, clicking an unselected
     * circle paints it themeColor, shows its hint, and then marks it selected; clicking again
     * restores the gray fill and stroke and hides the hint.
     */
    private void onCircleToggleClick(View v) {
        switch (v.getId()) {
            case R.id.second_circle_layout:
                if (secondCircle.isSelected()) {
                    if (darkTheme) {
                        secondCircle.setColor(0xffEDEEF0);
                        secondCircle.setStroke(0xffCCCCCC);
                    } else {
                        secondCircle.setColor(0xffEDEEF0);
                        secondCircle.setStroke(0xffCCCCCC);
                    }
                    secondCircleHint.setVisibility(View.GONE);
                } else {
                    secondCircle.setColor(themeColor);
                    secondCircle.setStroke(themeColor);
                    secondCircleHint.setVisibility(View.VISIBLE);
                }
                // The flip must come after the color change, because the branch above reads the
                // old state.
                secondCircle.setSelected(!secondCircle.isSelected());
                break;
            case R.id.first_circle_layout:
                if (firstCircle.isSelected()) {
                    if (darkTheme) {
                        firstCircle.setColor(0xffEDEEF0);
                        firstCircle.setStroke(0xffCCCCCC);
                    } else {
                        firstCircle.setColor(0xffEDEEF0);
                        firstCircle.setStroke(0xffCCCCCC);
                    }
                    firstCircleHint.setVisibility(View.GONE);
                } else {
                    firstCircle.setColor(themeColor);
                    firstCircle.setStroke(themeColor);
                    firstCircleHint.setVisibility(View.VISIBLE);
                }
                firstCircle.setSelected(!firstCircle.isSelected());
                break;
        }
    }

    /**
     * Handles the text-tab channels. It only reports the chosen channel through onShareLink,
     * without circle states, and logs only the stranger event. An unmatched id still passes a null
     * action on.
     */
    private void onShareChannelClick(View v) {
        if (shareParams == null) return;
        if (shareCallback == null) return;
        // Stays empty, and action stays null, when the id matches no case.
        String value = "";
        ShareAction action = null;
        switch (v.getId()) {
            case R.id.text_wechat_layout:
                action = new WeChatShare(shareParams);
                value = "微信";
                break;
            case R.id.text_friends_layout:
                action = new WeChatTimelineShare(shareParams);
                value = "朋友圈";
                break;
            case R.id.text_qq_layout:
                action = new QqShare(shareParams);
                value = "QQ";
                break;
            case R.id.text_qzone_layout:
                action = new QZoneShare(shareParams);
                value = "Qzone";
                break;
            case R.id.text_weibo_layout:
                action = new WeiboShare(shareParams);
                value = "微博";
                break;
        }

        if (strangerMode) {
            AnalyticsUtils.onEvent(getContext(), "stranger_diary_share_channel",value);
        }
        // dismiss runs after the callback returns, so the callback still sees shareParams' bitmap;
        // onDismiss recycles it afterwards.
        shareCallback.onShareLink(action);
        dismiss();
    }

    public void setDiaryMode(boolean diaryMode) {
        this.diaryMode = diaryMode;
    }

    @Override
    protected void initView(View root) {
        this.rootView = root;
        // Must run before the setOnClickListener calls below, which pass these listener fields;
        // otherwise the tabs, circles and text channels would get null listeners.
        initClickListeners();
        root.findViewById(R.id.wechat_layout).setOnClickListener(this);
        root.findViewById(R.id.friends_layout).setOnClickListener(this);
        root.findViewById(R.id.weibo_layout).setOnClickListener(this);
        root.findViewById(R.id.qq_layout).setOnClickListener(this);
        root.findViewById(R.id.qzone_layout).setOnClickListener(this);

        imageTabIndicator = root.findViewById(R.id.image_indicator);
        textTabIndicator = root.findViewById(R.id.text_indicator);
        // Both tab indicators are tinted with the current theme color.
        int theme = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        DrawableCompat.setTint(imageTabIndicator.getBackground(), theme);
        DrawableCompat.setTint(textTabIndicator.getBackground(), theme);

        firstCircleHint = root.findViewById(R.id.first_circle_hint);
        secondCircleHint = root.findViewById(R.id.second_circle_hint);
        saveLayout = root.findViewById(R.id.save_layout);

        saveLayout.setOnClickListener(this);
        root.findViewById(R.id.text_wechat_layout).setOnClickListener(shareClickListener);
        root.findViewById(R.id.text_friends_layout).setOnClickListener(shareClickListener);
        root.findViewById(R.id.text_weibo_layout).setOnClickListener(shareClickListener);
        root.findViewById(R.id.text_qq_layout).setOnClickListener(shareClickListener);
        root.findViewById(R.id.text_qzone_layout).setOnClickListener(shareClickListener);

        imageTabContent = root.findViewById(R.id.image_tab_content);
        textTabContent = root.findViewById(R.id.text_tab_content);
        firstCircleLayout = root.findViewById(R.id.first_circle_layout);
        secondCircleLayout = root.findViewById(R.id.second_circle_layout);
        darkTheme = AppSettings.getInstance().isNightTheme();
        themeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
        imageTab = root.findViewById(R.id.image_tab);
        textTab = root.findViewById(R.id.text_tab);

        firstCircle = root.findViewById(R.id.first_circle);
        secondCircle = root.findViewById(R.id.second_circle);

        grayColor = Color.parseColor("#979797");
        // The start state matches onTabClick's image-tab case and onCircleToggleClick's unselected
        // colors, so the first toggle or tab click flips a consistent state.
        if (darkTheme) {
            imageTab.setTextColor(ColorUtils.getColor(R.color.share_selector_text_color_night));
            imageTab.setSelected(true);
            textTab.setTextColor(ColorUtils.getColor(R.color.share_selector_caption_color_night));
            secondCircle.setColor(0xffEDEEF0);
            firstCircle.setColor(0xffEDEEF0);
            secondCircle.setStroke(0xffCCCCCC);
            firstCircle.setStroke(0xffCCCCCC);
        } else {
            imageTab.setSelected(true);
            imageTab.setTextColor(ColorUtils.getColor(R.color.share_selector_text_color));
            textTab.setTextColor(ColorUtils.getColor(R.color.share_selector_caption_color));
            secondCircle.setColor(0xffEDEEF0);
            firstCircle.setColor(0xffEDEEF0);
            secondCircle.setStroke(0xffCCCCCC);
            firstCircle.setStroke(0xffCCCCCC);
        }

        imageTab.setOnClickListener(tabClickListener);
        textTab.setOnClickListener(tabClickListener);

        firstCircleLayout.setOnClickListener(toggleClickListener);
        secondCircleLayout.setOnClickListener(toggleClickListener);

        captionView1 = root.findViewById(R.id.text_caption_tip);
        captionView3 = root.findViewById(R.id.text_caption_share);
        captionView4 = root.findViewById(R.id.text_caption_wuji);

        captionView2 = root.findViewById(R.id.image_caption_tip);
        captionView5 = root.findViewById(R.id.image_caption_share);
        captionView6 = root.findViewById(R.id.image_caption_wuji);

        // The root view's context must be an Activity, or this cast throws ClassCastException.
        shareParams = new ShareAction.ShareParams((Activity) root.getContext());

        setContentView(root);
        // Registers onDismiss, so the bitmap is released however the sheet closes, including back
        // or an outside tap.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before initView or setShareCallback, clicks do nothing and the dialog stays open.
        if (shareParams == null) return;
        if (shareCallback == null) return;

        String value = "";
        ShareAction action = null;
        switch (v.getId()) {
            case R.id.wechat_layout:
                action = new WeChatShare(shareParams);
                value = "微信";
                break;
            case R.id.friends_layout:
                action = new WeChatTimelineShare(shareParams);
                value = "朋友圈";
                break;
            case R.id.qq_layout:
                action = new QqShare(shareParams);
                value = "QQ";
                break;
            case R.id.qzone_layout:
                action = new QZoneShare(shareParams);
                value = "Qzone";
                break;
            case R.id.weibo_layout:
                action = new WeiboShare(shareParams);
                value = "微博";
                break;
            // Save skips the channel logging and onShareImage. It logs only in diary mode and returns
            // early.
            case R.id.save_layout:
                shareCallback.onSaveImage(firstCircle.isSelected(), secondCircle.isSelected());
                if (diaryMode) {
                    AnalyticsUtils.onEvent(getContext(), "diary_share_channel", "保存相册");
                }
                dismiss();
                return;
        }

        // Stranger mode takes precedence, so at most one channel event is logged per click.
        if (strangerMode) {
            AnalyticsUtils.onEvent(getContext(), "stranger_diary_share_channel",value);
        } else if (diaryMode) {
            AnalyticsUtils.onEvent(getContext(), "diary_share_channel", value);
        }
        // The first and second circle states arrive as the callback's open and close arguments.
        shareCallback.onShareImage(action, firstCircle.isSelected(), secondCircle.isSelected());
        dismiss();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a save folder under external storage, named
     * by the current millis, e.g. "1700000000000.jpg". Exceptions are printed and a failure toast
     * is shown on the main thread. The finally
     * block always recycles the bitmap, even on failure, so the caller must not use it afterwards.
     */
    private static void saveBitmapToFile(Bitmap bitmap, Context context) {
        FileOutputStream fos = null;
        try {
            // Files go to a fixed folder under the external storage root, which is created on
            // first use.
            String pathName = Environment.getExternalStorageDirectory().getPath() + "/com.obreria.wuji/save/";
            File path = new File(pathName);
            // If the folder can't be made, opening the stream below throws and the catch block
            // reports the failure.
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(pathName + System.currentTimeMillis() + ".jpg");
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Let the gallery pick up the new image.
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
            // This method runs on the worker thread started by saveBitmap, so the toast is posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show());
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // On success the stream is already closed; this covers paths where an exception
            // skipped the close above.
            IoUtils.closeQuietly(fos);
        }
    }


    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * On API 29 and later the image goes through FileUtils.saveImage into "wuji/" on the calling
     * thread. Older versions write the file directly on a new background thread.
     */
    public static void saveBitmap(Bitmap bitmap, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FileUtils.saveImage(context, bitmap, System.currentTimeMillis() + ".jpg", "wuji/");
        } else {
            // On these versions the method returns before the file is written, and any failure
            // appears only as the toast.
            new Thread(() -> ShareDiaryDialog.saveBitmapToFile(bitmap, context))
                    .start();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The checks make repeated dismissals harmless: after the first dismissal the bitmap is
        // null, and nothing is recycled twice.
        if (shareParams != null && shareParams.getBitmap() != null && !shareParams.getBitmap().isRecycled()) {
            shareParams.getBitmap().recycle();
            shareParams.setBitmap(null);
        }
    }

    /**
     * Implemented by the host screen to do the actual sharing or saving; only onShareLink receives
     * no circle states.
     */
    public static interface ShareCallback {
        void onShareImage(ShareAction action, boolean open, boolean close);

        void onShareLink(ShareAction action);

        void onSaveImage(boolean open, boolean close);
    }

    /**
     * Passing true changes nothing. Passing false leaves a single centered circle option and stops
     * stranger logging. It must be called after initView, because it uses firstCircleLayout.
     */
    public void hideStrangerShare(boolean includeImage) {
        if (!includeImage) {
            strangerMode = false;
            firstCircleLayout.setVisibility(View.GONE);
            secondCircleLayout.setGravity(Gravity.CENTER);
        }
    }

    public void setStrangerMode(boolean strangerMode) {
        this.strangerMode = strangerMode;
    }
}
