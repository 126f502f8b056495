/*
 * Screen side of the media picker: takes its presenter and shows a media list.
 */
package com.obreria.wuji.view.diary.media;

import java.util.List;

import com.obreria.wuji.model.MediaChildren;

public interface MediaView {
    void setPresenter(MediaPresenter presenter);

    void showItems(List<MediaChildren> items);
}
