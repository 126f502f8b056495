// Stand-in for com.github.barteksc:android-pdf-viewer (see PDFView): told the shown page and the
// page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
