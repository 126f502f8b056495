/*
 * Presenter calls the image views make: open the picker with the current selections, drop the
 * media at an index, and report membership.
 */
package com.obreria.wuji.view.diary.image;

import android.app.Activity;

import java.util.List;

import app.mvp.ListItem;

public interface ImagePickerContract extends ListItem {
    void openPicker(Activity act, List<String> medias);

    void removeMedia(int position);

    boolean isMember();
}
