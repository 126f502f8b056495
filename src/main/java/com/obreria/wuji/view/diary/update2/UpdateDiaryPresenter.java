package com.obreria.wuji.view.diary.update2;

/**
 * Has no methods; UpdateDiaryView is bound to it.
 */
public interface UpdateDiaryPresenter {
}
