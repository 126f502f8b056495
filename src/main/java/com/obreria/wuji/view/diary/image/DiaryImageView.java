/*
 * Display side of the image picker: it is handed a presenter and shown the list of image paths.
 */
package com.obreria.wuji.view.diary.image;

import java.util.List;

public interface DiaryImageView {
    void setPresenter(ImagePickerContract presenter);

    void showItems(List<String> items);
}
