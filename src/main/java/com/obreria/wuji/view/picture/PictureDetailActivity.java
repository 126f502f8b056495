/*
 * Shows a swipeable full-screen gallery of pictures and videos handed over in an intent, and saves
 * the item on the current page to device storage. launch packs the list and start index into the
 * intent, and initView reads them back and builds the pager. currentIndex follows the visible
 * page, and the diary, save and video-download actions all read it. Each page first asks Glide for
 * the picture, then measures the real image size on a worker thread and reloads it with a size
 * clamped to the screen. Saving checks a storage permission chosen by OS version. Images are then
 * fetched through Glide's download cache on a background thread, while videos are copied from a
 * local file or fetched with FileDownloader; every branch ends in a toast or a dialog.
 */
package com.obreria.wuji.view.picture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.Picture;
import com.obreria.wuji.view.VideoActivity;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
import com.obreria.wuji.widget.media.ImagePreviewView;
import com.obreria.wuji.widget.media.PreviewerViewPager;
import com.obreria.wuji.widget.media.Util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import permission.PermissionCallback;
import permission.PermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.request.target.Target;

import util.AnalyticsUtils;
import app.util.CachePaths;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.MediaImageLoader;
import app.util.NetworkUtil;
import util.ToastUtils;

/**
 * The activity is its own click listener, page-change listener and permission callback, so the
 * ButterKnife click binding, the pager and PermissionUtils.dispatchResult all call back into this
 * instance.
 */
@SuppressLint("NonConstantResourceId")
public class PictureDetailActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, PermissionCallback {


    @BindView(R.id.view_pager)
    PreviewerViewPager mImagePager;

    /**
     * Shows the one-based page number over the list size; initView hides it when the list holds a
     * single picture.
     */
    @BindView(R.id.tv_indicator)
    TextView mIndexText;

    @BindView(R.id.tv_date)
    TextView tv_date;

    /**
     * Filled from the "list" intent extra in initView; a null or empty list finishes the activity
     * there, so later code indexes into it without checking for null.
     */
    private ArrayList<Picture> pictures;

    /**
     * Index of the page on screen, set from the "index" extra and then by onPageSelected; the
     * diary button, startSave, the image save paths and every video download read it to pick their
     * Picture.
     */
    private int currentIndex;

    /**
     * Glide request manager bound to this activity, used for page loads and for the disk downloads
     * behind saving; startSave creates it again if it is still null.
     */
    private RequestManager glideManager;

    /**
     * Lazily computed by getDisplayDimens and then reused; it holds the screen size already scaled
     * down, not the raw size.
     */
    private Point displayDimens;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTheme() {

    }

    /**
     * Order matters here: the list must be loaded before the adapter is set, because getCount and
     * instantiateItem read pictures as soon as the pager asks for pages.
     */
    @Override
    protected void initView() {
        // Unchecked cast of the Serializable extra; launch always stores the list as an ArrayList
        // under this key.
        pictures = (ArrayList<Picture>) getIntent().getSerializableExtra("list");
        if (pictures == null || pictures.size() == 0) {
            // Returning right after finish keeps the rest of setup from touching an empty list.
            finish();
            return;
        }
        // Defaults to 0 when the extra is missing.
        currentIndex = getIntent().getIntExtra("index", 0);
        glideManager = Glide.with(this);
        mImagePager.setAdapter(new ImagePagerAdapter());
        mImagePager.addOnPageChangeListener(this);
        if (pictures.size() == 1) {
            // INVISIBLE rather than GONE, so the label keeps its space in the layout.
            mIndexText.setVisibility(View.INVISIBLE);
        }
        // Called directly so currentIndex and the label text are set before the pager reports any
        // page change; the false argument then jumps straight to that page without a scroll
        // animation.
        onPageSelected(currentIndex);
        mImagePager.setCurrentItem(currentIndex, false);

        // Internal-storage video_cache folder, the same path used by downloadVideo and
        // downloadVideoToCache. If a plain file sits at that path it is deleted first, so mkdirs
        // can create a directory there.
        String picCachePath = WuJiApplication.getInstance().getFilesDir() + "/video_cache/";
        File file = new File(picCachePath);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * One handler serves the three buttons bound by ButterKnife and switches on the view id.
     */
    @OnClick({R.id.view_close, R.id.tv_diary, R.id.tv_save})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Saving always goes through the permission check, which calls startSave once
                // access is granted.
                saveToFileByPermission();
                break;
            case R.id.view_close:
                finish();
                break;
            case R.id.tv_diary:
                AnalyticsUtils.onEvent(this, "my_album_photo_diary");
                // Opens the diary of the picture on the current page, passing its remote id, its
                // local id and its source type.
                Picture selectPic = pictures.get(currentIndex);
                DiaryDetailActivity.startFromActivity(this, selectPic.getDiaryId(), selectPic.getLocalDiaryId(), selectPic.getFromType());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Returns early when no list is loaded; otherwise it stores the page and updates the
        // label. For example, position 2 in a list of 5 shows "3/5".
        if (pictures == null) {
            return;
        }

        currentIndex = position;
        mIndexText.setText(String.format("%s/%s", position + 1, pictures.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Builds one freshly inflated page per position and keeps no view cache; it also forwards
     * border events from each ImagePreviewView to the pager.
     */
    private class ImagePagerAdapter extends PagerAdapter implements ImagePreviewView.OnReachBorderListener {
        /**
         * A single close-on-tap listener, created once by getClickListener and shared by every
         * page.
         */
        private View.OnClickListener clickListener;

        @Override
        public int getCount() {
            // Reports zero pages while no list is loaded.
            if (pictures == null) {
                return 0;
            }
            return pictures.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View convertView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.picture_or_video_item, container, false);

            ImagePreviewView previewView = convertView.findViewById(R.id.preview_view);
            previewView.setOnReachBorderListener(this);
            ImageView cacheImageView = convertView.findViewById(R.id.cache_view);
            ImageView video_img = convertView.findViewById(R.id.iv_video);
            Picture picture = pictures.get(position);
            RequestOptions userHeadOptions = (new RequestOptions()).dontAnimate();
            // First request, with no size hint, so a picture shows at once; the sized request
            // started by loadPreview later targets the same view, which makes Glide replace this
            // one.
            glideManager.load(picture.getShowUrl()).apply(userHeadOptions).into(previewView);

            video_img.setOnClickListener(v -> openVideo(picture, v));
            // Media type 1 is treated as a still image and hides the play icon; any other type
            // shows it.
            video_img.setVisibility(picture.getMediaType() == 1 ? View.GONE : View.VISIBLE);
            ProgressBar progressBar = convertView.findViewById(R.id.progressBar);
            loadPreview(position, picture.getShowUrl(), previewView, cacheImageView, progressBar);
            previewView.setOnClickListener(getClickListener());
            // The view must be added to the container and the same object returned, because
            // isViewFromObject matches pages by identity.
            container.addView(convertView);
            return convertView;
        }

        /**
         * Wraps the picture in a MediaChildren with media type 2, using a file name derived from
         * its qnurl, and hands it to VideoActivity.
         */
        private void openVideo(Picture picture, View v) {
            MediaChildren mediaChildren = new MediaChildren();
            mediaChildren.setId(picture.getId());
            mediaChildren.setVideoThumbnail(picture.getVideoThumbnail());
            mediaChildren.setDiaryId(picture.getDiaryId());
            mediaChildren.setQnUrl(picture.getQnurl());
            mediaChildren.setFileName(CachePaths.fileNameOf(picture.getQnurl()));
            mediaChildren.setMediaType(2);
            VideoActivity.launch(PictureDetailActivity.this, mediaChildren);
        }


        private <T> void loadPreview(int position, final T imageUrl, final ImageView previewView, final ImageView cacheImageView, final ProgressBar progressBar) {
            // Measures the image off the main thread first, then runs loadImage with the result
            // from the callback on the UI thread.
            loadImageSize(imageUrl, (width, height, abort) -> loadImage(imageUrl, progressBar, cacheImageView, previewView, width, height, abort));
        }


        private void loadImage(Object imageUrl, final ProgressBar progressBar, final ImageView cacheImageView, final ImageView previewView, int width, int height, boolean abort) {
            // RESOURCE caches the decoded, resized result, so a page seen again reuses the output
            // for that size.
            RequestOptions imageOptions = (RequestOptions) (new RequestOptions()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // When abort is true and both sizes are positive, override makes Glide decode at the
            // measured size; for example, a 1000x6000 image on a screen scaled to 918x1152 decodes
            // at 918x4098. In every other case the options carry no size.
            glideManager.load(imageUrl)
                    .listener(
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }
                                    // On failure the spinner is hidden and the fallback image view
                                    // is shown.
                                    progressBar.setVisibility(View.GONE);
                                    cacheImageView.setVisibility(View.VISIBLE);
                                    // Returning false from either callback lets Glide go on with
                                    // its normal handling of the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            }
                    ).apply((abort && width > 0 && height > 0 ? ((RequestOptions) imageOptions.override(width, height)).dontAnimate() : imageOptions))
                    .into(previewView);

        }

        /**
         * Reports the size to draw a picture at by reading only the header of its cached original;
         * the callback always runs on the UI thread, with abort false whenever the size could not
         * be found.
         */
        private <T> void loadImageSize(T imageUrl, SizeReadyCallback callback) {
            // Integer.MIN_VALUE for both sizes is Glide's original-size value, so this fetches the
            // full source file. get blocks, so the wait runs on the new thread below.
            final Future<File> downloadOnly = Glide.with(PictureDetailActivity.this).download(imageUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            new Thread() {
                @Override
                public void run() {
                    try {
                        File file = downloadOnly.get();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds fills outWidth and outHeight without allocating pixel
                        // memory.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        final int outWidth = options.outWidth;
                        final int outHeight = options.outHeight;
                        Util.resetOptions(options);
                        // Zero or negative bounds mean the file could not be decoded as an image,
                        // so the callback gets 0, 0 and false, and loadImage falls back to unsized
                        // options.
                        if (outWidth > 0 && outHeight > 0) {
                            Point displayDimens = getDisplayDimens();
                            // the long side may reach five times the shorter screen side, but no more than 4098
                            int defaultMaxLength = Math.min(Math.min(displayDimens.y, displayDimens.x) * 5, 4098);
                            // Example with a 1080x1920 screen: getDisplayDimens gives 918x1152, so
                            // the shorter side times five is 4590 and the long-side cap is 4098.
                            final int displayWidth = displayDimens.x;
                            final int displayHeight = displayDimens.y;
                            final int width;
                            final int height;
                            // Images wider in proportion than the scaled screen may run long
                            // horizontally: 3000x1000 has a ratio of 3.0 against 918/1152 ≈ 0.80,
                            // giving 3000x1000. Taller images may run long vertically: 1000x6000
                            // gives 918x4098.
                            if ((float) outWidth / outHeight > (float) displayWidth / displayHeight) {
                                width = Math.min(outWidth, defaultMaxLength);
                                height = Math.min(outHeight, displayHeight);
                            } else {
                                width = Math.min(outWidth, displayWidth);
                                height = Math.min(outHeight, defaultMaxLength);
                            }
                            // Posted to the UI thread because loadImage starts a Glide request
                            // into a view.
                            runOnUiThread(() -> callback.onSizeReady(width, height, true));
                        } else {
                            runOnUiThread(() -> callback.onSizeReady(0, 0, false));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, including a failed download in get, still posts a result,
                        // so the page loads unsized instead of waiting.
                        runOnUiThread(() -> callback.onSizeReady(0, 0, false));
                    }
                }
            }.start();
        }


        /**
         * Creates the listener on first use and returns the same instance afterwards; tapping any
         * picture finishes the activity.
         */
        private View.OnClickListener getClickListener() {
            if (clickListener == null) {
                clickListener = view -> PictureDetailActivity.this.finish();
            }
            return clickListener;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Pages are not reused: the view is simply removed, and instantiateItem inflates a new
            // one next time.
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onReachBorder(boolean borderStart) {
            // Passes the border flag from the preview view on to the pager's isInterceptable.
            PictureDetailActivity.this.mImagePager.isInterceptable(borderStart);
        }
    }


    /**
     * Result of loadImageSize: the size to request and a flag that is true only when a measured,
     * positive size was found.
     */
    interface SizeReadyCallback {
        void onSizeReady(int width, int height, boolean abort);
    }

    @Override
    public void onRefuse(int requestCode) {
        // Shown when PermissionUtils reports a refusal; the dialog cannot be dismissed by tapping
        // outside, and its negative button closes the whole activity instead of only the dialog.
        new BaseDialog.Builder(this).setTitleRes(R.string.text_dialog_title)
                .setMessage("没有权限, 你需要去设置中开启读取手机存储权限。")
                .setPositiveText(R.string.text_go_setup).setNegativeText(R.string.text_cancel)
                .setPositiveListener(view -> openAppSettings(view))
                .setNegativeListener(view -> finish()).create().setOutsideCancelable(false).show();
    }

    @Override
    public void onAllow(int requestCode) {
        // The permission was granted, so the pending save goes ahead.
        startSave();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so PermissionUtils can call back onAllow or onRefuse on this
        // activity.
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Saves the current item once the storage permission for this OS version is held. Android 13
     * and later check READ_MEDIA_IMAGES, and older versions check WRITE_EXTERNAL_STORAGE. Without
     * the permission, an explanation dialog comes first: its confirm button asks the system, and
     * its cancel button opens a second dialog that offers the app settings page.
     */
    public void saveToFileByPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.hasPermission(PictureDetailActivity.this, Manifest.permission.READ_MEDIA_IMAGES)) {
                startSave();
            } else {
                showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力，以及保存图片和文件到系统。", v -> {
                    requestMediaImagesPermission(v);
                }, v -> {
                    showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。", v1 -> {
                        openAppDetailSettingIntent();
                    }, null);
                });
            }
        } else {
            if (PermissionUtils.hasPermission(PictureDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSave();
            } else {
                showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力，以及保存图片和文件到系统。", v -> {
                    // Uses request code 1, the same code as requestMediaImagesPermission.
                    PermissionUtils.requestPermissions(PictureDetailActivity.this, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }, v -> {
                    showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。", v1 -> {
                        openAppDetailSettingIntent();
                    }, null);
                });
            }
        }
    }

    /**
     * Runs on the thread started by startSave, because get blocks until Glide has the file. The
     * file is stored through FileUtils.saveImage under a "wuji/" folder with a name such as
     * "wuji_<millis>.jpg", and the result is shown on the UI thread.
     */
    private void saveAndroidQ(Future<File> permissionResult) throws InterruptedException, ExecutionException {
        File file = permissionResult.get();
        if (file != null && file.exists()) {
            final String extension = Util.getExtension(file.getAbsolutePath());
            boolean b = FileUtils.saveImage(PictureDetailActivity.this, file, String.format("wuji_%s.%s", System.currentTimeMillis(), extension), "wuji/");
            DensityUtils.runOnUiThread(() -> {
                showSaveResult(b);
            });
        }
    }

    /**
     * Pre-Android-10 image save: it fetches the current picture's file through Glide and copies it
     * to <external storage>/com.obreria.wuji/save/ as IMG_<millis>.<extension>. Both success and
     * failure are reported through callSaveStatus.
     */
    private void saveAndroidCustom() {
        // Nothing is written unless external storage is mounted; otherwise a toast is shown on the
        // UI thread.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = Environment.getExternalStorageDirectory() + "/com.obreria.wuji/save/";//保存目录
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String showUrl = pictures.get(currentIndex).getShowUrl();
            // Original-size download again; the raw Future needs the cast to File on the next
            // line.
            Future permissionResult = glideManager.download(showUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            try {
                File file = (File) permissionResult.get();
                if (file != null && file.exists()) {
                    String extension = Util.getExtension(file.getAbsolutePath());
                    File outSaveFile = new File(dirPath);
                    if (!outSaveFile.exists()) {
                        // A directory that cannot be created ends the save as a failure before any
                        // copy is tried.
                        if (!outSaveFile.mkdirs()) {
                            callSaveStatus(false, null);
                            return;
                        }
                    }
                    File outFile = new File(outSaveFile, String.format("IMG_%s.%s", System.currentTimeMillis(), extension));
                    callSaveStatus(Util.copyFile(file, outFile), outFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callSaveStatus(false, null);
            }

        } else {
            DensityUtils.runOnUiThread(() -> {
                showNoExternalStorage();
            });
        }
    }

    /**
     * Called after background work, so it does nothing once the activity is destroyed, where a
     * toast would have no live screen behind it.
     */
    private void showSaveResult(boolean res) {
        if (isDestroyed()) {
            return;
        }
        if (res) {
            Toast.makeText(PictureDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PictureDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void callSaveStatus(final boolean isSuccess, final File file) {
        // Lets background threads report a result; notifySaveResult touches the UI, so it has to
        // run on the main thread.
        runOnUiThread(() -> notifySaveResult(isSuccess, file));
    }


    /**
     * Runs on a worker thread from startSave and picks the save path by OS version. Any exception
     * thrown before or during the save becomes a failure toast.
     */
    private void saveImageFromShowUrl() {
        try {
            String showUrl = pictures.get(currentIndex).getShowUrl();
            // Starts the original-size download of the current picture; only the Android 10 path
            // reads this future.
            FutureTarget<File> permissionResult = glideManager.download(showUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            // On Android 10 and later the image goes through FileUtils.saveImage. Earlier
            // versions copy it into a folder on external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveAndroidQ(permissionResult);
            } else {
                saveAndroidCustom();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DensityUtils.runOnUiThread(() -> showSaveResult(false));
        }
    }


    /**
     * Entry point once permission is held. Media type 1 is saved as an image on a new thread,
     * because the Glide futures block. Every other type goes to downloadVideo on the calling
     * thread, which shows its own dialogs.
     */
    private void startSave() {
        if (glideManager == null) {
            glideManager = Glide.with(this);
        }
        final int type = pictures.get(currentIndex).getMediaType();
        if (type == 1) {
            new Thread(() -> saveImageFromShowUrl()).start();
        } else {
            downloadVideo();
        }
    }


    private void notifySaveResult(final boolean isSuccess, final File file) {
        // On success the saved file is announced to the media scanner before the toast, so it can
        // show up in gallery apps; the file is read only in this branch, so null is allowed on
        // failure.
        if (isSuccess) {
            Uri uri = Uri.fromFile(file);
            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentBroadcast.setData(uri);
            sendBroadcast(intentBroadcast);
            Toast.makeText(PictureDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PictureDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The clicked view is ignored; the method only opens the app's settings page.
     */
    private void openAppSettings(View view) {
        openAppDetailSettingIntent();
    }

    private void requestMediaImagesPermission(View v) {
        // Request code 1; the answer comes back through onRequestPermissionsResult.
        PermissionUtils.requestPermissions(PictureDetailActivity.this, 1, Manifest.permission.READ_MEDIA_IMAGES);
    }


    /**
     * Starts the gallery at the given position. The list must really be an ArrayList, because the
     * cast fails otherwise, and its Picture elements must be serializable for the extra to be
     * written.
     */
    public static void launch(Context context, List<Picture> pictures, int position) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("list", (ArrayList) pictures);
        intent.putExtra("index", position);
        context.startActivity(intent);
    }


    /**
     * Confirm-style dialog whose positive button uses the go-to-settings text; neither back nor an
     * outside tap dismisses it.
     */
    private void showDialog(String title, String content, View.OnClickListener onConfirmListener, View.OnClickListener onCancelListener) {
        new BaseDialog.Builder(this).setTitle(title).setMessage(content)
                .setPositiveListener(onConfirmListener).setNegativeListener(onCancelListener)
                .setPositiveText(R.string.text_go_setup).setNegativeText(R.string.text_cancel)
                .setCancelable2(false).create()
                .setOutsideCancelable(false)
                .show();
    }

    /**
     * Same dialog as showDialog, but the positive button uses the request text; it is used before
     * asking the system for a permission.
     */
    private void showRequestDialog(String title, String content, View.OnClickListener onConfirmListener, View.OnClickListener onCancelListener) {
        new BaseDialog.Builder(this).setTitle(title).setMessage(content)
                .setPositiveListener(onConfirmListener).setNegativeListener(onCancelListener)
                .setPositiveText(R.string.text_request).setNegativeText(R.string.text_cancel)
                .setCancelable2(false).create()
                .setOutsideCancelable(false)
                .show();
    }


    /**
     * 下载保存视频
     */
    private void downloadVideo() {
        // The local file path comes from MediaImageLoader.getPictureVideoPath. On Android 10 and
        // later the video ends up in Download/wuji through FileUtils.copyToDownload. Earlier
        // versions put it in <external storage>/com.obreria.wuji/video/. A network download is
        // started only when no local copy exists, after confirmation when not on Wi-Fi.
        Picture picture = pictures.get(currentIndex);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (FileUtils.exists(MediaImageLoader.getPictureVideoPath(picture))) {
                String picCachePath = WuJiApplication.getInstance().getFilesDir() + "/video_cache/";
                File file = new File(picCachePath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Copies the local file into Download/wuji as video/mp4, named from the current
                // time in milliseconds followed by the picture's url field.
                FileUtils.copyToDownload(this, MediaImageLoader.getPictureVideoPath(picture), System.currentTimeMillis() + picture.getUrl(), "wuji", "video/mp4");
                dismissLoadingDialog();
                new BaseDialog.Builder(this).setTitleRes(R.string.text_dialog_title)
                        .setMessage("视频已经保存到Download/wuji/文件夹").setPositiveText(R.string.text_confirm).setNegativeText(R.string.text_cancel)
                        .setTextColor(mThemeColor).create().show();
            } else {
                // Off Wi-Fi the download waits for the user to confirm; on Wi-Fi it starts at
                // once.
                if (NetworkUtil.isWifi(this)) { // Wi-Fi连接
                    downloadVideoToCache();
                } else { // 显示非Wi-Fi连接下的对话框提示
                    new BaseDialog.Builder(this).setTitleRes(R.string.text_dialog_title)
                            .setMessage("当前非WIFI环境，确定下载吗？").setPositiveText(R.string.text_confirm).setNegativeText(R.string.text_cancel)
                            .setTextColor(mThemeColor)
                            .setPositiveListener(view -> downloadVideoToCacheFromClick(view))
                            .create().show();
                }
            }
        } else {
            String picCachePath = Environment.getExternalStorageDirectory() + "/com.obreria.wuji/video/";

            File file = new File(picCachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // If a file with the same name is already in the public folder, only a toast is shown
            // and nothing is copied or downloaded.
            if (FileUtils.exists(picCachePath + CachePaths.fileNameOf(MediaImageLoader.getPictureVideoPath(picture)))) {
                ToastUtils.show(this, "文件已经下载");
            } else {

                if (FileUtils.exists(MediaImageLoader.getPictureVideoPath(picture))) {
                    // A local copy exists, so it is copied on an IO thread instead of being
                    // downloaded.
                    downloadVideoAsync(picCachePath);
                } else {
                    if (NetworkUtil.isWifi(this)) { // Wi-Fi连接
                        downloadVideoToPublic();
                    } else { // 显示非Wi-Fi连接下的对话框提示
                        new BaseDialog.Builder(this).setTitleRes(R.string.text_dialog_title)
                                .setMessage("当前非WIFI环境，确定下载吗？").setPositiveText(R.string.text_confirm).setNegativeText(R.string.text_cancel)
                                .setTextColor(mThemeColor)
                                .setPositiveListener(view -> downloadVideoToPublicFromClick(view))
                                .create().show();
                    }

                }
            }
        }
    }

    /**
     * 非Wifi环境下确定下载时的回调
     */
    private void downloadVideoToCacheFromClick(View view) {
        // Click adapter for the confirm button; the view is ignored.
        downloadVideoToCache();
    }

    /**
     * 非Wifi环境下确定下载时的回调
     */
    private void downloadVideoToPublicFromClick(View view) {
        // Click adapter for the confirm button; the view is ignored.
        downloadVideoToPublic();
    }


    /**
     * 将视频下载到应用私有文件夹
     */
    private void downloadVideoToCache() {
        // Downloads the video's qnurl into the internal video_cache folder under its url field,
        // then copies the result into Download/wuji. Progress and errors are shown through the
        // loading dialog and toasts.
        String picCachePath = WuJiApplication.getInstance().getFilesDir() + "/video_cache/";
        File file = new File(picCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        showLoadingDialog("正在下载视频...");
        // FileDownloader is initialised before every download, using this activity as the context.
        FileDownloader.setup(PictureDetailActivity.this);
        FileDownloader.getImpl()
                .create(pictures.get(currentIndex).getQnurl())
                .setPath(picCachePath + pictures.get(currentIndex).getUrl())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void started(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        FileUtils.copyToDownload(PictureDetailActivity.this, picCachePath + pictures.get(currentIndex).getUrl(), System.currentTimeMillis() + pictures.get(currentIndex).getUrl(), "wuji", "video/mp4");
                        dismissLoadingDialog();
                        new BaseDialog.Builder(PictureDetailActivity.this).setTitleRes(R.string.text_dialog_title)
                                .setMessage("视频已经保存到Download/wuji/文件夹").setPositiveText(R.string.text_confirm).setNegativeText(R.string.text_cancel)
                                .setTextColor(mThemeColor).create().show();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String url, boolean isRunning, int offset, int length) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable throwable) {
                        // On failure the loading dialog is closed and a toast reports it.
                        ToastUtils.show(PictureDetailActivity.this, "下载失败");
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int current, int total) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int current, int total) {

                    }

                    // Updates the loading text with the percentage: 512 of 2048 bytes gives 0.25 ×
                    // 100 = 25, shown as 25%.
                    @Override
                    protected void progress(BaseDownloadTask task, int currentOffset, int totalLength) {

                        // 下载进度回调
                        showLoadingDialog(String.format("已经下载%s", (int) (((float) currentOffset / (float) totalLength) * 100)) + "%");
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable throwable, int currentOffset, int totalLength) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                })
                .start();
    }

    /**
     * 将视频下载到应用公共文件夹
     */
    private void downloadVideoToPublic() {
        // Downloads the video's qnurl into <external storage>/com.obreria.wuji/video/ under its
        // url field. On completion the file is also copied into the internal video_cache folder
        // and registered with the media store.
        String picCachePath = Environment.getExternalStorageDirectory() + "/com.obreria.wuji/video/";
        File file = new File(picCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        showLoadingDialog("正在下载视频...");
        FileDownloader.setup(PictureDetailActivity.this);
        FileDownloader.getImpl()
                .create(pictures.get(currentIndex).getQnurl())
                .setPath(picCachePath + pictures.get(currentIndex).getUrl())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void started(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        String existVideoPath = WuJiApplication.getInstance().getFilesDir() + "/video_cache/" + pictures.get(currentIndex).getUrl();
                        // The private video_cache folder also gets a copy of the downloaded file.
                        FileUtils.copyFile(picCachePath + pictures.get(currentIndex).getUrl(), existVideoPath);
                        dismissLoadingDialog();
                        //更新媒体库
                        insertVideoIntoMediaStore(picCachePath + pictures.get(currentIndex).getUrl());
                        new BaseDialog.Builder(PictureDetailActivity.this).setTitleRes(R.string.text_dialog_title)
                                .setMessage("视频已经保存到com.obreria.wuji/video/文件夹").setPositiveText(R.string.text_confirm).setNegativeText(R.string.text_cancel)
                                .setTextColor(mThemeColor).create().show();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String url, boolean isRunning, int offset, int length) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable throwable) {
                        ToastUtils.show(PictureDetailActivity.this, "下载失败");
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int current, int total) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int current, int total) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int currentOffset, int totalLength) {

                        // 下载进度回调
                        showLoadingDialog(String.format("已经下载%s", (int) (((float) currentOffset / (float) totalLength) * 100)) + "%");
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable throwable, int currentOffset, int totalLength) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                })
                .start();
    }


    /**
     * Copies a local video into the public folder on an IO thread and shows the result on the main
     * thread; the loading dialog opened here is closed in both onNext and onError.
     */
    private void downloadVideoAsync(final String picCachePath) {
        showLoadingDialog("正在下载视频...");
        // Observable.create runs copyVideoInBackground on the IO scheduler, and an exception
        // thrown inside it reaches onError instead of crashing.
        Observable.<String>create((e) -> copyVideoInBackground(picCachePath, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        dismissLoadingDialog();
                        new BaseDialog.Builder(PictureDetailActivity.this).setTitleRes(R.string.text_dialog_title)
                                .setMessage("视频已经保存到com.obreria.wuji/video/文件夹").setPositiveText(R.string.text_confirm).setNegativeText(R.string.text_cancel)
                                .setTextColor(mThemeColor).create().show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.show(PictureDetailActivity.this, "下载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 后台拷贝文件
     */
    private void copyVideoInBackground(String pcPath, final ObservableEmitter<String> e) {
        // Copies the current local video into pcPath, keeping the file name from its local path;
        // it then emits a single empty string whose only role is to trigger onNext.
        FileUtils.copyFile(MediaImageLoader.getPictureVideoPath(pictures.get(currentIndex)), pcPath + CachePaths.fileNameOf(MediaImageLoader.getPictureVideoPath(pictures.get(currentIndex))));
        e.onNext("");
    }


    /**
     * 将视频插入到系统媒体库
     *
     * @param videoPath 视频路径
     */
    private void insertVideoIntoMediaStore(String videoPath) {
        // Adds a row for the file to the external video table, then also sends a scan broadcast
        // for it.
        File videoFile = new File(videoPath);

        ContentValues values = new ContentValues();
        // Stores the absolute path in the DATA column, plus the title, mp4 MIME type, byte size
        // and display name taken from the file.
        values.put(MediaStore.Video.Media.DATA, videoPath);
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName()); // 视频标题
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4"); // 视频格式
        values.put(MediaStore.Video.Media.SIZE, videoFile.length()); // 视频大小
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName()); // 显示视频名称

        // 插入到MediaStore
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        // 通知媒体库更新
        Uri uri = Uri.fromFile(videoFile);
        // Asks the media scanner to index the file by its file URI as well.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        sendBroadcast(mediaScanIntent);
    }


    /**
     * Used when saveAndroidCustom finds external storage not mounted.
     */
    private void showNoExternalStorage() {
        Toast.makeText(PictureDetailActivity.this, "没有外部存储", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the screen size scaled to 85% of the width and 60% of the height, computed once and
     * cached. It is synchronized because loadImageSize calls it from several worker threads.
     */
    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private synchronized Point getDisplayDimens() {
        if (displayDimens != null) {
            // Later calls return the cached Point, so it reflects the display size at the first
            // call.
            return displayDimens;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        // For example, a 1080x1920 display becomes 918x1152: 1080 × 0.85 = 918 and 1920 × 0.6 =
        // 1152, truncated to int.
        displaySize.y = (int) (displaySize.y * 0.6f);
        displaySize.x = (int) (displaySize.x * 0.85f);
        return displayDimens = displaySize;
    }

}
