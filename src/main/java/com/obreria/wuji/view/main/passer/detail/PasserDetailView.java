/*
 * Callbacks the presenter uses to send the screen the loaded detail, error text, and the success
 * messages for praise, collect, report and cancel-collect.
 */
package com.obreria.wuji.view.main.passer.detail;

import com.obreria.wuji.model.PasserDetail;

import app.mvp.ItemBinder;

public interface PasserDetailView extends ItemBinder<PasserDetailPresenter> {
    void showPasserDetail(PasserDetail userAction);

    void showError(String message);

    void showPraiseSuccess(String message);

    void showCollectSuccess(String message);

    void showReportSuccess(String message);

    void showCancelCollectSuccess(String message);
}
