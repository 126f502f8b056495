/*
 * Lets the user pick a video and either returns it through the config's listener or hands it to
 * the preview screen for editing. onCreateView inflates the layout once and keeps it. initView
 * wires the header, the three-column grid and the folder popup, and initData starts a VideoLoader
 * whose result fills the grid and the popup unless the fragment has detached. On Android Q and
 * later a clicked video is first copied from its content Uri into app storage on a TaskExecutor
 * thread, and the copy posts back to the main thread to open the preview. A RESULT_OK for request
 * code 9 finishes the host activity.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid picker that lists device videos, grouped into folders through a drop-down popup. Its
 * settings come from the static config set by newInstance and cleared in onDestroy, unless the
 * activity is being recreated.
 */
public final class VideoPickerFragment extends Fragment implements ItemAdapter.OnItemClickListener {
    /**
     * Static, so newInstance must set it before the view is created; with no config, onCreateView
     * finishes the activity.
     */
    private static VideoPickerConfig config;
    /**
     * Set true in onDetach and false in onAttach, so a load that completes after the fragment has
     * left is dropped.
     */
    private boolean detached;
    private ImageView arrowIcon;
    private LinearLayout folderButton;
    private FolderPopup folderPopup;
    private TextView folderNameView;
    private VideoAdapter videoAdapter;
    private View rootView;
    private ProgressDialog loadingDialog;
    /**
     * Created in initData. Each click appends the clicked video before the click's outcome is
     * decided.
     */
    private List<Video> selectedVideos;

    /**
     * Copies the Uri's stream into savePath. On any exception the partial file is deleted, so the
     * caller's exists check reads it as a failure. A null stream writes nothing and creates no
     * file, which the caller also treats as a failure.
     */
    private static void copyUriToFile(Context context, String uri, String savePath) { //将android Q 的Uri转换为File
        //开始复制文件
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            inputStream = contentResolver.openInputStream(Uri.parse(uri));
            if (inputStream != null) {
                outputStream = new FileOutputStream(savePath);
                byte buffer[] = new byte[1444];
                int byteCount = 0;
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteCount);
                }
                inputStream.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            new File(savePath).delete();
        } finally {
            VideoFileUtils.closeQuietly(inputStream, outputStream);
        }
    }

    private void initData() {
        selectedVideos = new ArrayList<>();
        loadVideos();
    }

    private void initView() {
        FrameLayout root = (FrameLayout) rootView.findViewById(R.id.wjp_header);
        root.setBackgroundColor(config.getBackgroundColor());
        rootView.setBackgroundColor(config.getBackgroundColor());
        arrowIcon = (ImageView) rootView.findViewById(R.id.wjp_arrow_icon);
        arrowIcon.setColorFilter(config.getIconColor());
        folderNameView = (TextView) rootView.findViewById(R.id.wjp_folder_name);
        folderNameView.setTextColor(config.getTextColor());

        RecyclerView videoGrid = (RecyclerView) rootView.findViewById(R.id.wjp_grid);
        // Three columns with 4dp on every side of each cell.
        videoGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        videoGrid.addItemDecoration(new ItemSpaceDecoration(VideoFileUtils.dipToPx(getContext(), 4.0F)));

        videoAdapter = new VideoAdapter(getContext(), com.bumptech.glide.Glide.with(this));
        videoAdapter.setOnItemClickListener(this);
        videoGrid.setAdapter(videoAdapter);

        folderPopup = new FolderPopup(getContext(), new FolderPopup.FolderSelectListener() {
            @Override
            public void onFolderSelected(FolderPopup pop, Folder folder) {
                // Choosing a folder swaps the whole grid content and the header title. The two
                // callbacks below flip the arrow icon between its open and closed states.
                videoAdapter.setItems(folder.getVideos());
                folderNameView.setText(folder.getName());
            }

            @Override
            public void onAttached() {
                arrowIcon.setImageResource(R.drawable.icon_folder_open);
            }

            @Override
            public void onDismiss() {
                arrowIcon.setImageResource(R.drawable.icon_folder_closed);
            }
        });

        folderButton = (LinearLayout) rootView.findViewById(R.id.wjp_folder_button);
        folderButton.setOnClickListener(v -> {
            onFolderClick(v);
        });

        ImageView close = (ImageView) rootView.findViewById(R.id.wjp_close);
        close.setColorFilter(config.getIconColor());
        close.setOnClickListener(v -> {
            onCloseClick(v);
        });
        videoAdapter.hideCheckBox = config.getMode() == 1;
    }

    private void scanVideos() {
        new VideoLoader(getContext(), new VideoLoader.VideoLoadCallback() {
            @Override
            public void onVideosLoaded(List<Video> items, List<Folder> folders) {
                if (detached) {
                    return;
                }
                videoAdapter.setItems(items);
                folderPopup.setFolders(folders);
            }

            @Override
            public void onVideoFound(Video video) {

            }
        }).startLoad();
    }

    private void openPreview(Video video) {
        dismissLoadingDialog();
        VideoPreviewActivity.start(this, config, video);
    }

    /**
     * Runs on a TaskExecutor thread through copyVideoInBackground, so every UI step is posted to
     * the main thread. The copy is named with the current millis followed by the video name, so
     * picking the same video twice makes two files.
     */
    private void copyVideoForEdit(Video video) {
        String savePath = getContext().getFilesDir() + "/" + "video_q_cache/" + System.currentTimeMillis() + video.getName();
        String videoPath = video.getPath();
        //拷贝文件到临时的目录
        String saveFileDir = String.format("%s%s", getContext().getFilesDir(), "/video_q_cache/");
        File saveDir = new File(saveFileDir);
        saveDir.delete();
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        copyUriToFile(getContext(), videoPath, savePath);
        // The file's existence is the only success signal from copyUriToFile. On failure the
        // dialog is dismissed and the preview is not opened.
        if (!new File(savePath).exists()) {
            TaskExecutor.getInstance().postToMain(() -> dismissLoadingDialog());
            return;
        }

        // The video now points at the local copy and is marked as copied, so a later openVideo
        // skips the copy.
        video.setPath(savePath);
        video.setHasCopyAndroidQ(true);
        //需要切换到UI线程
        TaskExecutor.getInstance().postToMain(() -> openPreview(video));
    }

    public static VideoPickerFragment newInstance(VideoPickerConfig config) {
        VideoPickerFragment.config = config;
        return new VideoPickerFragment();
    }

    private void openVideo(Video video) {
        // From Android Q the path is treated as a content Uri and copied first while a loading
        // dialog blocks input. On older versions the preview opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !video.isHasCopyAndroidQ()) {
            showLoadingDialog("加载视频中...");
            copyVideoInBackground(video); //拷贝到临时目录
        } else {
            VideoPreviewActivity.start(this, config, video);
        }
    }

    protected void dismissLoadingDialog() {
        // Does nothing if no dialog was created.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            //直接退出
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        detached = false;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second view creation reuses the kept root after removing it from its old parent. As a
        // result initView and initData run only once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.wjp_picker_fragment, container, false);
            if (config == null) {
                getActivity().finish();
                // The layout is returned without being wired, and the activity is already closing.
                return rootView;
            }
            initView();
            initData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoAdapter != null) {
            videoAdapter.recycleThumbs();
        }
        // Clears the shared config; onItemClick returns early once it is null. It is kept across a
        // configuration change so the restored fragment still has it.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            config = null;
        }
    }

    @Override
    public void onDetach() {
        detached = true; //那么异步加载的视频就不要加载了
        super.onDetach();
    }

    @Override
    public void onItemClick(int position, long rowId) {
        if (config == null) {
            return;
        }
        VideoPickerConfig.ResultListener listener = config.getListener();
        Video video = videoAdapter.getItem(position);
        if (video == null) {
            return;
        }
        selectedVideos.add(video);
        // In other modes the click stops here, with the video only recorded.
        if (config.getMode() == VideoPickerConfig.MODE_SINGLE) {
            if (config.getWidth() == 0 || config.getHeight() == 0) {
                // The activity is finished only when a listener exists, so without a listener the
                // click has no visible effect.
                if (listener != null) {
                    listener.onResult(selectedVideos);
                    getActivity().finish();
                }
            } else {
                if (TextUtils.isEmpty(config.getSourcePath()) || TextUtils.isEmpty(config.getTargetPath())) {
                    return;
                }
                // Duration and maxDuration are both compared in ms. For example, with the default
                // of 300000, a 301000 ms video gets the toast and is not opened.
                if (video.getDuration() <= config.getMaxDuration()) {
                    openVideo(video);
                } else {
                    Toast.makeText(getContext(), String.format("视频编辑最大仅支持%s分钟视频", config.getMaxDuration() / 1000 / 60), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
        }
        // The dialog can't be cancelled by the user, so it stays up until dismissLoadingDialog
        // runs after a failed copy or in openPreview.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @SuppressLint("InlinedApi")
    private void loadVideos() {
        scanVideos();
    }

    private void copyVideoInBackground(final Video video) {
        TaskExecutor.getInstance().execute(() -> {
            copyVideoForEdit(video);
        });
    }

    private void onFolderClick(View v) {
        // Drops the folder list down beneath the folder button.
        folderPopup.showAsDropDown(folderButton);
    }

    private void onCloseClick(View v) {
        getActivity().finish();
    }
}
