/*
 * Contract the dustbin fragments call into: they forward restore and delete choices with the row
 * position, and use isNightTheme to pick an analytics label.
 */
package com.obreria.wuji.view.dustbin;

import com.obreria.wuji.model.Diary;

import app.mvp.ListItem;

public interface DustbinPresenter extends ListItem {

    boolean isNightTheme();

    void onDeleteClicked(Diary diary, int position);

    void onRestoreClicked(Diary diary, int position);
}
