/*
 * Results the presenter reports to the dustbin list. Deletes and restores carry a result code and
 * the row position to remove, and the click methods carry a string resource to show as a toast.
 */
package com.obreria.wuji.view.dustbin;

import com.obreria.wuji.model.Diary;

import app.mvp.ListPageView;

public interface DustbinView extends ListPageView<DustbinPresenter, Diary> {

    void onDiaryDeleted(int result, int position);

    void onDiaryRestored(int result, int position);

    void onItemClicked(int strRes, int position);

    void onItemDoubleClicked(int strRes, int position);
}
