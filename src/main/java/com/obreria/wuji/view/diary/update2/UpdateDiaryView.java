/*
 * The diary edit screen's binder, which also switches font and media modes.
 */
package com.obreria.wuji.view.diary.update2;

import app.mvp.ItemBinder;

public interface UpdateDiaryView extends ItemBinder<UpdateDiaryPresenter> {
    void setFontMode(int mode);

    void setMediaMode(int mode);
}
