// Stand-in for com.github.barteksc:android-pdf-viewer's PDFView. The library renders pages with a
// native pdfium build that does not load on the JVM, so this is a plain view: load() counts the
// document's pages (with OpenPDF's PdfReader), shows "page / count" as text and tells the page-change
// listener the default page and the count. An unreadable file shows nothing and tells nobody.
// Only the members the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;

public class PDFView extends TextView {
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Space between pages in dp; one page is shown at a time here, so it changes nothing. */
        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public void load() {
            pageCount = 0;
            setText(null);
            try {
                PdfReader reader = new PdfReader(file.getPath());
                pageCount = reader.getNumberOfPages();
                reader.close();
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "load pdf error", e);
                return;
            }
            int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
            setText((page + 1) + " / " + pageCount);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }
}
