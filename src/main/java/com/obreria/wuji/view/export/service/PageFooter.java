package com.obreria.wuji.view.export.service;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.b_2;
import com.itextpdf.text.pdf.g3_2;
import com.itextpdf.text.pdf.j3_2;
import com.itextpdf.text.pdf.k_2;
import com.itextpdf.text.pdf.p2_2;
import com.itextpdf.text.pdf.r0_2;
import com.itextpdf.text.y_2;
import com.itextpdf.text.z_2;

import java.io.IOException;

class PageFooter extends p2_2 {
    private String footerText = "";
    private g3_2 template;
    private int fontSize = 14; //字号
    /**
     * Fonts are created lazily on the first page end. If creation fails, font stays null.
     */
    private z_2 textColor = y_2.k;
    private b_2 baseFont = null;
    private Font font = null;

    //页脚
    @Override
    public void c(j3_2 writer, com.itextpdf.text.g_2 document) {
        try {
            if (baseFont == null) {
                baseFont = b_2.d("STSong-Light", "UniGB-UCS2-H", false);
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
        k_2.T(writer.V(),
                0,
                new Phrase(footerText, font),
                document.l(),
                20 + document.r(),
                0);

        //写入页码
        int currentPage = writer.j0() - 1;
        // No page number is drawn when the computed number is 0.
        if (currentPage == 0) {
            return;
        }
        String pageNumber = String.valueOf(currentPage);
        Phrase pageNumText = new Phrase(pageNumber, font);
        float textLen = baseFont.x(pageNumber, fontSize);
        //写入模板，指定位置
        r0_2 cb = writer.V();
        // The number's measured width is subtracted before halving, so the text is centred on the
        // page's midline.
        float xText = (document.q() + document.o() + document.n() - document.l() - textLen) / 2;
        float yText = document.i() - 50;
        k_2.T(cb,
                1,
                pageNumText,
                xText,
                yText,
                0);
        // The template is placed at the same midline, 50 units below the reference edge.
        cb.j(template, (document.q() + document.o() + document.n() - document.l()) / 2, document.i() - 50);
    }

    //关闭文档时，关闭模板，close时调用
    @Override
    public void f(j3_2 writer, com.itextpdf.text.g_2 document) {
        // Runs once at close. It relies on baseFont having been set by an earlier page end.
        template.r();
        template.Q0(baseFont, fontSize);
        template.L();
        template.A();
    }

    //打开文档时，定义模板，开启文档时调用
    @Override
    public void b(j3_2 writer, com.itextpdf.text.g_2 document) {
        // A 50x50 template is reserved when the document opens and filled in only when it closes.
        template = writer.V().G(50, 50);
    }
}
