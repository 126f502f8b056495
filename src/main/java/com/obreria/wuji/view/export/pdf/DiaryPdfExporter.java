/*
 * Builds a PDF of the user's diaries for a date range and an optional category. A worker thread
 * fetches and decrypts the diary list from the server and caches each diary's media. The UI-thread
 * side then adds an author page and, one diary at a time, loads the diary into ExportDiaryView,
 * slices the view's bitmap into pages and adds its media images below the text. Finally it writes
 * the file and records it in the local database. Progress and errors go out as ExportProgress
 * events on EventBus and the outcome goes to the ExportCallback; document and pageNumber are
 * shared by every drawing step, so pages must be started and finished strictly in order.
 */
package com.obreria.wuji.view.export.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.ExportDiary;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.export.ExportBean;
import com.obreria.wuji.view.export.ExportProgress;
import com.obreria.wuji.widget.media.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;

import contract.ExportCallback;

import com.obreria.wuji.fresh.DatabaseManager;

import org.greenrobot.eventbus.EventBus;

import app.util.AesCipher;
import app.util.AppSettings;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.DiaryContentUtil;
import app.util.FileUtils;
import app.util.IoUtils;
import app.util.BitmapUtils;

/**
 * One instance serves one export, because the PdfDocument is closed once it has been written.
 */
final class DiaryPdfExporter {

    private final PdfDocument document = new PdfDocument();
    private final String startDate;
    private final String endDate;
    private final UserInfo user;
    private final ExportCallback callback;
    private final DiaryCategory category;
    private final ExportDiaryView view;
    private String createDate;
    /**
     * Height of the dark band drawn at the top of each page; it is also added twice to the diary
     * page height and forms part of the top and bottom offsets.
     */
    private final static int margin = DensityUtils.dp2px(WuJiApplication.getInstance(), 12f);
    /**
     * Horizontal inset on each side that limits media width, which is the page width minus twice
     * this value.
     */
    private final static int padding = DensityUtils.dp2px(WuJiApplication.getInstance(), 20f);
    private final int pageWidth;
    private final int paddingBottomPageHeight;
    private final int pageHeight;
    /**
     * Vertical gap above and below page content; media items are separated by half of it.
     */
    private static final int spacing = DensityUtils.dp2px(WuJiApplication.getInstance(), 28f);
    private int pageNumber = 0;
    /**
     * Static, and set by startExport before the worker thread starts; downloadMediaFile appends
     * file names directly to it, so it ends with a slash.
     */
    private static String imageCacheDir;

    private ExportDiary currentDiary;
    private List<ExportDiary> diaries;

    DiaryPdfExporter(ExportCallback callback, String startDate, String endDate,
                     DiaryCategory category, ExportDiaryView view) {
        this.callback = callback;
        this.startDate = startDate;
        this.endDate = endDate;
        this.category = category;
        this.view = view;
        this.user = AppSettings.getInstance().getUser();
        this.pageWidth = DensityUtils.getScreenWidth(WuJiApplication.getInstance());
        // Integer division runs first, so the A4 ratio is truncated: a 1080 px screen gives 1080 /
        // 210 = 5, then 5 * 297 = 1485 rather than about 1527.
        this.pageHeight = pageWidth / 210 * 297;
        // Diary pages use this taller height to leave room for the top band and the page number;
        // the author page uses the plain pageHeight.
        this.paddingBottomPageHeight = pageHeight + margin * 2;
    }

    /**
     * Runs from the view's layout-finished listener. Rendering happens before the next diary is
     * loaded, so this diary's bitmap is captured while it is still in the view; the 1 ms post
     * starts the next step as a new message rather than nesting it inside the listener call.
     */
    private void onDiaryLayoutDone(int current) {
        renderDiary(currentDiary, current);
        view.postDelayed(() -> DiaryPdfExporter.this.exportNextDiary(current), 1L);
    }

    /**
     * Scales the image to fit a box that runs from offsetTop down to the page bottom (less spacing
     * and margin) and across the page width less padding on both sides, keeping its aspect ratio.
     * Images smaller than the box are scaled up. Returns the offset below the drawn image, returns
     * offsetTop unchanged if no thumbnail loads, or returns 0 to ask the caller for a new page.
     */
    private int drawMediaItem(PdfDocument.Page page, MediaChildren item, int w, int h,
                              int offsetTop) {
        final String name = DiaryContentUtil.getFileNameFromUrl(item.getQnUrl());
        final int[] imageSize = DiaryContentUtil.getImageSize(name);
        int width, height;
        final int imageWidth = imageSize[0];
        final int imageHeight = imageSize[1];
        final float imageHeightF = imageHeight;
        final float imageWidthF = imageWidth;
        // Example: h = 1600, offsetTop = 400, spacing = 84 and margin = 36 give maxHeight = 1600 -
        // 400 - 84 - 36 = 1080.
        final int maxHeight = h - offsetTop - spacing - margin;
        final int maxWidth = w - padding * 2;

        // Portrait or square images. Example: an 800x1600 image in a 1000x1200 box is too tall but
        // not too wide, so its height becomes 1200 and its width 800 / 1600 * 1200 = 600.
        if (imageHeight >= imageWidth ) {
            if (imageHeight > maxHeight) {
                // 图片height超过最大显示height, 且图片width大于最大显示width
                if (imageWidth > maxWidth) {
                    int tempWidth = (int) (imageWidthF / imageHeightF * maxHeight);
                    if (tempWidth <= maxWidth) {
                        width = tempWidth;
                        height = maxHeight;
                    } else {
                        float scale = maxWidth / imageWidthF;
                        height = (int) (imageHeightF * scale);
                        width = maxWidth;
                    }
                }
                // 图片height超过最大显示height, 但图片width小于或等于最大显示width
                else {
                    height = maxHeight;
                    width = (int) (imageWidthF / imageHeightF * maxHeight);
                }
            }
            // 图片height小于或等于最大显示height
            else {
                if (imageWidth > maxWidth) {
                    width = maxWidth;
                    float scale = maxWidth / imageWidthF;
                    height = (int) (imageHeightF * scale);
                }
                // 图片height小于或等于最大显示height, 图片width小于或等于最大显示width
                else {
                    int tempHeight = (int) (maxWidth / imageWidthF * imageHeightF);
                    // 按最大显示width缩放后height超过最大显示height
                    if (tempHeight > maxHeight) {
                        width = (int) (imageWidthF / imageHeightF * maxHeight);
                        height = maxHeight;
                    }
                    else {
                        width = maxWidth;
                        height = tempHeight;
                    }
                }
            }
        }
        else {
            // 图片width大于最大显示width
            if (imageWidth > maxWidth) {
                // Landscape example: a 2000x1000 image in a 1000x800 box gets width 1000 and scale
                // 0.5, so its height of 500 fits and the result is 1000x500.
                width = maxWidth;
                float scale = maxWidth / imageWidthF;
                int tempHeight = (int) (imageHeightF * scale);
                if (tempHeight > maxHeight) {
                    height = maxHeight;
                    width = (int) (imageWidthF / imageHeightF * maxHeight);
                } else {
                    height = tempHeight;
                }
            }
            // 图片width小于或等于最大显示width
            else {
                int tempHeight = (int) (maxWidth / imageWidthF * imageHeightF);
                if (tempHeight > maxHeight) {
                    width = (int) (imageWidthF / imageHeightF * maxHeight);
                    height = maxHeight;
                }
                else {
                    width = maxWidth;
                    height = tempHeight;
                }
            }
        }

        // In the lower half of a page, narrow images (under a third of the page width) and images
        // that are still portrait after scaling are rejected with 0. They then start on a fresh
        // page with the full height available.
        if (offsetTop + spacing >= pageHeight / 2) {
            if (width < w / 3 || height > width) {
                return 0;
            }
        }

        Bitmap bmp = DiaryContentUtil.loadThumbnail(
                DiaryContentUtil.getFileNameFromUrl(item.getQnUrl()), width, height);

        // A failed thumbnail leaves the offset unchanged, so the item is skipped without any gap.
        if (bmp == null) {
            return offsetTop;
        }

        // Centred horizontally; the source rect takes the thumbnail as width x height pixels.
        int offsetLeft = w / 2 - width / 2;
        page.getCanvas().drawBitmap(bmp, new Rect(0, 0, width, height),
                new Rect(offsetLeft, offsetTop, offsetLeft + width, offsetTop + height),
                new Paint(Paint.ANTI_ALIAS_FLAG));
        // The next item starts half a spacing below this one.
        offsetTop += (spacing / 2) + height;
        return offsetTop;
    }

    /**
     * Continues on the diary's last text page, which arrives still open, and finishes it; each
     * page it opens it also finishes. h is the padded page height.
     */
    private void drawDiaryMedia(ExportDiary diary, PdfDocument.Page lastPage, final int w,
                                final int h, int offsetTop) {

        // lastPage is null only when renderDiary made no pages, for example for a zero-height
        // view.
        if (lastPage == null) {
            return;
        }

        if (diary.getMedialist() == null || diary.getMedialist().size() == 0) {
            document.finishPage(lastPage);
            return;
        }

        final List<MediaChildren> mediaList = diary.getMedialist();
        PdfDocument.Page page = lastPage;

        for (MediaChildren item : mediaList) {
            // Type 2 items are never drawn here, which matches downloadMediaFile never caching
            // them.
            if (item.getMediaType() == 2) {
                continue;
            }
            // 跳过下载失败的媒体
            String name = DiaryContentUtil.getFileNameFromUrl(item.getQnUrl());
            // Retries caching any item the worker-thread download did not store; items still
            // uncached are skipped.
            if (!DiaryContentUtil.isImageCached(name)) {
                DiaryContentUtil.cacheMediaFile(item);
            }
            if (!DiaryContentUtil.isImageCached(name)) {
                continue;
            }
            // A null page means the previous page was closed after an image ended past its middle.
            if (page == null) {
                PdfDocument.PageInfo.Builder builder = new PdfDocument.PageInfo.Builder
                        (w, h, pageNumber);
                PdfDocument.PageInfo pageInfo = builder.create();
                page = document.startPage(pageInfo);
                drawPageNumber(page);
                pageNumber++;
            }
            offsetTop = drawMediaItem(page, item, w, h, offsetTop);
            // 无法显示在上一页
            if (offsetTop == 0) {
                // A 0 means drawMediaItem rejected the item at this offset; the page is closed and
                // the same item is drawn again at the top of a new page.
                final int nextTop = spacing + margin;
                document.finishPage(page);
                PdfDocument.PageInfo.Builder builder = new PdfDocument.PageInfo.Builder(w, h,
                        pageNumber);
                PdfDocument.PageInfo pageInfo = builder.create();
                page = document.startPage(pageInfo);
                drawPageNumber(page);
                drawPageNumber(page);
                pageNumber++;
                offsetTop = drawMediaItem(page, item, w, h, nextTop);
            }
            // Any image that ends below the middle of the page closes that page. The next image
            // opens a new page and starts at spacing + margin.
            if (offsetTop > h - spacing) {
                offsetTop = spacing + margin;
                document.finishPage(page);
                page = null;
            }
            else if (offsetTop > h / 2) {
                offsetTop = spacing + margin;
                document.finishPage(page);
                page = null;
            }
        }
        // Finishes the page still open after the last item.
        if (page != null) {
            document.finishPage(page);
        }
    }

    /**
     * createDate is set inside buildFilePath, so that call must stay before the PDF record is
     * filled. The document is closed in every case. A record is saved only if the write completed
     * and the file exists; if the write completed but no file exists, an empty PDF is reported.
     */
    private void writeDocument() {
        final String path = buildFilePath();

        FileOutputStream fos = null;
        PDF pdf;
        boolean written = false;
        try {
            File file = new File(path);
            fos = new FileOutputStream(file);
            document.writeTo(fos);
            written = true;
        } catch (IOException e) {
            // Here written stays false, so the finally block reports no success.
            e.printStackTrace();
            callback.onErrorMessage("导出错误");
        }
        finally {
            IoUtils.closeQuietly(fos);
            document.close();
            File temp = new File(path);
            if (written && temp.exists()) {
                pdf = new PDF();
                pdf.setName(temp.getName());
                pdf.setSize(String.format("%sKB", FileUtils.getFileSize(path) / 1000));
                // The count is the number of exported diaries, not the number of PDF pages.
                pdf.setCount(diaries.size());
                pdf.setCreateDate(createDate);
                pdf.setUserId(user.getId());
                DatabaseManager.getInstance().insert(pdf);
                callback.onExportSuccess(pdf);
            }
            else if (written) {
                callback.onExportSuccess(new PDF());
            }
        }
    }

    /**
     * Steps through diaries by index. Each call loads one diary into the view; its layout-finished
     * listener renders it and then calls back with index + 1, and the index past the end writes
     * the file. With 3 diaries, indices 0 to 2 render and 3 writes.
     */
    private void exportDiaryAt(int index) {
        if (index >= diaries.size()) {
            writeDocument();
        }
        else {
            currentDiary = diaries.get(index);
            // The listener is registered before the diary is handed to the view, so it is already
            // in place when layout completes.
            view.setLayoutDataFinishListener(() -> onDiaryLayoutDone(index));
            view.setExportDiary(currentDiary);
        }
    }

    /**
     * Captures the view's first child as one bitmap and cuts it into page-height slices, each
     * drawn below the top band. Where possible, slice ends move up to a white row so a line of
     * content is not split. The last page stays open for drawDiaryMedia, which gets the offset
     * just below the last slice.
     */
    private void renderDiary(ExportDiary diary, int current) {
        DensityUtils.runOnUiThread(() -> DiaryPdfExporter.this.postRenderProgress(current));

        final int pageContentHeight = pageHeight - spacing * 2;
        int viewHeight = view.getChildAt(0).getMeasuredHeight();
        // 预计view占用页数
        int pageCount = viewHeight / pageContentHeight;
        // Rounds the page count up: 3000 px of view at 1400 px per page gives 2 with remainder
        // 200, so 3 pages.
        final int remain = viewHeight % pageContentHeight;
        if (remain > 0) {
            pageCount++;
        }
        final Bitmap bitmap = BitmapUtils.createBitmap(view.getChildAt(0));
        int offsetTop = 0;
        int offsetBottom = spacing + margin;
        // 累计裁掉的底部空白高度
        int lastRemain = 0;
        PdfDocument.Page lastPage = null;
        for (int page = 0; page < pageCount; page++) {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth,
                    paddingBottomPageHeight, pageNumber).create();
            PdfDocument.Page pdfPage = document.startPage(pageInfo);
            lastPage = pdfPage;
            drawPageNumber(pdfPage);
            pageNumber++;
            Bitmap pageBitmap;
            int emptyHeight;
            // Source rows start at offsetTop - lastRemain, so strips trimmed off earlier pages are
            // drawn again at the top of the next one. If less than a full page of rows remains,
            // the rest is taken untrimmed.
            if (offsetTop - lastRemain + pageContentHeight > bitmap.getHeight()) {
                pageBitmap = Bitmap.createBitmap(bitmap, 0, offsetTop - lastRemain,
                        bitmap.getWidth(), bitmap.getHeight() - (offsetTop - lastRemain));
                emptyHeight = 0;
            } else {
                pageBitmap =  Bitmap.createBitmap(bitmap, 0, offsetTop - lastRemain,
                        bitmap.getWidth(), pageContentHeight);
                // findContentBottom returns the cut height, or 0 when it finds no white row near
                // the bottom; on 0 the full slice is kept.
                emptyHeight = findContentBottom(pageBitmap);
                if (emptyHeight != 0) {
                    pageBitmap = Bitmap.createBitmap(bitmap, 0, offsetTop - lastRemain,
                            bitmap.getWidth(), emptyHeight);
                    // Example: page content 1400 with a white row at 1370 gives a slice 1370 tall,
                    // drawn 30 px lower, and adds 30 to lastRemain.
                    emptyHeight = pageContentHeight - emptyHeight;
                    lastRemain += emptyHeight;
                }
            }
            // The slice is bottom-aligned, because the trimmed height pushes it down.
            pdfPage.getCanvas().drawBitmap(pageBitmap, 0, spacing + emptyHeight + margin, new Paint
                    (Paint.ANTI_ALIAS_FLAG));
            offsetBottom = spacing + emptyHeight + pageBitmap.getHeight() + margin;
            // Trimming can leave rows beyond the estimated page count, so the loop is extended by
            // one page while the next source start is still inside the bitmap.
            if (page == pageCount - 1
                    && offsetTop + pageContentHeight - lastRemain < bitmap.getHeight()) {
                pageCount++;
            }
            // Every page except the last is finished here.
            if (page < pageCount - 1) {
                document.finishPage(pdfPage);
            }
            offsetTop += pageContentHeight;
        }

        drawDiaryMedia(diary, lastPage, pageWidth, paddingBottomPageHeight, offsetBottom);
    }

    /**
     * Returns true exactly when at least two of r, g and b are at 255: (255,255,0) counts as
     * white, (255,0,0) does not.
     */
    private static boolean isWhitePixel(int r, int g, int b) {
        if (r >= 255 || g >= 255) {
            if (r >= 255 || b >= 255) {
                return b >= 255 || g >= 255;
            }
        }
        return false;
    }

    /**
     * Scans upward from one step above the bottom, one dp per row, for at most 50 rows, sampling
     * 42 columns per row. Returns the y of the first row whose samples are all white, or 0 if
     * there is none. Columns sit at multiples of w/84, from w/84 up to 42 * (w/84): for w = 1080,
     * space is 12 and the columns run from 12 to 504.
     */
    private static int findContentBottom(Bitmap bitmap) {
        final int h = bitmap.getHeight();
        final int w = bitmap.getWidth();
        final int step = DensityUtils.dp2px(WuJiApplication.getInstance(), 1f);
        final int space = w / 42 / 2;
        for (int y = 0; y < 50; y++) {
            int whiteCount = 0;
            for (int x = 0; x < 42; x++) {
                final int offset = y * step;
                int pixel = bitmap.getPixel(space * x + space, h - step - offset);
                if (isWhitePixel(Color.red(pixel), Color.green(pixel), Color.blue(pixel))) {
                    whiteCount++;
                }
                else {
                    // One non-white sample rejects the whole row.
                    break;
                }
            }
            if (whiteCount == 42) {
                // For y = 0 this is h - step, so an all-white bottom row trims only one step.
                return h - step - step * y;
            }
        }
        return 0;
    }

    /**
     * Runs on the worker thread and posts progress only for diaries that have media; current
     * counts from 1, as passed by runExport.
     */
    private void downloadDiaryMedia(int current, ExportDiary diary) {
        final List<MediaChildren> mediaList = diary.getMedialist();
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }
        DensityUtils.runOnUiThread(() -> DiaryPdfExporter.this.postDownloadProgress(current));
        for (MediaChildren item : mediaList) {
            downloadMediaFile(item);
        }
    }

    /**
     * Copies Glide's downloaded file into imageCacheDir under the URL's file name, unless a file
     * with that name already exists. Any exception is only printed, which leaves the item uncached
     * for drawDiaryMedia to retry.
     */
    private static void downloadMediaFile(MediaChildren item) {
        if (item.getMediaType() == 2) {
            return;
        }
        final String name = DiaryContentUtil.getFileNameFromUrl(item.getQnUrl());
        File cachedFile = new File(imageCacheDir + name);
        if (cachedFile.exists()) {
            return;
        }
        try {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL; get() blocks until the download
            // ends, which is why this runs on the worker thread.
            File file = (File) WuJiApplication.getGlideManager().download(item.getQnUrl())
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

            if (file == null || !file.exists()) {
                return;
            }
            Util.copyFile(file, cachedFile);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Paints a dark band of height margin across the top and the current pageNumber centred near
     * the bottom. Callers draw before incrementing pageNumber, so the label equals the page's
     * index: the author page has index 0 and the first diary page shows 1.
     */
    private void drawPageNumber(PdfDocument.Page page) {
        if (margin == 0) {
            return;
        }

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtils.dp2px(WuJiApplication.getInstance(), 14f));
        paint.setColor(0xFF333333);
        final Rect rect = new Rect(0, 0, pageWidth, margin);
        page.getCanvas().drawRect(rect, paint);

        final float offsetLeft = pageWidth / 2 - paint.measureText(String.valueOf(pageNumber)) /
                2;

        page.getCanvas().drawText(String.valueOf(pageNumber), offsetLeft, paddingBottomPageHeight
                - spacing / 3, paint);
    }

    /**
     * Opens, fills and finishes page 0 with "by" and the nickname; this page has the unpadded
     * height and no page number.
     */
    private void drawAuthorPage() {
        PdfDocument.PageInfo.Builder builder = new PdfDocument.PageInfo.Builder(pageWidth,
                pageHeight, pageNumber);
        PdfDocument.PageInfo pageInfo = builder.create();
        PdfDocument.Page page = document.startPage(pageInfo);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtils.dp2px(WuJiApplication.getInstance(), 18f));
        paint.setColor(0xFF333333);
        final Rect rect = new Rect(0, 0, pageWidth, margin);
        page.getCanvas().drawRect(rect, paint);

        final String s = "by" + user.getNickName();
        final float offsetLeft = pageWidth / 2 - paint.measureText(s) / 2;

        page.getCanvas().drawText(s, offsetLeft, paddingBottomPageHeight - spacing * 3, paint);
        document.finishPage(page);
        pageNumber++;
    }

    /**
     * Posts the start progress and begins the chain at index 0; an empty list stops here.
     */
    private void exportDiaries() {
        if (diaries == null || diaries.size() == 0) {
            return;
        }
        DensityUtils.runOnUiThread(DiaryPdfExporter::postExportStart);
        exportDiaryAt(0);
    }

    public void cleanup() {
    }

    /**
     * Network round trip on the worker thread. The request body is the device-info object plus the
     * date range and category ids, AES-encrypted; a null category sends -1 for both ids. Only a
     * decrypted result with isPass == 1 and a non-empty list fills diaries; every other outcome
     * reports an error and leaves diaries unchanged.
     */
    private void fetchExportList() throws IOException {
        DensityUtils.runOnUiThread(DiaryPdfExporter::postFetchStart);
        final JsonObject object = ApiClient.buildDeviceInfo();
        object.addProperty("st", startDate);
        object.addProperty("et", endDate);
        if (category != null) {
            object.addProperty("categoryId", category.getCategoryId());
            object.addProperty("localCategoryId", TextUtils.isEmpty(category.getLocalId()) ? "" :
                    category.getLocalId());
        } else {
            object.addProperty("categoryId", -1);
            object.addProperty("localCategoryId", "-1");
        }
        final String body = AesCipher.encrypt(object.toString());
        final ResultBean result = (ResultBean) ApiClient.fetchDiaryList(body,
                RequestSigner.signUserPair(user.getId(), user.getId())).body();
        // A null body is reported with the generic server-error resource.
        if (result == null) {
            callback.onErrorRes(R.string.error_server);
            return;
        }
        if (!result.isSuccess()) {
            callback.onErrorMessage(result.getMessage());
            DensityUtils.runOnUiThread(() -> postServerError(result));
            return;
        }
        final String content = AesCipher.decrypt((String) result.getResult());
        ExportBean data = JsonUtils.fromJsonClass(content, ExportBean.class);
        if (data == null || data.getIsPass() != 1 || data.getExportList() == null ||
            data.getExportList().size() == 0) {
            callback.onErrorMessage(result.getMessage());
            DensityUtils.runOnUiThread(() -> postExportError(result));
            return;
        }
        diaries = data.getExportList();
    }

    /**
     * Builds <files dir>/<userId>/pdf/<createDate> 日记本.pdf, creating missing directories with
     * mkdirs.
     */
    private String buildFilePath() {
        createDate = DateUtil.formatMinuteTime(System.currentTimeMillis());
        final String name = String.format("%s 日记本.pdf", createDate);
        final String path = String.format(
                "%s/%s/pdf/", WuJiApplication.getInstance().getFilesDir(), user.getId());
        File path0 = new File(path);
        if (!path0.exists()) {
            path0.mkdirs();
        }
        return path + name;
    }

    /**
     * Sets the static cache directory and then starts runExport on a new thread.
     */
    public void startExport() {
        try {
            imageCacheDir = String.format("%s/image_cache/", WuJiApplication.getInstance()
                    .getFilesDir().getPath());
            new Thread(DiaryPdfExporter.this::runExport).start();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onErrorMessage("导出失败");
        }
    }

    /**
     * Runs on the UI thread because it drives the view; the author page goes first so it takes
     * index 0.
     */
    private void exportCoverAndDiaries() {
        if (diaries == null || diaries.size() == 0) {
            return;
        }
        try {
            drawAuthorPage();
            exportDiaries();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onErrorMessage("导出失败");
        }
    }

    /**
     * Worker-thread body: fetch the list, download all media with progress numbered from 1, then
     * hand rendering to the UI thread. An IOException is reported to the callback; other
     * exceptions are only printed.
     */
    private void runExport() {
        try {
            fetchExportList();
            int current = 1;
            for (ExportDiary diary : diaries) {
                downloadDiaryMedia(current, diary);
                current++;
            }
            DensityUtils.runOnUiThread(DiaryPdfExporter.this::exportCoverAndDiaries);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onErrorMessage("导出失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exportNextDiary(int position) {
        exportDiaryAt(position + 1);
    }

    private void postRenderProgress(int position) {
        ExportProgress progress = new ExportProgress(String.format(
                "正在导出%s/%s篇日记...", position, diaries.size()));
        EventBus.getDefault().post(progress);
    }

    private static void postExportError(ResultBean result) {
        ExportProgress progress = new ExportProgress(result.getMessage());
        progress.setError(true);
        EventBus.getDefault().post(progress);
    }

    private static void postServerError(ResultBean result) {
        ExportProgress progress = new ExportProgress(result.getMessage());
        progress.setError(true);
        EventBus.getDefault().post(progress);
    }

    private void postDownloadProgress(int position) {
        ExportProgress progress = new ExportProgress(String.format(
                "正在下载%s/%s篇日记图片...", position, diaries.size()));
        EventBus.getDefault().post(progress);
    }

    private static void postExportStart() {
        ExportProgress progress = new ExportProgress("正在导出日记...");
        EventBus.getDefault().post(progress);
    }

    private static void postFetchStart() {
        EventBus.getDefault().post(new ExportProgress("正在获取导出日记列表..."));
    }
}
