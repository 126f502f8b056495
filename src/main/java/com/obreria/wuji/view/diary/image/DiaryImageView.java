package com.obreria.wuji.view.diary.image;

import app.mvp.ListPageView;

/**
 * List page view bound to ImagePickerContract with String items.
 */
public interface DiaryImageView extends
        ListPageView<ImagePickerContract, String> {
}
