/*
 * Keeps the current user and a MediaAArBean holding the selected image paths, and pushes path
 * lists to its DiaryImageView. loadMedia restores the bean from CacheManager, or starts an empty
 * one. It must run before picker results arrive, because onImagesSelected uses the bean without a
 * null check. openPicker either shows a restriction dialog or launches the picker capped by the
 * user's remaining media quota. removeMedia drops one path and lowers the session's pending count.
 */
package com.obreria.wuji.view.diary.image;

import android.app.Activity;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.widget.media.ImagePickerActivity;
import com.obreria.wuji.widget.media.SelectOptions;
import com.obreria.wuji.widget.media.Util;

import java.util.ArrayList;
import java.util.List;

import account.UserSession;
import app.util.CacheManager;
import app.util.VipUtils;

class ImagePickerPresenter implements ImagePickerContract {
    private final DiaryImageView view;
    private final UserInfo user;
    private MediaAArBean media;

    ImagePickerPresenter(DiaryImageView view) {
        this.view = view;
        this.user = UserSession.getCurrentUser();
        // Registers with the view during construction, before loadMedia or any other call.
        this.view.setPresenter(this);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    private void onImagesSelected(String[] arrayImages) {
        // Newly picked images add to the pending count before they are shown and stored.
        List<String> previous = media.getMediaAAr();
        int previousCount = previous == null ? 0 : previous.size();
        // The pending count changes by the difference in selection size: 3 paths before and 5
        // picked adds 2, while 5 before and 4 picked adds -1.
        UserSession.addPending(arrayImages.length - previousCount);
        ArrayList<String> paths = Util.arrayToList(arrayImages);
        // The view is shown the new list first, and then the bean takes the same list.
        view.showItems(paths);
        media.setMediaAAr(paths);
    }

    public void loadMedia() {
        MediaAArBean cache = CacheManager.loadMediaAArBean();
        if (cache != null) {
            media = cache;
            // Cached paths are displayed straight away; without a cache the view is left
            // unchanged.
            view.showItems(cache.getMediaAAr());
        } else {
            media = new MediaAArBean();
        }
    }

    @Override
    public void openPicker(final Activity activity,
                           final List<String> selectedImages) {
        if (VipUtils.isMediaRestricted(user)) {
            new BaseDialog.Builder(activity)
                    .setTitleRes(R.string.diary_picture_vip_tips)
                    .setMessageRes(R.string.diary_picture_count_tips)
                    .setPositiveText(R.string.btn_confirm)
                    .setNegativeText(R.string.btn_cancel)
                    .create()
                    .show();
            // Restricted users get only the dialog; the picker is not opened.
            return;
        }
        int mediaCount = user.getUserMediaCount();
        int pendingCount = UserSession.getPendingCount();
        int maxCount = user.getAllMediaCount();
        // For example, a quota of 100 with 70 stored and 15 pending leaves 15, so at most 15 can
        // be picked and the limit tip is set. With 50 left, the pick is capped at 20 and no tip is
        // passed.
        int remainCount = maxCount - mediaCount - pendingCount;
        int selectCount = Math.min(remainCount, 20);
        String toastTips = null;
        if (remainCount < 20) {
            toastTips = "\u4f60\u7684\u5a92\u4f53\u6570\u91cf\u5df2\u8fbe\u4e0a\u9650\uff0c\u65e0\u6cd5\u518d\u6dfb\u52a0";
        }
        ImagePickerActivity.show(activity, new SelectOptions.Builder()
                .setSelectCount(selectCount)
                .setSelectedImages(selectedImages)
                .setToastTip(toastTips)
                .setCallback(arrayImages ->
                        onImagesSelected(arrayImages))
                .build());
    }

    @Override
    public void removeMedia(int position) {
        // Pending is lowered first; the path is removed only when the bean exists and holds that
        // index.
        UserSession.decrementPending();
        if (media != null && media.getMediaAAr().size() > position) {
            media.getMediaAAr().remove(position);
        }
    }

    @Override
    public boolean isMember() {
        return VipUtils.isVip(user);
    }
}
