/*
 * Actions the media screen asks of its presenter: open the picker, and mark deleted, select or
 * deselect a media item.
 */
package com.obreria.wuji.view.diary.media;

import android.app.Activity;

import app.mvp.ListItem;

import com.obreria.wuji.model.MediaChildren;

public interface MediaPresenter extends ListItem {

    void pickImages(Activity activity,int count);

    void markDeleted(MediaChildren media);

    void deselect(MediaChildren media);

    void select(MediaChildren media);

}
