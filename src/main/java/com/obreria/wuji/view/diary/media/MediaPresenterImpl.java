/*
 * Keeps the image state for editing one diary's media. loadMedia collects the diary's media of
 * type 1 into existingMedia and shows them. pickImages opens ImagePickerActivity, whose result
 * goes to onImagesPicked, which rebuilds the shown list as the existing items followed by the
 * picked paths. select and markDeleted take items out of existingMedia, recording either their ids
 * or the items themselves for getUploadedIdsString, getLocalIdsString and deleteMarkedMedia.
 * loadMedia must run before a picker result arrives, since onImagesPicked writes to the
 * mediaAArBean that loadMedia creates.
 */
package com.obreria.wuji.view.diary.media;

import android.app.Activity;
import android.text.TextUtils;

import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.widget.media.ImagePickerActivity;
import com.obreria.wuji.widget.media.SelectOptions;
import com.obreria.wuji.widget.media.Util;

import account.UserSession;

import com.obreria.wuji.fresh.DatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.FileUtils;

class MediaPresenterImpl  implements MediaPresenter {
    private final MediaView view;
    /**
     * Diary media of type 1 not yet selected or marked deleted; they are put ahead of the picked
     * images in mediaList.
     */
    private final List<MediaChildren> existingMedia = new ArrayList<>();
    private final List<MediaChildren> mediaList = new ArrayList<>();
    private final ArrayList<String> uploadedIds = new ArrayList<>();
    private final ArrayList<String> localIds = new ArrayList<>();
    private final List<MediaChildren> deletedMedia = new ArrayList<>();
    private final Diary diary;
    private MediaAArBean mediaAArBean;

    UserInfo userInfo;

    /**
     * Replaced wholesale by each picker result and handed back to the picker as its preselection.
     */
    private ArrayList<String> selectedUrls;//当前页面选择的图片地址

    MediaPresenterImpl(MediaView view, Diary diary) {
        this.view = view;
        this.diary = diary;
        // Read once here; pickImages takes its media counts from it.
        userInfo = UserSession.getCurrentUser();
        view.setPresenter(this);
    }

    private void onImagesPicked(String[] paths) {
        // Runs on every picker result; only paths not already selected are reported to
        // UserSession.addPending.
        int added = 0;
        // Counts the paths that are new since the last pick: a previous selection [a, b] and a
        // result [b, c, d] give 2.
        for (String path : paths) {
            if (selectedUrls == null || !selectedUrls.contains(path)) {
                added++;
            }
        }
        UserSession.addPending(added);
        // The picker returns the full selection, so it replaces the old list rather than adding to
        // it.
        selectedUrls = Util.arrayToList(paths);

        // Rebuilt from scratch each time so that deselected paths drop out; the existing items are
        // put at the front afterwards.
        mediaList.clear();
        for (String path : selectedUrls) {
            MediaChildren media = new MediaChildren();
            media.setQnUrl(path);
            mediaList.add(media);
        }

        //合并上传和图片数据
        mediaList.addAll(0, existingMedia);
        mediaAArBean.setMediaAAr(Arrays.asList(paths));

        //显示到页面
        view.showItems(mediaList);
    }

    @Override
    public void pickImages(Activity activity, int haveBeenSelected) {
        //可选择数量
        int selectable = 20 - haveBeenSelected;
        if (selectable <= 0) {
            selectable = 0;
        }

        // 计算可选数量
        int canNotUse = userInfo.getUserMediaCount() + UserSession.getPendingCount();
        // Worked example: 5 already chosen gives selectable 15. With userMediaCount 30, pending 2
        // and allMediaCount 40, canNotUse is 32 and totalCount is 8, so leftCount is 8. The picker
        // then allows 8, and the tip is set because 8 is below 20.
        int totalCount = userInfo.getAllMediaCount() - canNotUse;
        int leftCount = Math.min(totalCount, 20);

        if (selectable > leftCount) {
            selectable = leftCount;
        }

        String tip = null;
        if (totalCount<20){
            tip = "你的媒体数量已达上限，无法再添加";
        }

        // 打开图片选择
        ImagePickerActivity.show(activity, new SelectOptions.Builder()
                .setSelectCount(selectable)
                .setToastTip(tip)
                .setSelectedImages(selectedUrls)
                .setCallback(this::onImagesPicked)
                .build()
        );
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void loadMedia() {
        selectedUrls = new ArrayList<>();

        // Each call starts a fresh bean for this diary and an empty selection.
        mediaAArBean = new MediaAArBean();
        mediaAArBean.setDiaryId(diary.getDiaryId());
        // Only media of type 1 are kept; nothing is shown when the diary has no media.
        if (null != diary.getMediaChildren() && !diary.getMediaChildren().isEmpty()) {
            for (MediaChildren mediaChildren : diary.getMediaChildren()) {
                if (mediaChildren.getMediaType() == 1) {
                    existingMedia.add(mediaChildren);
                }
            }
            view.showItems(existingMedia);
        }
    }

    public void deleteMarkedMedia() {
        if (deletedMedia.isEmpty()) {
            return;
        }

        for (MediaChildren temp : deletedMedia) {
            // Removes the database rows whose url column matches, then the file at that path.
            DatabaseManager.getInstance().delete(MediaChildren.class, "url=?", temp.getUrl());
            FileUtils.deleteFile(temp.getUrl());
        }
    }

    String getUploadedIdsString() {
        if (uploadedIds.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (String comma : uploadedIds) {
            sb.append(comma).append(",");
        }

        // Drops the trailing comma, so ids [3, 7] give "3,7"; an empty list returns null instead
        // of an empty string.
        return sb.substring(0, sb.length() - 1);
    }

    String getLocalIdsString() {
        if (localIds.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (String comma : localIds) {
            sb.append(comma).append(",");
        }

        // Same joining as getUploadedIdsString, applied to the local ids.
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    public void markDeleted(MediaChildren media) {
        deletedMedia.add(media);
        // Removal relies on MediaChildren equality; the item no longer appears ahead of the picked
        // images.
        existingMedia.remove(media);
    }

    @Override
    public void deselect(MediaChildren media) {
        if (null == selectedUrls || selectedUrls.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(media.getQnUrl())) {
            return;
        }

        int index = 0;
        boolean isExist = false;
        // Finds the first selected path that matches the item's qnUrl, ignoring case; only that
        // entry is removed, and mediaList stays as it is.
        for (String url : selectedUrls) {
            if (media.getQnUrl().equalsIgnoreCase(url)) {
                isExist = true;
                break;
            }
            index++;
        }
        if (isExist) {
            selectedUrls.remove(index);
        }
    }

    @Override
    public void select(MediaChildren media) {
        // Items with fromType 1 are recorded by local media id, all others by their server id as
        // text.
        if (media.getFromType() == 1) {
            localIds.add(media.getLocalMediaId());
        } else {
            uploadedIds.add(String.valueOf(media.getId()));
        }

        existingMedia.remove(media);
    }
}
