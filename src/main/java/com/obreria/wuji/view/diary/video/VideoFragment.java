/*
 * Lets the user add, view and remove videos while editing a diary, showing them in a two-column
 * grid with an add placeholder (id -1) and passing file and bookkeeping work to VideoPresenter.
 * When the diary has videos, the presenter's constructor calls onVideosLoaded at once, so the
 * adapter must exist before the presenter is built. Results return through onActivityResult with
 * request code 8. A recorded clip (RESULT_OK) is added synchronously; an imported one (result 2)
 * is compressed by the presenter and arrives later through onVideoAdded. The placeholder sits at
 * position 0 and is dropped whenever the adapter holds three items. Removals are recorded in the
 * presenter, and the host reads them back through getSelectedIds and getLocalMediaIds and finishes
 * them with discardPendingVideos.
 */
package com.obreria.wuji.view.diary.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.UserSession;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.video.VideoRecodeActivity;
import com.obreria.wuji.view.VideoActivity;
import com.obreria.wuji.widget.video.VideoEditor;

import contract.IVideoPresenter;
import contract.IVideoView;

import com.obreria.wuji.widget.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.list.HeaderFooterAdapter;

import util.AnalyticsUtils;
import app.util.DensityUtils;
import app.util.MediaImageLoader;
import util.ToastUtils;
import app.util.VipUtils;

/**
 * 日记编辑中的添加视频的fragment
 */

@SuppressLint("NonConstantResourceId")
public class VideoFragment extends BaseFragment implements IVideoView, View.OnClickListener, HeaderFooterAdapter.OnItemClickListener {
    private VideoAdapter adapter;

    @BindView(R.id.recycler_video)
    RecyclerView mRecyclerVideo;

    private VideoPresenter presenter;

    /**
     * Arguments are set only for a non-null diary. Without them, initData builds the presenter
     * with a null diary, which sends getMediaChildren and discardChild down their no-diary
     * branches.
     */
    public static VideoFragment newInstance(Diary diaryDetail) {
        VideoFragment fragment = new VideoFragment();
        if (diaryDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", diaryDetail);
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * Returns "" while there is no presenter, but the presenter returns null when nothing was
     * recorded, so callers can see two different empty values.
     */
    public String getLocalMediaIds() {
        if (presenter == null) {
            return "";
        }
        return presenter.getLocalIds();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    /**
     * Skips the placeholder and returns the path of the first real video in adapter order. Returns
     * null if the adapter is empty or holds only the placeholder.
     */
    public String getFirstVideoUrl() {
        if (adapter == null || adapter.getDataCount() == 0) {
            return null;
        }
        List<MediaChildren> items = adapter.getItems();
        for (MediaChildren item : items) {
           if(item.getId() != -1){
               return MediaImageLoader.getVideoPath(item);
           }
        }
        return null;
    }

    /**
     * With a diary, the presenter's mediaList is returned as is. Without one, a new list of the
     * adapter's real items is built, each stamped with the current user's id. Returns null if
     * there is no presenter or no items.
     */
    public List<MediaChildren> getMediaChildren() {
        if (presenter == null) {
            return null;
        }
        if (presenter.diary != null) {
            return presenter.mediaList;
        } else {
            List<MediaChildren> data = adapter.getItems();
            if (data == null || data.size() == 0) {
                return null;
            }
            List<MediaChildren> lists = new ArrayList<>();
            for (MediaChildren datum : data) {
                if (datum.getId() == -1) {
                    continue;
                }
                datum.setUserId(presenter.user.getId());
                lists.add(datum);
            }
            return lists;
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        MediaChildren media = adapter.getItem(position);
        if (media == null) {
            return;
        }
        // A tap on the placeholder logs an analytics event with the membership state. Non-members
        // then get an upgrade dialog. Members may record unless the adapter already counts three
        // entries, which is the placeholder plus two videos.
        if (media.getId() == -1) {
            AnalyticsUtils.onEvent(mContext, "create_video_add", presenter.isMember() ? "会员" : "非会员");
            if (!VipUtils.isVip(presenter.user)) {
                BaseDialog vipDialog = new BaseDialog.Builder(mContext)
                        .setTitleRes(R.string.dialog_warning)
                        .setMessageRes(R.string.dialog_import_video_video)
                        .setPositiveText(R.string.buy_now)
                        .setNegativeText(R.string.cancel)
                        .create();
                vipDialog.show();
            } else {
                if(adapter.getDataCount() >= 3){
                    ToastUtils.show(mContext,"每篇日记最多可添加两个视频");
                    return;
                }
                // The save path comes from the widget package's VideoFileUtils, not the class of
                // the same name in this package.
                String videoPath = com.obreria.wuji.widget.video.VideoFileUtils.getSavePath(mContext);
                VideoRecodeActivity.launch(this, videoPath);
            }

        } else {
            VideoActivity.launch(mContext, media);
        }
    }

    @Override
    public void setPresenter(IVideoPresenter resources) {

    }

    @Override
    public void showLoading(String message) {
        // Presenter callbacks can arrive after background work finishes, so dialogs are touched
        // only while the fragment still exists.
        if (isDestroyed()) {
            return;
        }
        showLoadingDialog(message);
    }

    @Override
    public void showError(int messageRes) {
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        ToastUtils.show(mContext, messageRes);
    }

    @Override
    public void onVideosLoaded(List<MediaChildren> mediaChildren) {
        // replaceAll also drops the placeholder added in initView. The count is posted before the
        // placeholder returns, so it is the number of videos. The placeholder is put back at
        // position 0 unless two videos are already loaded.
        adapter.replaceAll(mediaChildren);
        EventBus.getDefault().post(new Event(Event.UPDATE_VIDEO_COUNT, adapter.getDataCount()));
        if (adapter.getDataCount() == 2) {
            return;
        }
        adapter.insertItem(0, new MediaChildren(-1));
    }

    /**
     * 删除已移除视频的数据库记录和文件
     */
    public void discardPendingVideos() {
        if (presenter == null) {
            return;
        }
        presenter.deletePending();
    }

    @Override
    @OnClick
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        Diary detail = null;
        if (getArguments() != null) {
            detail = (Diary) getArguments().getSerializable("detail");
        }
        presenter = new VideoPresenter(this, detail);
    }

    @Override
    protected void initView() {
        adapter = new VideoAdapter(mContext);
        adapter.appendItem(new MediaChildren(-1));
        mRecyclerVideo.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerVideo.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, 10.0F)));
        mRecyclerVideo.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        // Steps run in order. The item is recorded for the host if its upload type is 1, or 0 with
        // an empty qnUrl. The session's active count is lowered. The presenter deletes the files
        // or queues them. Only then is the row removed.
        adapter.setOnRemoveClickListener(new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View view, int position, long itemId) {
                MediaChildren media = adapter.getItem(position);
                if (media == null) {
                    return;
                }
                //记录被移除视频的id
                if (media.getUpLoadType() == 1 || (media.getUpLoadType() == 0 && TextUtils.isEmpty(media.getQnUrl()))) {
                    presenter.addSelection(media);
                }
                UserSession.decrementActive();
                presenter.discardChild(media);
                adapter.removeItemObject(media);
                // A removal always leaves room, so the placeholder is restored at position 0 if it
                // was missing. The posted count subtracts one for it; placeholder plus one video
                // gives 1.
                if ((adapter.getItem(0)).getId() != -1) {
                    adapter.insertItem(0, new MediaChildren(-1));
                }
                EventBus.getDefault().post(new Event(Event.UPDATE_VIDEO_COUNT, adapter.getDataCount() - 1));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The videoPath extra must name an existing, non-empty file, or nothing happens for either
        // result code.
        if (requestCode == 8) {
            String videoPath = data.getStringExtra("videoPath");
            File file = new File(videoPath);
            if (!file.exists() || file.length() == 0) {
                return;
            }

            // The clip is copied into video_cache and its thumbnail is taken from the copy. With
            // the placeholder and one video (2 items), the append makes 3, so the placeholder is
            // removed and the event reports 2.
            if (resultCode == Activity.RESULT_OK) {
                UserSession.incrementActive();
                String videoDst = VideoFileUtils.copyToVideoCache(videoPath);
                MediaChildren media = new MediaChildren();

                String thumbnailPath = WuJiApplication.getInstance().getFilesDir() +
                        "/video_cache/" + System.currentTimeMillis() + ".jpg";
                String coverPath = VideoEditor.extractThumbnail(WuJiApplication.getInstance(), videoDst, thumbnailPath);

                media.setVideoThumbnail(coverPath);
                media.setMediaType(2);
                media.setUrl(videoDst);
                adapter.appendItem(media);
                if (adapter.getDataCount() == 3) {
                    adapter.removeItem(0);
                    EventBus.getDefault().post(new Event(Event.UPDATE_VIDEO_COUNT, adapter.getDataCount()));
                } else {
                    EventBus.getDefault().post(new Event(Event.UPDATE_VIDEO_COUNT, adapter.getDataCount() - 1));
                }
                // mediaList must follow the adapter, because getMediaChildren returns it directly
                // when a diary is being edited.
                presenter.mediaList.add(media);
            }
            //导入本地视频
            if (resultCode == 2) {
                // The dialog stays up until onVideoAdded or showError dismisses it, and
                // compression progress rewrites its text through showLoading.
                showLoadingDialog("导入视频中(视频越大耗时越长)...");
                presenter.importVideo(videoPath);
            }
        }
    }


    /**
     * Comma-joined ids recorded by addSelection for items whose fromType is not 1. Returns "" with
     * no presenter and null if none were recorded.
     */
    public String getSelectedIds() {
        if (presenter == null) {
            return "";
        }
        return presenter.getUploadedIds();
    }

    /**
     * Here the count is posted before the placeholder leaves, so one is subtracted. Placeholder
     * plus two videos is 3, so the event says 2 and then position 0 is removed.
     */
    @Override
    public void onVideoAdded(MediaChildren media) {
        if (this.isDestroyed()) {
            return;
        }
        presenter.mediaList.add(media);
        adapter.appendItem(media);
        dismissLoadingDialog();
        EventBus.getDefault().post(new Event(Event.UPDATE_VIDEO_COUNT, adapter.getDataCount() - 1));
        if (adapter.getDataCount() == 3) {
            adapter.removeItem(0);
        }
    }

}
