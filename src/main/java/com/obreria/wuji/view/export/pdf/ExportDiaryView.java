/*
 * Renders one diary inside a scroll view: its date, weekday and time, optional address, weather
 * icon and HTML content. It then turns that rendering into a multi-page PDF. Filling the view with
 * setDiary or setExportDiary loads the HTML, and one second after the web page finishes a
 * registered LayoutFinishListener is told. exportToPdf reads the first child's measured height and
 * a bitmap snapshot of it, so the content must be laid out first. It cuts the snapshot into
 * A4-shaped pages, moving each cut up to a blank row found by pixel sampling, appends the diary's
 * images after the text, and writes the file under the public DCIM directory.
 */
package com.obreria.wuji.view.export.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.ExportDiary;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.widget.h5.RichWebView;

import app.util.AppSettings;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.DiaryContentUtil;
import app.util.IoUtils;
import util.ToastUtils;
import app.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ExportDiaryView extends NestedScrollView {

    /**
     * Both paddings are converted from dp once, when the class loads: 20dp on each side and 28dp
     * at top and bottom, for example 60 and 84 px at density 3.
     */
    private static final int sidePadding = DensityUtils.dp2px(WuJiApplication.getInstance(), 40 / 2);                               //左右内边距
    private static final int verticalPadding = DensityUtils.dp2px(WuJiApplication.getInstance(), 56 / 2);                             //上下内边距
    private TextView addressText;
    private ImageView weatherImage;
    private LinearLayout addressLayout;
    private RichWebView contentWebView;
    private TextView yearText;
    private TextView weekText;
    private TextView dayText;
    private LayoutFinishListener layoutFinishListener;
    private Diary diary;
    /**
     * 12dp band at the top of every text page; drawPageNumber fills it and the content is drawn
     * below it.
     */
    private int pageMargin = DensityUtils.dp2px(WuJiApplication.getInstance(), 6 * 2);              //页面间隔高度
    private int pageHeight;                                                                          //A4 页面高度
    private int pageWidth;                                                                           //页面宽度
    private int pageTotalHeight;                                                                     //页面高度+间隔
    /**
     * Running counter shared by exportToPdf, which resets it, and drawMediaChildren, which keeps
     * advancing it for image pages.
     */
    private int pageNumber;                                                                          //页码

    public ExportDiaryView(Context context) {
        this(context, null);
    }

    public ExportDiaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Fills the top pageMargin band with the text paint, then centres the number horizontally at
     * verticalPadding/3 above the page bottom. It runs after exportToPdf increments pageNumber, so
     * the first page shows 1; pages added by drawMediaChildren get no number. For pageWidth 1080
     * and a 20 px wide label the text starts at x 530.
     */
    private void drawPageNumber(PdfDocument.Page page) {
        if (pageMargin == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtils.dp2px(WuJiApplication.getInstance(), 14));
        paint.setColor(0xff333333);
        Rect rect = new Rect(0, 0, pageWidth, pageMargin);
        page.getCanvas().drawRect(rect, paint);
        page.getCanvas().drawText(String.valueOf(pageNumber), pageWidth / 2 - paint.measureText(String.valueOf(pageNumber)) / 2, pageTotalHeight - verticalPadding / 3, paint);
    }


    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_export_diary_view, this, true);
        yearText = findViewById(R.id.year_text);
        weekText = findViewById(R.id.week_text);
        dayText = findViewById(R.id.day_text);
        addressText = findViewById(R.id.address_text);
        weatherImage = findViewById(R.id.weather_image);
        addressLayout = findViewById(R.id.address_layout);
        contentWebView = findViewById(R.id.content_web_view);
        contentWebView.setPageFinishListener(this::scheduleLayoutFinished);
    }


    private void notifyLayoutFinished() {
        final LayoutFinishListener listener = layoutFinishListener;
        if (listener == null) {
            return;
        }
        listener.onFinish();
    }

    /**
     * Notification comes 1000 ms after the page finishes. The listener is checked now and again
     * when the delay ends, so a listener that is null at page finish gets nothing for that page,
     * and clearing it during the delay cancels the call.
     */
    private void scheduleLayoutFinished() {
        LayoutFinishListener listener = layoutFinishListener;
        if (listener == null) {
            return;
        }
        postDelayed(this::notifyLayoutFinished, 1000);
    }

    /**
     * True when at least two of the three 0–255 channels are 255: (255,255,0) and (200,255,255)
     * count as white, (255,200,200) does not.
     */
    private static boolean isWhitePixel(int red, int green, int blue) {
        if (red < 255 && green < 255) {
            return false;
        }

        if (red < 255 && blue < 255) {
            return false;
        }

        return blue >= 255 || green >= 255;
    }

    /**
     * Draws the diary's images after the text, starting on the still-open last text page at topY,
     * and finishes every page it uses. A null page returns at once with nothing finished; a diary
     * with no media just finishes the page.
     */
    private void drawMediaChildren(PdfDocument pdfDocument, PdfDocument.Page page, int pageWidth, int pageHeight, int topY) {

        if (page == null) {
            return;
        }

        if (diary.getMediaChildren() == null || diary.getMediaChildren().size() == 0) {
            pdfDocument.finishPage(page);
            return;
        }
        for (MediaChildren mediaChildren : diary.getMediaChildren()) {
            // Items with media type 2 are not drawn.
            if (mediaChildren.getMediaType() == 2) {
                continue;
            }
            String path = DiaryContentUtil.getFileNameFromUrl(mediaChildren.getQnUrl());
            // A missing file is cached once; if it is still not cached afterwards, the item is
            // skipped without opening a page.
            if (!DiaryContentUtil.isImageCached(path)) {
                DiaryContentUtil.cacheMediaFile(mediaChildren);
            }
            if (!DiaryContentUtil.isImageCached(path)) {
                continue;
            }
            if (page == null) {
                page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create());
                pageNumber++;
            }

            int endY = drawMediaChild(pdfDocument, page, mediaChildren, pageWidth, pageHeight, topY);
            // 0 means drawMediaChild refused the lower half of this page, so the image moves to a
            // new page and is drawn 28dp from the top.
            if (endY == 0) {
                int topY2 = DensityUtils.dp2px(WuJiApplication.getInstance(), 28);
                pdfDocument.finishPage(page);
                pageNumber++;
                page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create());
                endY = drawMediaChild(pdfDocument, page, mediaChildren, pageWidth, pageHeight, topY2);
            }

            // Once an image ends below mid-page or in the bottom padding, the page is closed and
            // the next image starts at verticalPadding on a new page; otherwise the next image
            // continues at endY.
            topY = verticalPadding;
            if (endY > pageHeight - verticalPadding) {
                pdfDocument.finishPage(page);
                page = null;
                continue;
            }

            if (endY > (pageHeight / 2)) {
                pdfDocument.finishPage(page);
                page = null;
                continue;
            }

            topY = endY;
        }

        if (page != null) {
            pdfDocument.finishPage(page);
        }
    }

    /**
     * Fits the cached image, keeping its aspect ratio, into maxWidth (page width less both side
     * paddings) by maxHeight (space below topY less the bottom padding), and draws it centred at
     * topY. Returns the new bottom y, 0 to ask for a new page, or topY when the thumbnail cannot
     * be loaded.
     */
    private int drawMediaChild(PdfDocument pdfDocument, PdfDocument.Page page, MediaChildren mediaChildren, int pageWidth, int pageHeight, int topY) {
        String path = DiaryContentUtil.getFileNameFromUrl(mediaChildren.getQnUrl());

        int width, height;

        int[] hw = DiaryContentUtil.getImageSize(path);

        int w = hw[0];
        int h = hw[1];
        int maxHeight = pageHeight - topY - verticalPadding;
        int maxWidth = pageWidth - sidePadding * 2;
        // Portrait and square images are enlarged to maxWidth when that fits and are otherwise
        // fitted to maxHeight: 300×400 with maxWidth 600 and maxHeight 1000 becomes 600×800, and
        // with maxHeight 500 it becomes 375×500.
        if (h >= w) {
            if (h <= maxHeight) {
                if (w <= maxWidth) {
                    height = (int) (maxWidth / (float) w * h);
                    if (height > maxHeight) {
                        width = (int) ((float) w / h * maxHeight);
                        height = maxHeight;
                    } else {
                        width = maxWidth;
                    }

                } else {
                    width = maxWidth;
                    height = (int) ((float) maxWidth / w * h);
                }

            } else {
                if (w <= maxWidth) {
                    width = (int) ((float) w / h * maxHeight);
                    height = maxHeight;
                } else {
                    width = (int) ((float) w / h * maxHeight);
                    if (width <= maxWidth) {
                        height = maxHeight;
                    } else {
                        width = maxWidth;
                        height = (int) (maxWidth / (float) w * h);
                    }
                }
            }

        } else {
            // Landscape images are never enlarged; they shrink only when wider than maxWidth or
            // taller than maxHeight. For example, 1200×600 with maxWidth 600 becomes 600×300.
            width = w;
            height = h;
            if (w > maxWidth) {
                height = (int) (maxWidth / (float) w * h);
                if (height <= maxHeight) {
                    width = maxWidth;
                } else {
                    width = (int) ((float) w / h * maxHeight);
                    height = maxHeight;
                }
            }
            if (height > maxHeight) {
                width = (int) ((float) w / h * maxHeight);
                height = maxHeight;
            }
        }

        // Once topY plus the bottom padding reaches half the page, images narrower than a third of
        // the page or taller than wide are refused with 0; with pageWidth 1080, a 300 px wide
        // image there is refused.
        if (topY + verticalPadding >= pageHeight / 2) {
            if (width < pageWidth / 3 || height > width) {
                return 0;
            }

        }

        Bitmap bitmap = DiaryContentUtil.loadThumbnail(DiaryContentUtil.getFileNameFromUrl(mediaChildren.getQnUrl()), width, height);
        if (bitmap == null) {
            return topY;
        }
        // Centres horizontally: pageWidth 1080 and width 600 give sx 240.
        int sx = pageWidth / 2 - width / 2;
        page.getCanvas().drawBitmap(bitmap,
                new Rect(0, 0, width, height),
                new Rect(sx, topY, sx + width, height + topY), new Paint(Paint.ANTI_ALIAS_FLAG));

        // Leaves half the vertical padding as a gap: topY 500, height 600 and padding 84 give
        // 1142.
        return topY + verticalPadding / 2 + height;
    }


    /**
     * Scans upward from the slice bottom, one dp per step for at most 50 steps, sampling 42 pixels
     * per row. Returns the y of the first row whose 42 samples are all white, or 0 when there is
     * none, in which case the caller keeps the full slice.
     */
    private static int findContentBottom(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int drawHeight = 1;
        int dpHeight = DensityUtils.dp2px(WuJiApplication.getInstance(), drawHeight);
        // Spacing is width/84, so samples sit at num, 2·num … 42·num: for width 1080 that is x 12
        // to 504. A bitmap under 84 px wide gives 0, so every sample reads column 0.
        int num = width / 42 / 2;    //采样点间距
        int blankCount = 0;          //本行连续空白点数
        for (int y = 0; y < 50; y++) {//自底向上最多查找 50 行

            for (int x = 0; x < 42; x++) {//每行取 42 个采样点
                int color = bitmap.getPixel(num * x + num, height - dpHeight - dpHeight * y);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                if (isWhitePixel(red, green, blue)) {
                    blankCount++;
                } else {
                    break;
                }
            }
            if (blankCount == 42) {
                return height - dpHeight - (dpHeight * y);
            }
            blankCount = 0;
        }
        return 0;
    }

    /**
     * Unparsable create dates show "??" in all three date fields. The address row is hidden when
     * the address is empty or the address setting is off. The weather icon shows only for codes 1
     * to 10 and is loaded by the resource name icon_weather_<code>. Only this setter stores the
     * diary, which drawMediaChildren later reads for images.
     */
    public void setDiary(Diary diary) {
        Date date = DateUtil.parseFullTime(diary.getCreateDate());
        this.diary = diary;
        if (date != null) {
            yearText.setText(DateUtil.formatDate(date));
            dayText.setText(DateUtil.formatHourMinuteDate(date));
            weekText.setText(DateUtil.formatWeekdayDate(date));

        } else {
            yearText.setText("??");
            dayText.setText("??");
            weekText.setText("??");
        }
        addressText.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? GONE : VISIBLE);

        if (!AppSettings.getInstance().isShowAddress()) {
            addressLayout.setVisibility(GONE);
        }

        contentWebView.setHtmlOnly(DiaryContentUtil.toHtmlContent(diary));
        int weatherCode = diary.getWeather();
        if (weatherCode <= 0 || weatherCode > 10) {
            weatherImage.setVisibility(GONE);
        } else {
            weatherImage.setVisibility(VISIBLE);
            weatherImage.setImageResource(getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weatherCode, null, null));
        }

    }

    /**
     * Same header filling as setDiary, but from an ExportDiary and its export HTML; it leaves the
     * diary field unchanged, so images drawn at export come from whatever setDiary last stored.
     */
    public void setExportDiary(ExportDiary diary) {
        Date date = DateUtil.parseFullTime(diary.getCreateDate());

        if (date != null) {
            yearText.setText(DateUtil.formatDate(date));
            dayText.setText(DateUtil.formatHourMinuteDate(date));
            weekText.setText(DateUtil.formatWeekdayDate(date));

        } else {
            yearText.setText("??");
            dayText.setText("??");
            weekText.setText("??");
        }
        addressText.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? GONE : VISIBLE);

        if (!AppSettings.getInstance().isShowAddress()) {
            addressLayout.setVisibility(GONE);
        }

        contentWebView.setHtmlOnly(DiaryContentUtil.toExportHtmlContent(diary));
        int weatherCode = diary.getWeather();
        if (weatherCode <= 0 || weatherCode > 10) {
            weatherImage.setVisibility(GONE);
        } else {
            weatherImage.setVisibility(VISIBLE);
            weatherImage.setImageResource(getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weatherCode, null, null));
        }

    }

    public RichWebView getEditContent() {
        return contentWebView;
    }

    /**
     * Set this before the web page finishes, since scheduleLayoutFinished checks the listener at
     * that moment.
     */
    public void setLayoutDataFinishListener(LayoutFinishListener listener) {
        this.layoutFinishListener = listener;
    }

    /**
     * Each text page holds capturePageHeight pixels of content between the top and bottom padding,
     * below the pageMargin band. All pages but the last are finished in the loop; the last stays
     * open for drawMediaChildren to finish. The document is closed on every path afterwards.
     */
    public void exportToPdf() {
        int currentWidth = DensityUtils.getScreenWidth(WuJiApplication.getInstance());
        pageWidth = currentWidth;
        // Integer division happens first: a 1080 px screen gives 1080/210 = 5, then 5 × 297 = 1485
        // px.
        pageHeight = currentWidth / 210 * 297;
        pageTotalHeight = pageHeight + pageMargin;

        int capturePageHeight = pageHeight - verticalPadding * 2;            //去除top padding and bottom padding
        int totalHeight = getChildAt(0).getMeasuredHeight();
        // Full pages, plus one for a remainder of 50 px or more: with capture height 1317 and 3000
        // px of content, 3000/1317 = 2 remainder 366, so 3 pages. A remainder under 50 px adds no
        // page.
        int generatePageNumber = (int) ((totalHeight / capturePageHeight));
        if (totalHeight % capturePageHeight >= 50) {
            generatePageNumber = generatePageNumber + 1;
        }


        Bitmap content = BitmapUtils.createBitmap(getChildAt(0));
        PdfDocument document = new PdfDocument();
        PdfDocument.Page firstPage = null;
        int y = 0;
        int offset = 0;
        int contentBottom = verticalPadding + pageMargin;
        pageNumber = 0;
        // generatePageNumber is re-read on every pass, because trimming a slice can raise it.
        for (int i = 0; i < generatePageNumber; i++) {
            //start new page
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageTotalHeight, pageNumber).create();
            pageNumber++;
            firstPage = document.startPage(pageInfo);

            drawPageNumber(firstPage);
            Bitmap newBitmap;
            int rowOffset = 0;          //y offset
            // y is the nominal start i × capturePageHeight and offset is the height trimmed so
            // far, so each slice starts at y − offset, where the previous slice ended.
            if (y - offset + capturePageHeight <= content.getHeight()) {
                newBitmap = Bitmap.createBitmap(content, 0, y - offset, content.getWidth(), capturePageHeight);
                int bottom = findContentBottom(newBitmap);

                // When a blank row is found, the slice stops there; the trimmed rowOffset is added
                // to offset and the page count is recomputed from totalHeight + offset. For a
                // bottom of 1200 out of 1317, rowOffset is 117.
                if (bottom != 0) {
                    newBitmap = Bitmap.createBitmap(content, 0, y - offset, content.getWidth(), bottom);
                    rowOffset = capturePageHeight - bottom;
                    offset += rowOffset;
                    generatePageNumber = (totalHeight + offset) / capturePageHeight;
                    if ((totalHeight + offset) % capturePageHeight >= 50) {
                        generatePageNumber = generatePageNumber + 1;
                    }
                }
            } else {
                newBitmap = Bitmap.createBitmap(content, 0, y - offset, content.getWidth(), content.getHeight() - y + offset);
            }

            // A trimmed slice is shifted down by rowOffset, so its lower edge still lands at the
            // bottom of the capture area.
            firstPage.getCanvas().drawBitmap(newBitmap, 0, verticalPadding + rowOffset + pageMargin, new Paint(Paint.ANTI_ALIAS_FLAG));
            y = y + capturePageHeight;
            // Where content ends on this page; after the loop it tells drawMediaChildren where the
            // first image may start on the last page.
            contentBottom = verticalPadding + rowOffset + newBitmap.getHeight() + pageMargin;
            if (i < generatePageNumber - 1) {
                document.finishPage(firstPage);
            }
        }

        drawMediaChildren(document, firstPage, pageWidth, pageTotalHeight, contentBottom);

        File file;
        FileOutputStream fos = null;
        try {
            // Writes to a PDFTest folder under the public DCIM directory, creating it if needed,
            // as <currentTimeMillis>.pdf.
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/PDFTest/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String name = System.currentTimeMillis() + ".pdf";
            file = new File(directory.getAbsolutePath() + "/" + name);
            fos = new FileOutputStream(file);
            document.writeTo(fos);

            ToastUtils.show(getContext(), "导出成功");

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(getContext(), "导出失败" + e.getMessage());
        } finally {
            IoUtils.closeQuietly(fos);
            document.close();
        }
    }


    /**
     * Called on the UI thread, through postDelayed, one second after the content page finishes.
     */
    public interface LayoutFinishListener {
        void onFinish();
    }
}
