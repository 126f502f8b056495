/*
 * Callback contract that ExportActivity implements, so the presenter can deliver categories, saved
 * PDFs, email export success, and errors as a resource id or as text.
 */
package com.obreria.wuji.view.export;

import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.PDF;

import java.util.List;

import app.mvp.ItemBinder;

public interface ExportView extends ItemBinder<ExportModel> {
    void showCategories(List<DiaryCategory> categories);

    void showExportError(int errorMsg);

    void showErrorMessage(String error);

    void showPdfList(List<PDF> pdfs);

    void onExportSuccess(String word);
}
