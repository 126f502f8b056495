/*
 * Declares the presenter operations the export screen calls: PDF export with a diary view (the
 * screen passes null), email export, and loading saved PDFs and categories.
 */
package com.obreria.wuji.view.export;

import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.view.export.pdf.ExportDiaryView;

/**
 * What the export screen asks its presenter for.
 */
public interface ExportModel {
    void exportPdf(DiaryCategory category, String startDate, String endDate, ExportDiaryView webView);

    void exportEmail(DiaryCategory category, String startDate, String endDate);

    void loadPdfs();

    void loadCategories();
}
