/*
 * Draws a footer line and a centred page number at the end of every page of the export PDF.
 * onOpenDocument must run first because it creates the 50x50 template that onEndPage places on
 * each page and onCloseDocument finishes. The CJK base font and the 14-point font are created
 * lazily on the first page end and then reused.
 */
package com.obreria.wuji.view.export.service;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.io.IOException;

class PageFooter extends PdfPageEventHelper {
    private String footerText = "";
    private PdfTemplate template;
    private int fontSize = 14; //字号
    private Rectangle textColor = PageSize.A4;
    private BaseFont baseFont = null;
    private Font font = null;

    //页脚
    @Override
    public void onEndPage(PdfWriter writer, com.lowagie.text.Document document) {
        // If font creation fails, the error is only printed, and font and baseFont stay null for
        // the drawing below.
        try {
            if (baseFont == null) {
                baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
            }
            if (font == null) {
                font = new Font(baseFont, fontSize, 0);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //页脚文字
        ColumnText.showTextAligned(writer.getDirectContent(),
                0,
                new Phrase(footerText, font),
                document.left(),
                20 + document.top(),
                0);

        //写入页码
        int currentPage = writer.getPageNumber() - 1;
        if (currentPage == 0) {
            return;
        }
        String pageNumber = String.valueOf(currentPage);
        Phrase pageNumText = new Phrase(pageNumber, font);
        float textLen = baseFont.getWidthPoint(pageNumber, fontSize);
        //写入模板，指定位置
        PdfContentByte cb = writer.getDirectContent();
        // The text is drawn with centre alignment at the page's midline.
        float xText = (document.rightMargin() + document.right() + document.leftMargin() - document.left()) / 2;
        float yText = document.bottom() - 50;
        ColumnText.showTextAligned(cb,
                1,
                pageNumText,
                xText,
                yText,
                0);
        // The template is placed at the same point as the page number on every numbered page.
        cb.addTemplate(template, (document.rightMargin() + document.right() + document.leftMargin() - document.left()) / 2, document.bottom() - 50);
    }

    //关闭文档时，关闭模板，close时调用
    @Override
    public void onCloseDocument(PdfWriter writer, com.lowagie.text.Document document) {
        // Runs when the document closes, after all pages have been drawn, and sets the template's
        // font state.
        template.beginText();
        template.setFontAndSize(baseFont, fontSize);
        template.endText();
        template.closePath();
    }

    //打开文档时，定义模板，开启文档时调用
    @Override
    public void onOpenDocument(PdfWriter writer, com.lowagie.text.Document document) {
        // Called by the writer when the document opens, before any onEndPage.
        template = writer.getDirectContent().createTemplate(50, 50);
    }
}
