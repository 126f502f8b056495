/*
 * Bottom sheet that offers share targets and a save-to-gallery button for one ShareParams it keeps
 * between calls. The caller fills it with prepareShare or prepareShareWithFlag. A click then
 * builds the matching ShareAction, logs an analytics event if enabled, calls share() and dismisses
 * the sheet. onDismiss recycles any bitmap still held, so the save path hands the bitmap off and
 * clears it first. Clicks before any prepare call do nothing.
 */
package com.obreria.wuji.view.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BottomDialog;

import java.io.File;
import java.io.FileOutputStream;

import util.AnalyticsUtils;
import app.util.IoUtils;
import util.ToastUtils;

public class ShareDialog extends BottomDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private TextView hintLabel;
    private TextView footerLabel;
    private TextView extraLabel;
    /**
     * Inflated without a parent and set as the dialog content. Every label and button lookup goes
     * through it.
     */
    private final View contentView;
    private TextView titleLabel;
    private TextView summaryLabel;
    private TextView subtitleLabel;
    private ShareAction.ShareParams shareParams;
    private boolean statEnabled;
    private LinearLayout saveLayout;

    @SuppressLint("InflateParams")
    public ShareDialog(Context context){
        super(context);
        this.contentView = getLayoutInflater().inflate(R.layout.dialog_share, null);

        this.contentView.findViewById(R.id.wx_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.moment_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.weibo_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.qq_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.qzone_layout).setOnClickListener(this);
        saveLayout = this.contentView.findViewById(R.id.save_layout);
        saveLayout.setOnClickListener(this);

        titleLabel = this.contentView.findViewById(R.id.title_label);
        summaryLabel = this.contentView.findViewById(R.id.summary_label);
        subtitleLabel = this.contentView.findViewById(R.id.subtitle_label);
        hintLabel = this.contentView.findViewById(R.id.hint_label);
        footerLabel = this.contentView.findViewById(R.id.footer_label);
        extraLabel = this.contentView.findViewById(R.id.extra_label);
        
        setContentView(contentView);
        setOnDismissListener(this);
    }

    /**
     * Runs on the worker thread started by saveInBackground. It writes a full-quality JPEG into
     * the save folder under external storage, asks the media scanner to index the file, and posts
     * the success toast to the main looper because a toast needs a Looper thread.
     */
    private static void saveAndNotify(Bitmap bitmap, Context context){
        FileOutputStream outputStream = null;
        try{
            final String path = Environment.getExternalStorageDirectory().getPath() + "/com.obreria.wuji/save/";
            final File file = new File(path);
            if(!file.exists()) {
                file.mkdirs();
            }
            final String filePath = path + System.currentTimeMillis() + ".jpg";
            outputStream = new FileOutputStream(filePath);
            final boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            final Uri uri = Uri.fromFile(new File(filePath));
            // The scan broadcast is sent even when compress returned false. Only the toast depends
            // on saved.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (saved) {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(context,"保存成功"));
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // The bitmap is recycled here whether the save succeeded or failed, so callers must
            // not use it after passing it in.
            if( null!=bitmap && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            IoUtils.closeQuietly(outputStream);
        }
    }

    private static void saveInBackground(final Bitmap bitmap, final Context context){
        new Thread(() -> saveAndNotify(bitmap,context)).start();
    }

    public void prepareShare(Activity activity, String title, String summary, String targetUrl, String imageUrl){
        // Titles and summaries over 30 characters are cut to their first 29. Example: a
        // 35-character title keeps indexes 0 to 28, while a 30-character title is left whole. Both
        // arguments must be non-null, since length() is called on them.
        title = title.length()>30 ? title.substring(0,29):title;
        summary = summary.length()>30 ? summary.substring(0, 29):summary;
        // The params object is created once and then reused. Later calls overwrite its text fields
        // but keep the first activity and any bitmap already set.
        if(null==shareParams) {
            shareParams = new ShareAction.ShareParams(activity);
        }
        // A null or empty target URL makes the share actions prefer a local image when one exists.
        // A non-empty URL forces a link share.
        final boolean preferLocal = TextUtils.isEmpty(targetUrl);
        shareParams.setTitle(title).setSummary(summary).setPreferLocal(preferLocal).setImageUrl(imageUrl).setTargetUrl(targetUrl);
    }

    public void prepareShareWithFlag(Activity activity, String title, String summary, String targetUrl,boolean flag){
        title = title.length()>30 ? title.substring(0,29):title;
        summary = summary.length()>30 ? summary.substring(0, 29):summary;
        if(null==shareParams) {
            shareParams = new ShareAction.ShareParams(activity);
        }
        // Unlike prepareShare, this leaves preferLocal and imageUrl as they were. It sets
        // appNameEnabled, which QZoneShare reads to add the title as appName.
        shareParams.setTitle(title).setSummary(summary).setAppNameEnabled(flag).setTargetUrl(targetUrl);
    }

    public void applyTheme(int themeColor, boolean darkMode){
        // Uses opaque ARGB values for the panel background. The themeColor parameter is not read
        // by this method.
        contentView.setBackgroundColor(darkMode ? 0xff273238 : 0xffffffff);
        if (darkMode){
            titleLabel.setTextColor(getContext().getResources().getColor(R.color.white));
            summaryLabel.setTextColor(getContext().getResources().getColor(R.color.white));
            subtitleLabel.setTextColor(getContext().getResources().getColor(R.color.white));
            hintLabel.setTextColor(getContext().getResources().getColor(R.color.white));
            footerLabel.setTextColor(getContext().getResources().getColor(R.color.white));
            extraLabel.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            titleLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            summaryLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            subtitleLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            hintLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            footerLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            extraLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Without prepared params no action is built and the dialog stays open.
        if(null==shareParams) {
            return;
        }
        ShareAction presenter = null;
        String label = "";
        // Each share target gets a new action over the same params. The label names the target for
        // the stranger_share analytics event, which is sent only when statEnabled is set.
        switch (v.getId()){
            case R.id.weibo_layout:
                presenter = new WeiboShare(shareParams);
                label = "微博";
                break;
            case R.id.wx_layout:
                presenter = new WeChatShare(shareParams);
                label = "微信";
                break;
            case R.id.moment_layout:
                presenter = new WeChatTimelineShare(shareParams);
                label = "朋友圈";
                break;
            case R.id.qq_layout:
                presenter = new QqShare(shareParams);
                label = "QQ";
                break;
            case R.id.qzone_layout:
                presenter = new QZoneShare(shareParams);
                label = "QZone";
                break;
            case R.id.save_layout:
                saveInBackground(shareParams.bitmap, getContext());
                // The background save now owns and recycles the bitmap.
                shareParams.setBitmap(null);
                // An empty label keeps the save button out of the analytics event.
                label = "";
                break;
            default:
                break;
        }
        if (statEnabled && !TextUtils.isEmpty(label)) {
            AnalyticsUtils.onEvent(getContext(), "stranger_share", label);
        }
        if(null!=presenter) {
            presenter.share();
        }
        // Dismissal follows share(), so onDismiss then recycles any bitmap left in the params.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(null!=shareParams){
            final Bitmap bitmap = shareParams.bitmap;
            if(null!=bitmap && !bitmap.isRecycled()){
                shareParams.bitmap.recycle();
                shareParams.setBitmap(null);
            }
        }
    }

    public void hideSaveLayout() {
        // INVISIBLE keeps the space of the save button in the layout, unlike GONE.
        saveLayout.setVisibility(View.INVISIBLE);
    }

    public void setStatEnabled(boolean enabled) {
        this.statEnabled = enabled;
    }
}
