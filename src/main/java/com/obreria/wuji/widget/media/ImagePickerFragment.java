/*
 * Lets the user pick images from device media in a four-column grid, optionally led by a camera
 * tile, then either passes the chosen paths to the options' callback and finishes or sends the
 * first one to cropping. Options arrive through the static newInstance; initData styles the views,
 * builds the image and folder adapters, seeds the loader's selection from preselected paths and
 * starts MediaLoader, whose callbacks fill both adapters. The host activity must be the
 * Contract.Presenter: onAttach registers this fragment with it, and camera access goes through
 * requestCamera and returns via onOpenCameraSuccess. The current selection lives in
 * mCursorLoader.selectedItems and is shared by every click, camera and result handler.
 */
package com.obreria.wuji.widget.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.fragment.BaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import util.ColorUtils;
import app.util.DensityUtils;
import app.util.FileUtils;

@SuppressLint("NonConstantResourceId")
public class ImagePickerFragment extends BaseFragment implements Contract.View, View.OnClickListener, BaseMediaAdapter.OnItemClickListener {

    /**
     * Plain fields filled by findViewById in initView; the two annotated fields below are set by
     * the binding class instead.
     */
    RecyclerView mContentView;
    TextView mTextFolder;
    ImageView mImageArrow;
    TextView mTextDone;
    TextView mTextPreviewView;
    @BindView(R.id.select_photos_bottom)
    FrameLayout mBottomLayout;
    @BindView(R.id.select_photos_line)
    View mLine;
    View mToolbar;
    private FolderPopup mFolderPopupWindow;

    private ImageAdapter mImageAdapter;           //图片MediaAdapter
    private FolderAdapter mImageFolderAdapter;    //文件夹MediaAdapter
    private MediaLoader mCursorLoader;
    private String mCamImageName;             //拍照后得到的图片地址
    private Contract.Presenter mPresenter;
    /**
     * Static, so it is shared by every instance: newInstance sets it before construction and
     * onDestroy clears it unless the activity is changing configuration.
     */
    private static SelectOptions mOption;
    private int mTextColor;
    private int mContentColor;
    private int mLineColor;

    /**
     * Each call replaces the options seen by any live instance, since they are stored statically
     * rather than in the fragment's arguments.
     */
    public static ImagePickerFragment newInstance(SelectOptions option) {
        mOption = option;
        return new ImagePickerFragment();
    }

    @Override
    protected int getLayoutId() {
        return 2131493051;
    }

    @Override
    protected void initData() {
        // A null here means no options were supplied (for example after onDestroy cleared them),
        // so the screen closes without building anything.
        if (mOption == null) {
            finish();
            return;
        }
        // Top padding equal to the status bar height keeps the content below it.
        mRootView.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        mRootView.setBackgroundColor(mThemeColor);
        mToolbar.setBackgroundColor(mThemeColor);
        mContentView.setBackgroundColor(mContentColor);
        mBottomLayout.setBackgroundColor(mContentColor);
        mLine.setBackgroundColor(mLineColor);

        mTextDone.setTextColor(mTextColor);
        mTextPreviewView.setTextColor(mTextColor);

        mContentView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mContentView.addItemDecoration(new SpacingDecoration(5));
        mImageAdapter = new ImageAdapter(getContext(), Glide.with(this));
        // Select boxes hide for a limit of 1 or less, while the bottom bar hides only for exactly
        // 1; a limit of 0 therefore shows the bar but no boxes.
        mImageAdapter.setHideSelectBox(mOption.getSelectCount() <= 1);
        mRootView.findViewById(R.id.select_photos_bottom).setVisibility(mOption.getSelectCount() == 1 ? View.GONE : View.VISIBLE);
        mImageFolderAdapter = new FolderAdapter(getActivity(), Glide.with(this));
        mContentView.setAdapter(mImageAdapter);
        mContentView.setItemAnimator(null);
        mImageAdapter.setOnItemClickListener(this);
        // The loader is built once per instance and reused if initData runs again.
        if (mCursorLoader == null) {
            mCursorLoader = new MediaLoader(getContext(), new MediaLoader.LoadCallback() {
                @Override
                public void onMediaLoaded(List<ImageItem> list, List<ImageFolder> folders) {
                    // Guards against results arriving after the fragment has been destroyed or its
                    // views or options are gone.
                    if (!isDestroyed() && mRootView != null && mOption != null && mImageAdapter != null) {
                        mImageAdapter.clear();
                        // An empty ImageItem at index 0 is the camera tile; onItemClick treats
                        // position 0 as the camera when this option is set.
                        if (mOption.isHasCam()) {
                            ImageItem item = new ImageItem();
                            mImageAdapter.addItem(item);
                        }
                        mImageAdapter.addAll(list);
                        mImageFolderAdapter.setFolders(folders);
                    }
                }

                @Override
                public void onCurrentItemFound(ImageItem item) {
                    if (!isDestroyed() && mRootView != null && mOption != null && mImageAdapter != null) {
                        // Multi-select returns a result only when the selection holds exactly one
                        // item; single-select returns at once.
                        if (mOption.getSelectCount() > 1) {
                            if (mCursorLoader.selectedItems.size() == 1) {
                                handleResult();
                            }
                        } else {
                            handleResult();
                            // After a crop handleResult has already emptied the selection, so this
                            // cleanup runs only on the non-crop path, unchecking index 1, the
                            // first media entry after the camera tile.
                            if (mCursorLoader.selectedItems.size() == 1) {
                                mCursorLoader.selectedItems.clear();
                                // Needs more than two items in the adapter before touching index
                                // 1.
                                if (mOption.isHasCam() && mImageAdapter.getItemCount() > 2) {
                                    ImageItem camItem = mImageAdapter.getItem(1);
                                    if (camItem == null) {
                                        return;
                                    }
                                    camItem.setSelected(false);
                                    mImageAdapter.updateItem(1);
                                }
                            }
                        }
                    }
                }
            });
        }
        // Cleared before seeding so reopening does not add to an older selection; preselected
        // entries carry only a path and the selected flag.
        mCursorLoader.selectedItems.clear();
        if (mOption != null && mOption.getSelectedImages() != null && !mOption.getSelectedImages().isEmpty()) {
            for (String path : mOption.getSelectedImages()) {
                ImageItem item = new ImageItem();
                item.setPath(path);
                item.setSelected(true);
                mCursorLoader.selectedItems.add(item);
            }
        }
        // Loading runs through MediaLoader; results come back through the callbacks above.
        mCursorLoader.start();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Night mode sets theme and content to the same color; day mode keeps the theme color from
        // super and reuses it as the text color.
        if (mIsNightTheme) {
            mThemeColor = ColorUtils.getColor(2131100293);
            mContentColor = ColorUtils.getColor(2131100293);
            mTextColor = ColorUtils.getColor(2131100359);
            mLineColor = ColorUtils.getColor(2131100304);
        } else {
            mContentColor = Color.WHITE;
            mTextColor = mThemeColor;
            mLineColor = ColorUtils.getColor(2131099811);
        }
    }

    @Override
    protected void initView() {
        mContentView = mRootView.findViewById(R.id.select_photos_content);
        mTextFolder = mRootView.findViewById(R.id.select_photos_folder);
        mImageArrow = mRootView.findViewById(R.id.select_photos_arrow);
        mTextDone = mRootView.findViewById(R.id.select_photos_apply);
        mTextPreviewView = mRootView.findViewById(R.id.select_photos_prev);
        mToolbar = mRootView.findViewById(R.id.toolbar);
        mRootView.findViewById(R.id.select_photos_folder_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.select_menu_back).setOnClickListener(this);
        mTextDone.setOnClickListener(this);
        mTextPreviewView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 is the crop screen started by handleResult and 3 the camera capture
        // started by openCamera or toOpenCamera.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                if (data != null && mOption != null) {
                    // The cropped image's path comes back as the "crop_path" extra and is
                    // delivered as a one-element array.
                    mOption.getCallback().doSelected(new String[]{data.getStringExtra("crop_path")});
                    finish();
                }
                break;
            case 3:
                // From Q the photo was written through a MediaStore URI, so the loader reloads
                // directly; before Q the saved file is scanned first and the reload runs in the
                // scan callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (mCursorLoader != null) {
                        mCursorLoader.start();
                    }
                } else {
                    String[] paths = {Util.getCameraPath() + mCamImageName};
                    MediaScannerConnection.scanFile(getContext(), paths, null,
                            (path, uri) -> {
                                if (mCursorLoader != null) {
                                    mCursorLoader.start();
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host activity implements
        // Contract.Presenter; the view is registered before super.onAttach.
        mPresenter = (Contract.Presenter) context;
        mPresenter.setDataView(this);
        super.onAttach(context);
    }

    @Override
    public void onCameraPermissionDenied() {

    }

    @Override
    public void onOpenCameraSuccess() {
        openCamera();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.select_photos_folder_layout) {
            showPopupFolderList();
        } else if (viewId == R.id.select_photos_apply) {
            handleResult();
        } else if (viewId == R.id.select_photos_prev) {
            // Preview opens only with a non-empty selection, passing the selected paths to the
            // gallery with request code 0.
            if (!mCursorLoader.selectedItems.isEmpty()) {
                ImageGalleryActivity.show(getActivity(), new SelectOptions.Builder().setSelectedImages(Util.toArray(mCursorLoader.selectedItems)).build(), 0);
            }
        } else if (viewId == R.id.select_menu_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static options so a later initData without newInstance finishes instead of
        // reusing them; they are kept across a configuration change so the recreated fragment
        // still has them.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            mOption = null;
        }
    }

    @Override
    public void onItemClick(int position, long id) {
        if (mOption == null) {
            return;
        }
        if (mOption.isHasCam()) {
            // position 0 holds the camera entry
            if (position != 0) {
                handleSelectChange(position);
            } else {
                // The camera opens only while below the limit; with a limit of 3 and 3 selected,
                // the toast shows instead, using the custom tip when one is set.
                if (mCursorLoader.selectedItems.size() < mOption.getSelectCount()) {
                    mPresenter.requestCamera();
                } else {
                    if (TextUtils.isEmpty(mOption.getToastTip())) {
                        Toast.makeText(getActivity(), "最多只能选择 " + mOption.getSelectCount() + " 张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), mOption.getToastTip(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            handleSelectChange(position);
        }
    }

    /**
     * Does nothing without options, loader or selection; with crop enabled only the first selected
     * path is kept, in the options' own list, and the selection is cleared before CropActivity
     * starts.
     */
    private void handleResult() {
        if (mOption == null) {
            return;
        }
        if (mCursorLoader == null) {
            return;
        }
        if (mCursorLoader.selectedItems.isEmpty()) {
            return;
        }
        if (mOption.isCrop()) {
            List<String> selectedImages = mOption.getSelectedImages();
            selectedImages.clear();
            selectedImages.add(mCursorLoader.selectedItems.get(0).getPath());
            mCursorLoader.selectedItems.clear();
            CropActivity.show(this, mOption);
        } else {
            // Without cropping every selected path goes to the callback and the screen closes.
            mOption.getCallback().doSelected(Util.toArray(mCursorLoader.selectedItems));
            finish();
        }
    }

    private void handleSelectChange(int position) {
        ImageItem item = mImageAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // Tapping a selected item deselects it in either mode and refreshes the counter.
        if (item.getSelected()) {
            item.setSelected(false);
            mCursorLoader.selectedItems.remove(item);
            mImageAdapter.updateItem(position);
            handleSelectSizeChange(mCursorLoader.selectedItems.size());
            return;
        }
        // From API 29 the path is checked through FileUtils; earlier versions require the file to
        // exist with non-zero length, and failures only show a toast.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!FileUtils.isValidFile(mContext, item.getPath())) {
                Toast.makeText(mContext, "无效图片", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            File file = new File(item.getPath());
            if (!file.exists() || file.length() == 0) {
                Toast.makeText(mContext, "无效图片", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        int count = mOption.getSelectCount();
        if (count > 1) {
            if (item.getSelected()) {
                item.setSelected(false);
                mCursorLoader.selectedItems.remove(item);
                mImageAdapter.updateItem(position);
            } else if (mCursorLoader.selectedItems.size() == count) {
                if (TextUtils.isEmpty(mOption.getToastTip())) {
                    Toast.makeText(getActivity(), "最多只能选择 " + mOption.getSelectCount() + " 张图片", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), mOption.getToastTip(), Toast.LENGTH_SHORT).show();
                }
            } else {
                item.setSelected(true);
                mCursorLoader.selectedItems.add(item);
                mImageAdapter.updateItem(position);
            }
            handleSelectSizeChange(mCursorLoader.selectedItems.size());
        } else {
            // Single-select adds the item and hands it straight to handleResult.
            mCursorLoader.selectedItems.add(item);
            handleResult();
        }
    }

    /**
     * For example a size of 3 shows "完成(3)"; at 0 both buttons are disabled and the label loses
     * its count.
     */
    private void handleSelectSizeChange(int size) {
        if (size > 0) {
            mTextPreviewView.setEnabled(true);
            mTextDone.setEnabled(true);
            mTextDone.setText(String.format("%s(%s)", "完成", size));
        } else {
            mTextPreviewView.setEnabled(false);
            mTextDone.setEnabled(false);
            mTextDone.setText("完成");
        }
    }

    /**
     * Used after a folder is picked: replaces the grid with that folder's images, keeping the
     * camera tile first when enabled.
     */
    private void addImagesToAdapter(ArrayList<ImageItem> images) {
        if (mOption == null) {
            return;
        }
        mImageAdapter.clear();
        if (mOption.isHasCam()) {
            ImageItem item = new ImageItem();
            mImageAdapter.addItem(item);
        }
        mImageAdapter.addAll(images);
    }


    /**
     * Inserts an empty image row into MediaStore, on external storage if mounted, otherwise
     * internal; returns null when detached.
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (getContext() == null) {
            return null;
        }
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            return getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        return getContext().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
    }

    private void openCamera() {
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 the camera writes into the inserted MediaStore row; its URI string is
            // given to the loader as the selected path before launch, and nothing launches if the
            // insert returned null.
            Uri uri = createImageUri();
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (uri != null) {
                mCursorLoader.setSelectedPath(uri.toString());
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(takeIntent, 3);

            }
        } else {
            toOpenCamera();
        }
    }

    private void toOpenCamera() {
        String dir;
        // With no SD card dir stays empty and the method stops with a toast.
        if (Util.hasSDCard()) {
            if (Build.VERSION.SDK_INT >= 29) {
                dir = FileUtils.getPictureDir(mContext);
            } else {
                dir = Util.getCameraPath();
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } else {
            dir = "";
        }
        if (TextUtils.isEmpty(dir)) {
            Toast.makeText(getActivity(), "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
            return;
        }
        // The name is stored so onActivityResult can scan the camera directory plus this name
        // before reloading.
        mCamImageName = Util.getSaveImageFullName();
        mCursorLoader.setSelectedPath(mCamImageName);
        File cameraFile = new File(dir, mCamImageName);
        try {
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), cameraFile.getAbsolutePath(), cameraFile.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 29) {
            imageUri = Uri.parse(cameraFile.getPath());
        } else {
            // 第二参数是在manifest.xml定义 provider的authorities属性
            imageUri = FileProvider.getUriForFile(mContext, "com.obreria.wuji.provider", cameraFile);
        }
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, 3);
        BaseActivity.IS_ACTIVE = true;
    }

    private void showPopupFolderList() {
        // The popup is built on first use and reused, sharing the folder adapter that
        // onMediaLoaded fills.
        if (mFolderPopupWindow == null) {
            FolderPopup popup = new FolderPopup(getActivity(), new FolderPopup.FolderPopupListener() {
                @Override
                public void onFolderSelected(FolderPopup popup, ImageFolder folder) {
                    // Selecting a folder swaps the grid contents, scrolls to the top, closes the
                    // popup and shows the folder name.
                    addImagesToAdapter(folder.getImages());
                    mContentView.scrollToPosition(0);
                    popup.dismiss();
                    mTextFolder.setText(folder.getName());
                }

                @Override
                public void onAttached() {
                    // The arrow image switches between two drawables as the popup attaches and
                    // dismisses.
                    mImageArrow.setImageResource(2131230979);
                }

                @Override
                public void onDismiss() {
                    mImageArrow.setImageResource(2131230978);
                }
            });
            popup.setAdapter(mImageFolderAdapter);
            mFolderPopupWindow = popup;
        }
        mFolderPopupWindow.showAbove(mToolbar);
    }
}
