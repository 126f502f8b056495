/*
 * Bottom-sheet dialog that lets the user pick a share channel or save an image, and reports the
 * choice through a ShareCallback instead of sharing or saving itself. The constructor inflates the
 * layout, wires two sets of channel buttons and a save button, and builds one
 * ShareAction.ShareParams from the Activity; each channel click wraps that shared params object in
 * the matching ShareAction. Two color toggles keep their on/off state in the CircleView selected
 * flags, which onClick reads back and passes to the callback. Every handled click calls the
 * callback and then dismisses, and dismissal recycles the params bitmap. The static saveImage
 * helpers do not use any dialog state and write a bitmap to device storage.
 */
package com.obreria.wuji.view.main.diary.detail;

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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BottomDialog;
import com.obreria.wuji.view.share.QZoneShare;
import com.obreria.wuji.view.share.QqShare;
import com.obreria.wuji.view.share.ShareAction;
import com.obreria.wuji.view.share.WeChatShare;
import com.obreria.wuji.view.share.WeChatTimelineShare;
import com.obreria.wuji.view.share.WeiboShare;
import com.obreria.wuji.widget.CircleView;

import java.io.File;
import java.io.FileOutputStream;

import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.FileUtils;
import app.util.IoUtils;

/**
 * 分享弹窗
 */
@SuppressLint("NonConstantResourceId")
public class ShareDiaryDialog extends BottomDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private View dialogView;
    /**
     * Lambdas built in initClickListeners; they must exist before the constructor attaches them to
     * views.
     */
    private View.OnClickListener tabClickListener, colorClickListener, shareClickListener;

    private ShareCallback callback;

    private LinearLayout saveButton, imageShareContainer, linkShareContainer, firstColorToggle, secondColorToggle;
    private TextView tabImage, tabLink;
    private CircleView firstColorCircle, secondColorCircle;


    private TextView captionOne, captionTwo, captionThree, captionFour,
            captionFive, captionSix;

    /**
     * Shared by every ShareAction the dialog creates; it also holds the bitmap that onDismiss
     * recycles.
     */
    private ShareAction.ShareParams shareHelper;

    /**
     * selectedColor is the app theme color used to fill a toggled circle; defaultStrokeColor
     * outlines an unselected one.
     */
    private int selectedColor, defaultStrokeColor;
    private boolean nightMode;


    /**
     * Decides whether save and share clicks record the diary_share_channel analytics event.
     */
    private boolean isDiary;

    /**
     * Takes precedence over isDiary for share clicks, sending stranger_diary_share_channel
     * instead.
     */
    private boolean  isStranger;


    @SuppressLint("InflateParams")
    public ShareDiaryDialog(Context context) {
        super(context);

        dialogView = getLayoutInflater().inflate(R.layout.dialog_share_diary, null);

        // Must run before the listener fields are attached below; otherwise the second button set,
        // the tabs and the toggles would get null listeners.
        initClickListeners();

        // The first button set goes through onClick, which also passes the color toggle states and
        // records analytics.
        dialogView.findViewById(R.id.wx_share_btn).setOnClickListener(this);
        dialogView.findViewById(R.id.wxp_share_btn).setOnClickListener(this);
        dialogView.findViewById(R.id.wb_share_btn).setOnClickListener(this);
        dialogView.findViewById(R.id.qq_share_btn).setOnClickListener(this);
        dialogView.findViewById(R.id.qzone_share_btn).setOnClickListener(this);
        saveButton = dialogView.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);

        // The second set goes through shareByChannel, which reports only the chosen ShareAction.
        dialogView.findViewById(R.id.wx_share_btn_2).setOnClickListener(shareClickListener);
        dialogView.findViewById(R.id.wxp_share_btn_2).setOnClickListener(shareClickListener);
        dialogView.findViewById(R.id.wb_share_btn_2).setOnClickListener(shareClickListener);
        dialogView.findViewById(R.id.qq_share_btn_2).setOnClickListener(shareClickListener);
        dialogView.findViewById(R.id.qzone_share_btn_2).setOnClickListener(shareClickListener);

        imageShareContainer = dialogView.findViewById(R.id.image_share);
        linkShareContainer = dialogView.findViewById(R.id.link_share);
        firstColorToggle = dialogView.findViewById(R.id.theme_color_toggle_one);
        secondColorToggle = dialogView.findViewById(R.id.theme_color_toggle_two);


        nightMode = AppSettings.getInstance().isNightTheme();

        String themeColor = AppSettings.getInstance().getThemeColor();
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // valid color.
        selectedColor = Color.parseColor(themeColor);

        tabImage = dialogView.findViewById(R.id.image_tab);
        tabLink = dialogView.findViewById(R.id.link_tab);
        firstColorCircle = dialogView.findViewById(R.id.color_one);
        secondColorCircle = dialogView.findViewById(R.id.color_two);

        defaultStrokeColor = Color.parseColor("#979797");

        // The image tab starts selected, and its text colors match what switchTab applies in the
        // image case.
        if (nightMode) {
            tabImage.setTextColor(ColorUtils.getColor(R.color.white60));
            tabImage.setSelected(true);
            tabLink.setTextColor(ColorUtils.getColor(R.color.white24));
        } else {
            tabImage.setSelected(true);
            tabImage.setTextColor(ColorUtils.getColor(R.color.black87));
            tabLink.setTextColor(ColorUtils.getColor(R.color.black54));
        }

        tabImage.setOnClickListener(tabClickListener);
        tabLink.setOnClickListener(tabClickListener);
        firstColorToggle.setOnClickListener(colorClickListener);
        secondColorToggle.setOnClickListener(colorClickListener);

        // Both circles start unselected, with a transparent fill and the default stroke, matching
        // the state toggleColorSelection restores when clearing them.
        secondColorCircle.setColor(Color.TRANSPARENT);
        firstColorCircle.setColor(Color.TRANSPARENT);

        secondColorCircle.setStroke(defaultStrokeColor);
        firstColorCircle.setStroke(defaultStrokeColor);


        captionOne = dialogView.findViewById(R.id.share_caption_one);
        captionTwo = dialogView.findViewById(R.id.share_caption_two);
        captionThree = dialogView.findViewById(R.id.share_caption_three);
        captionFour = dialogView.findViewById(R.id.share_caption_four);
        captionFive = dialogView.findViewById(R.id.share_caption_five);
        captionSix = dialogView.findViewById(R.id.share_caption_six);

        // The cast throws ClassCastException unless the dialog was built with an Activity context.
        shareHelper = new ShareAction.ShareParams((Activity) context);

        setContentView(dialogView);
        // The dialog is its own dismiss listener, so the shared bitmap is released however it
        // closes.
        setOnDismissListener(this);
    }

    /**
     * 初始化点击事件
     */
    @SuppressLint("NonConstantResourceId")
    private void initClickListeners() {
        tabClickListener = v -> switchTab(v);

        colorClickListener = v -> toggleColorSelection(v);

        shareClickListener = v -> shareByChannel(v);
    }

    /**
     * 切换选项卡
     */
    private void switchTab(View view) {

        // The chosen tab gets the stronger text color (white60 or black87, depending on night
        // mode), and its container becomes visible while the other is set to GONE.
        switch (view.getId()) {
            case R.id.image_tab:
                if (nightMode) {
                    tabImage.setTextColor(ColorUtils.getColor(R.color.white60));
                    tabLink.setTextColor(ColorUtils.getColor(R.color.white24));
                } else {
                    tabImage.setTextColor(ColorUtils.getColor(R.color.black87));
                    tabLink.setTextColor(ColorUtils.getColor(R.color.black54));
                }

                tabImage.setSelected(true);
                tabLink.setSelected(false);

                imageShareContainer.setVisibility(View.VISIBLE);
                linkShareContainer.setVisibility(View.GONE);
                break;
            case R.id.link_tab:
                if (nightMode) {
                    tabLink.setTextColor(ColorUtils.getColor(R.color.white60));
                    tabImage.setTextColor(ColorUtils.getColor(R.color.white24));
                } else {
                    tabLink.setTextColor(ColorUtils.getColor(R.color.black87));
                    tabImage.setTextColor(ColorUtils.getColor(R.color.black54));
                }

                tabLink.setSelected(true);
                tabImage.setSelected(false);

                imageShareContainer.setVisibility(View.GONE);
                linkShareContainer.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 点击切换颜色选择
     */
    private void toggleColorSelection(View view) {
        switch (view.getId()) {
            case R.id.theme_color_toggle_one:
                // The selected flag is flipped only after repainting, so this test reads the old
                // state: an unselected circle gets filled and stroked with selectedColor, and a
                // selected one is reset. The flag is what save and share later report to the
                // callback.
                if (firstColorCircle.isSelected()) {
                    firstColorCircle.setColor(Color.TRANSPARENT);
                    firstColorCircle.setStroke(defaultStrokeColor);
                } else {
                    firstColorCircle.setColor(selectedColor);
                    firstColorCircle.setStroke(selectedColor);
                }

                firstColorCircle.setSelected(!firstColorCircle.isSelected());
                break;
            case R.id.theme_color_toggle_two:
                if (secondColorCircle.isSelected()) {
                    secondColorCircle.setColor(Color.TRANSPARENT);
                    secondColorCircle.setStroke(defaultStrokeColor);
                } else {
                    secondColorCircle.setColor(selectedColor);
                    secondColorCircle.setStroke(selectedColor);
                }

                secondColorCircle.setSelected(!secondColorCircle.isSelected());
                break;
        }
    }


    /**
     * 单击分享事件
     */
    private void shareByChannel(View view) {
        // Clicks are ignored until setShareCallback has been called.
        if (shareHelper == null) return;
        if (callback == null) return;

        ShareAction shareAction = null;

        // Only the five *_btn_2 ids produce an action; any other id passes null to the callback.
        switch (view.getId()) {
            case R.id.wx_share_btn_2:
                shareAction = new WeChatShare(shareHelper);
                break;
            case R.id.wxp_share_btn_2:
                shareAction = new WeChatTimelineShare(shareHelper);
                break;
            case R.id.wb_share_btn_2:
                shareAction = new WeiboShare(shareHelper);
                break;
            case R.id.qq_share_btn_2:
                shareAction = new QqShare(shareHelper);
                break;
            case R.id.qzone_share_btn_2:
                shareAction = new QZoneShare(shareHelper);
                break;
        }

        callback.onChannelSelected(shareAction);

        // dismiss leads to onDismiss, which recycles the bitmap held by shareHelper.
        dismiss();
    }


    /**
     * 保存Bitmap
     */
    private static void saveBitmapToFile(Bitmap bitmap, Context context) {
        FileOutputStream out = null;
        try {
            //确定存储路径以及照片路径
            String storage = Environment.getExternalStorageDirectory().getPath() + "/com.obreria.wuji/save/";
            File dirs = new File(storage);
            if (!dirs.exists())//判断文件夹是否存在
                dirs.mkdirs();//创建文件夹
            // The file is named from the current millisecond count, as <millis>.jpg, so two saves
            // in the same millisecond get the same name.
            String fileName = storage + String.valueOf(System.currentTimeMillis()) + ".jpg";

            //将文件输出到文件并刷新
            out = new FileOutputStream(fileName);
            // JPEG at quality 100, the maximum.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            //通知相册更新
            Uri uri = Uri.fromFile(new File(fileName));
            // The media scanner broadcast makes the new file appear in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            // Failures are logged and shown to the user; the caller gets no signal.
            e.printStackTrace();
            // This code runs on the worker thread started by saveImage, so the toast is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show());
        } finally {
            //回收Bitmap空间
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            IoUtils.closeQuietly(out);
        }
    }

    public void setShareCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * 保存图片
     * @param bitmap 图片
     * @param context 上下文
     */
    public static void saveImage(Bitmap bitmap, Context context) {
        // API 29 and above hand the work to FileUtils.saveImage with a wuji/ folder; older
        // versions write the file directly on a new background thread.
        if (Build.VERSION.SDK_INT >= 29) {
            FileUtils.saveImage(context, bitmap, System.currentTimeMillis() + ".jpg", "wuji/");
        } else {
            //在子线程中保存到设备
            new Thread(() -> saveBitmapToFile(bitmap, context)).start();
        }
    }


    /**
     * 分享及保存按钮单击事件
     */
    @Override
    public void onClick(View v) {
        if (shareHelper == null) return;
        if (callback == null) return;

        // The empty channel is what analytics receives if no case matches.
        String channel = "";
        ShareAction shareAction = null;

        switch (v.getId()) {
            case R.id.wx_share_btn:
                shareAction = new WeChatShare(shareHelper);
                channel = "微信";
                break;
            case R.id.wxp_share_btn:
                shareAction = new WeChatTimelineShare(shareHelper);
                channel = "朋友圈";
                break;
            case R.id.wb_share_btn:
                shareAction = new WeiboShare(shareHelper);
                channel = "微博";
                break;
            case R.id.qq_share_btn:
                shareAction = new QqShare(shareHelper);
                channel = "QQ";
                break;
            case R.id.qzone_share_btn:
                shareAction = new QZoneShare(shareHelper);
                channel = "Qzone";
                break;
            case R.id.save_btn:
                // Save reports both toggle states and returns early, skipping the share analytics
                // and onShareClicked.
                callback.onSaveClicked(firstColorCircle.isSelected(), secondColorCircle.isSelected());

                if (isDiary) {
                    //分享日记记录
                    AnalyticsUtils.onEvent(getContext(), "diary_share_channel", "保存相册");
                }
                dismiss();
                return;
        }

        // isStranger is checked first, so when both flags are set only the stranger event is sent.
        if(isStranger){
            AnalyticsUtils.onEvent(getContext(), "stranger_diary_share_channel", channel);
        }else if (isDiary){
            //分享日记记录
            AnalyticsUtils.onEvent(getContext(), "diary_share_channel", channel);
        }

        // shareAction is null if the clicked id matched no case.
        callback.onShareClicked(shareAction, firstColorCircle.isSelected(), secondColorCircle.isSelected());
        dismiss();
    }


    /**
     * 隐藏回收bitmap
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Recycles the bitmap once and clears the reference, so later dismissals do nothing
        // further.
        if (shareHelper != null && shareHelper.getBitmap() != null && !shareHelper.getBitmap().isRecycled()) {
            shareHelper.getBitmap().recycle();
            shareHelper.setBitmap(null);
        }
    }

    /**
     * 回调
     */
    public interface ShareCallback {
        /**
         * Receives whether each color toggle was selected when save was clicked.
         */
        void onSaveClicked(boolean selectedOne, boolean selectedTwo);

        /**
         * Called from the first button set with the channel action and both toggle states.
         */
        void onShareClicked(ShareAction action, boolean selectedOne, boolean selectedTwo);

        /**
         * Called from the second button set with only the channel action.
         */
        void onChannelSelected(ShareAction shareAction);
    }
}
