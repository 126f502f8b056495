/*
 * Fetches a diary list for a date range and category from the API, downloads each diary's images
 * into a per-user cache folder, and writes them into an A4 PDF with OpenPDF. execute() runs
 * requestExportList and then writeDocument in order. The first fills diaries, and the second
 * returns at once when that list was never set, so every fetch failure is reported only once, from
 * the fetch step. Progress messages go to EventBus as ExportProgress objects on the UI thread. The
 * final result or error goes to the ExportCallback, and a successful PDF is also recorded in the
 * local database.
 */
package com.obreria.wuji.view.export.service;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Rectangle;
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
import account.UserSession;

import contract.ExportCallback;
import contract.ExportJob;

import com.obreria.wuji.fresh.DatabaseManager;

import com.lowagie.text.pdf.draw.LineSeparator;

import org.greenrobot.eventbus.EventBus;

import app.util.AesCipher;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.IoUtils;

class ExportTask implements ExportJob {
    private final ExportCallback callback;
    private final UserInfo user;

    private final String endDate;
    private String exportDate;
    private final String startDate;
    private List<ExportDiary> diaries;
    /**
     * Static and reassigned by prepareDirectory for every new task; the static helpers
     * downloadMedia and buildImage read it, so a task depends on its own constructor having run
     * last.
     */
    private static String exportDir;
    private String outputPath;
    private FileOutputStream outputStream;
    /**
     * Created once on first use and then reused by every later task in the process; all text fonts
     * in the document are built from it.
     */
    private static BaseFont cjkFont;
    private final DiaryCategory category;

    ExportTask(ExportCallback callback, DiaryCategory category, String startDate, String endDate) {
        this.callback = callback;
        this.startDate = startDate;
        this.endDate = endDate;
        this.category = category;
        user = UserSession.getCurrentUser();
        // Hands the task to the callback before any work is done. prepareDirectory then needs
        // user, so user must be assigned before this call.
        callback.bindJob(this);
        prepareDirectory();
    }

    private void writeDocument() throws DocumentException, IOException {
        if (diaries == null || diaries.size() == 0) {
            return;
        }
        //初始化文档,A4
        Rectangle pageSize = new Rectangle(595, 842);
        pageSize.setBackgroundColor(java.awt.Color.LIGHT_GRAY);
        pageSize.setBorder(50);
        pageSize.setBorderColor(new java.awt.Color(66, 66, 66));
        pageSize.setBorderWidth(20);
        com.lowagie.text.Document document = new com.lowagie.text.Document(pageSize, 43, 43, 20, 106);
        if (cjkFont == null) {
            cjkFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
        }
        // outputPath is assigned before the stream is opened, so if anything later throws,
        // execute's catch can close the stream and delete the partial file.
        outputPath = buildOutputPath();
        outputStream = new FileOutputStream(outputPath);
        PdfWriter writer = PdfWriter.getInstance(document, outputStream);
        writer.setStrictImageSequence(true);
        // PageFooter draws the footer and page number on every page end, after the document is
        // opened.
        writer.setPageEvent(new PageFooter());

        document.open();

        writeCoverPage(document);

        if (diaries.isEmpty()) {
            document.close();

            callback.onExportSuccess(buildPdfRecord());
            return;
        }

        //上报导出进度
        DensityUtils.runOnUiThread(() -> {
            postExportingProgress();
        });
        // Each diary is numbered from 1 in the download progress. After the last diary the
        // document is closed and the record is built from the finished file, so the size it stores
        // is final.
        for (int i = 0; i < diaries.size(); i++) {
            ExportDiary diary = diaries.get(i);

            //下载日记图片
            prepareDiaryImages(i + 1, diary);

            writeDiary(writer, document, diary);

            //最后一篇日记写完后关闭文档
            if (i == diaries.size() - 1) {
                document.close();

                //保存之后发送通知
                callback.onExportSuccess(buildPdfRecord());
            }
            document.newPage();
        }
    }

    /**
     * For example, "ab12" gives "a b 1 2 " with allChars true or false, while "日记a" gives "日 记 a "
     * only with allChars. A trailing space is always added after the last matched char, and "."
     * does not match line breaks, so newlines are not followed by a space.
     */
    private static String spaceOut(String text, boolean allChars) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (allChars) {
            return text.replaceAll("(.)", "$1 ");
        }
        return text.replaceAll("([a-zA-Z0-9])", "$1 ");
    }

    //下载当前日记图片并上报进度
    private void prepareDiaryImages(int current, ExportDiary diary) {
        // The download progress is posted only for diaries that have media, so the counter in the
        // UI can skip numbers.
        List<MediaChildren> list = diary.getMedialist();
        if (list == null || list.isEmpty()) {
            return;
        }
        DensityUtils.runOnUiThread(() -> {
            postDownloadProgress(current);
        });
        for (MediaChildren children : list) {
            downloadMedia(children);
        }
    }

    //同步下载；如果图片下载失败，则导出的日记不包含图片
    private static void downloadMedia(MediaChildren children) {
        // Entries of media type 2 are skipped here and again in writeMediaParagraphs, so they are
        // never downloaded or drawn.
        if (children.getMediaType() == 2) {
            return;
        }
        File exportMedia = new File(exportDir + fileNameOf(children.getQnUrl()));
        // A file already cached under the same name is reused, so re-exporting the same diaries
        // does not download the images again.
        if (exportMedia.exists()) {
            return;
        }
        try {
            // Integer.MIN_VALUE for both sides is Glide's original-size request. get() blocks this
            // worker thread until the download finishes or fails.
            File image = WuJiApplication.getGlideManager().download(children.getQnUrl()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (image == null || !image.exists()) {
                return;
            }
            Util.copyFile(image, exportMedia);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void writeCoverPage(com.lowagie.text.Document document) throws DocumentException {
        Font line = new Font(cjkFont, 20, 0);
        // A 680-point leading pushes the author line down near the foot of the cover page.
        document.add(new Paragraph(680, " ", line));

        String by = String.format("By:%s", user.getNickName());
        Paragraph footer = new Paragraph(spaceOut(by, true), new Font(cjkFont, 20, 0));
        footer.setAlignment(1);
        document.add(footer);

        //换一页
        document.newPage();
    }

    private void writeDiary(PdfWriter writer, com.lowagie.text.Document document, ExportDiary diary) throws DocumentException {
        Font line = new Font(cjkFont, 16, 0);
        //日期,年月
        Font yearMonthFont = new Font(cjkFont, 28, 1);
        // Block order on each diary page: year-month heading, the optional right-aligned address,
        // a spacer, a rule, the day/month table, the content and then the images. Each empty " "
        // paragraph only adds vertical space equal to its leading.
        document.add(new Paragraph(spaceOut(DateUtil.toYearMonth(diary.getCreateDate()), true), yearMonthFont));
        //如果地址不为null则表示有地址
        if (!TextUtils.isEmpty(diary.getAddress())) {
            document.add(new Paragraph(10, " ", line));
            Font addressFont = new Font(cjkFont, 16, 0);
            //地址
            Paragraph address = new Paragraph(diary.getAddress(), addressFont);
            address.setAlignment(2);
            document.add(address);
        }
        document.add(new Paragraph(10, " ", line));
        //写入一根分隔线
        Paragraph seperateLine = new Paragraph();
        seperateLine.add(new com.lowagie.text.Chunk(new LineSeparator()));
        document.add(seperateLine);
        document.add(new Paragraph(10, " ", line));
        document.add(buildDateTable(diary));

        //日记内容
        document.add(new Paragraph(20, " ", line));
        document.add(buildContent(diary));
        document.add(new Paragraph(20, " ", line));

        //图片
        writeMediaParagraphs(document, diary);
    }

    private void writeMediaParagraphs(com.lowagie.text.Document document, ExportDiary diary) throws DocumentException {
        List<MediaChildren> medialist = diary.getMedialist();
        if (medialist == null || medialist.size() == 0) {
            return;
        }
        // An image that is missing from the cache, or that OpenPDF cannot load, is skipped instead
        // of failing the export.
        for (MediaChildren media : medialist) {
            if (media.getMediaType() == 2) {
                continue;
            }
            Image image = buildImage(media);
            if (image == null) {
                continue;
            }
            Paragraph paragraph = new Paragraph();
            paragraph.add(image);
            // The leading of 32 sets the vertical gap around each image paragraph.
            paragraph.setLeading(32);
            document.add(paragraph);
        }
    }

    //从网络请求日记列表
    private void requestExportList() throws IOException {
        DensityUtils.runOnUiThread(() -> {
            postFetchingProgress();
        });
        JsonObject out = ApiClient.buildDeviceInfo();
        out.addProperty("st", startDate);
        out.addProperty("et", endDate);
        // Without a category, both ids are sent as -1.
        if (category != null) {
            out.addProperty("categoryId", category.getCategoryId());
            out.addProperty("localCategoryId", TextUtils.isEmpty(category.getLocalId()) ? "" : category.getLocalId());
        } else {
            out.addProperty("categoryId", -1);
            out.addProperty("localCategoryId", "-1");
        }
        // The request body is the AES-encrypted JSON, and the signature is built from the user id
        // passed twice. The response result is decrypted again with AesCipher before parsing.
        ResultBean response = (ResultBean) ApiClient.fetchDiaryList(AesCipher.encrypt(out.toString()), RequestSigner.signUserPair(user.getId(), user.getId())).body();
        if (response == null) {
            // The int is a resource id that onErrorRes turns into a toast. diaries stays null, so
            // writeDocument returns straight away afterwards.
            callback.onErrorRes(2131820688);
            return;
        }
        if (!response.isSuccess()) {
            callback.onErrorMessage(response.getMessage());
            DensityUtils.runOnUiThread(() -> {
                postResultError(response);
            });
            return;
        }
        ExportBean exportBean = JsonUtils.fromJsonClass(AesCipher.decrypt((String) response.getResult()), ExportBean.class);

        if (exportBean == null
                || exportBean.getIsPass() != 1
                || exportBean.getExportList() == null
                || exportBean.getExportList().isEmpty()) {
            // An empty message means the service shows no toast. The reason is sent instead
            // through the ExportProgress event: the server message when isPass is not 1, or the
            // "no diaries in this period" text when the list is empty.
            callback.onErrorMessage("");
            DensityUtils.runOnUiThread(() -> {
                postEmptyError(exportBean, response);
            });
            return;
        }

        diaries = exportBean.getExportList();
    }

    private String buildOutputPath() {
        //fileName
        exportDate = DateUtil.formatMinuteTime(System.currentTimeMillis());
        String fileName = String.format("%s 日记本.pdf", exportDate);
        String targetDir = String.format("%s/%s/pdf/", WuJiApplication.getInstance().getFilesDir(), user.getId());
        File exportDir = new File(targetDir);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        return targetDir + fileName;
    }

    private static Font buildFont(ExportDiary diary) {
        // The PDF size is 2 points above the diary's own font size.
        Font font = new Font(cjkFont, diary.getFontSize() + 2, 0);
        String fontColor = "#333333";
        if (!TextUtils.isEmpty(diary.getFontColor())) {
            fontColor = diary.getFontColor();
        }
        //去掉"#"
        fontColor = fontColor.replace("#", "");
        int color = Color.parseColor("#" + fontColor);
        font.setColor(Color.red(color),
                Color.green(color),
                Color.blue(color));
        return font;
    }

    private Image buildImage(MediaChildren media) {
        String image = exportDir + fileNameOf(media.getQnUrl());
        File file = new File(image);
        if (!file.exists()) {
            return null;
        }
        Image image1 = null;
        try {
            image1 = Image.getInstance(image);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (image1 == null) {
            return null;
        }
        // The result is capped to a 509 x 683 box. For example, 600 wide by 1366 high gives 300 x
        // 683, and 1018 wide by 500 high gives 509 x 250. Landscape images narrower than 509 are
        // scaled up: 400 x 200 becomes 509 x 254.
        int[] size = readImageSize(exportDir + fileNameOf(media.getQnUrl()));
        //高，宽
        int height = size[0];
        int width = size[1];
        int newHeight = 683;
        int newWidth = 509;
        //约束宽高
        if (height >= width) {
            int scaledWidth;
            if (height >= 683) {
                //高度超出约束，按高度比例收缩宽度
                scaledWidth = (int) (width * (683.0f / height));
            } else {
                scaledWidth = width;
                newHeight = height;
            }
            if (scaledWidth >= 509) {
                //宽度仍超出约束，按宽度比例计算高度
                newHeight = (int) (height * (509.0f / width));
            } else {
                newWidth = scaledWidth;
            }
        } else {
            int scaledHeight;
            int scaledWidth;
            if (width >= 509) {
                //宽度大于约束宽度，收缩宽度
                scaledHeight = (int) (height * (509.0f / width));
                scaledWidth = 509;
            } else {
                scaledWidth = width;
                scaledHeight = height;
            }
            if (scaledWidth < 509) {
                //宽度小于约束宽度时按约束宽度比例计算高度
                scaledHeight = (int) (height * (509.0f / width));
            } else {
                newWidth = scaledWidth;
            }
            //判断高度是否超出约束高度
            if (scaledHeight >= 683) {
                newWidth = (int) (width * (683.0f / height));
            } else {
                newHeight = scaledHeight;
            }
        }
        //居中
        image1.setAlignment(1);
        image1.scaleAbsolute(newWidth, newHeight);
        // OpenPDF has no scale-to-fit flags on Image; the size above already fits the page.
        return image1;
    }

    private static int[] readImageSize(String imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so reading the size does not allocate pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile, options);
        int height = options.outHeight;
        int width = options.outWidth;
        return new int[]{height, width};
    }

    /**
     * Keeps the text after the last slash, so "a/b/c.jpg" gives "c.jpg". A null, empty or
     * slash-free value gives "", which makes the cache path the export directory itself.
     */
    private static String fileNameOf(String qnUrl) {
        if (!TextUtils.isEmpty(qnUrl) && qnUrl.contains("/")) {
            return qnUrl.substring(qnUrl.lastIndexOf("/") + 1);
        }
        return "";
    }

    private static Paragraph buildContent(ExportDiary diary) {
        Paragraph content = new Paragraph();
        content.setFont(buildFont(diary));
        content.setAlignment(0);
        float leading = lineHeight(diary.getFontSize());
        content.setLeading(leading);
        content.add(spaceOut(diary.getContent(), false));
        return content;
    }

    /**
     * 14 and below gives 30, 15 to 20 gives 36, 21 to 30 gives 43, and anything larger gives 50.
     */
    private static float lineHeight(int fontSize) {
        //根据字体大小设置行高
        if (fontSize <= 14) {
            return 30;
        } else if (fontSize <= 20) {
            return 36;
        } else if (fontSize <= 30) {
            return 43;
        } else {
            return 50;
        }
    }

    private PDF buildPdfRecord() {
        File file = new File(outputPath);
        PDF pdf = new PDF();
        pdf.setName(file.getName());
        // The size is the file's size divided by 1000, shown with a KB suffix.
        pdf.setSize(String.format("%sKB", FileUtils.getFileSize(outputPath) / 1000));
        pdf.setCount(diaries.size());
        pdf.setCreateDate(exportDate);
        pdf.setUserId(user.getId());
        // The record is saved to the local database before it is handed to the callback.
        DatabaseManager.getInstance().insert(pdf);
        return pdf;
    }

    private static void postEmptyError(ExportBean exportBean, ResultBean response) {
        ExportProgress progress;
        if (exportBean == null || exportBean.getIsPass() != 1) {
            progress = new ExportProgress(response.getMessage());
        } else {
            progress = new ExportProgress("此时间内没有日记");
        }
        progress.setError(true);
        EventBus.getDefault().post(progress);
    }

    private static void postResultError(ResultBean response) {
        ExportProgress progress = new ExportProgress(response.getMessage());
        progress.setError(true);
        EventBus.getDefault().post(progress);
    }

    @SuppressLint("DefaultLocale")
    public void prepareDirectory() {
        exportDir = String.format("%s/%s/%s/", WuJiApplication.getInstance().getFilesDir(), user.getId(), "export");
        File dir = new File(exportDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        outputPath = "";
    }

    /**
     * Runs synchronously on the caller's thread. Any exception during the fetch or the write lands
     * in the catch, which removes a partly written PDF and reports a generic failure message to
     * the callback.
     */
    public void execute() {
        try {
            requestExportList();
            writeDocument();
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(outputPath)) {
                IoUtils.closeQuietly(outputStream);
                File file = new File(outputPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // closes the screen's loading dialog
            callback.onErrorMessage("导出失败");
        } finally {
            // Cleared on every path, including exceptions.
            ExportBackgroundService.isExporting = false;
        }
    }

    private void postDownloadProgress(int count) {
        // For example, the third diary out of 10 shows "3/10".
        EventBus.getDefault().post(new ExportProgress(String.format("正在下载%s/%s篇日记图片...", count, diaries.size())));
    }

    private static void postFetchingProgress() {
        EventBus.getDefault().post(new ExportProgress("正在获取导出日记列表..."));
    }

    private static void postExportingProgress() {
        EventBus.getDefault().post(new ExportProgress("正在导出日记..."));
    }

    /**
     * Builds a borderless three-column row in a 10:10:60 width ratio: the day, the spaced-out
     * month, and an empty filler cell that keeps the first two columns narrow and left-aligned.
     */
    private PdfPTable buildDateTable(ExportDiary diary) throws DocumentException {
        Font dayFont = new Font(cjkFont, 22, 0);
        Font monthFont = new Font(cjkFont, 16, 0);
        Font spaceFont = new Font(cjkFont, 16, 0);

        String day = DateUtil.formatDay(diary.getCreateDate());
        PdfPCell dayCell = new PdfPCell(new Paragraph(day, dayFont));
        dayCell.setBorder(0);
        dayCell.setMinimumHeight(30);
        dayCell.setVerticalAlignment(6);
        dayCell.setPadding(0);

        String month = DateUtil.formatMonth(diary.getCreateDate());
        PdfPCell monthCell = new PdfPCell(new Paragraph(spaceOut(month, true), monthFont));
        monthCell.setBorder(0);
        monthCell.setMinimumHeight(30);
        monthCell.setVerticalAlignment(6);
        monthCell.setPadding(0);

        PdfPCell space = new PdfPCell(new Paragraph("", spaceFont));
        space.setBorder(0);
        space.setMinimumHeight(30);
        space.setVerticalAlignment(2);
        space.setPadding(0);

        PdfPTable tableLayout = new PdfPTable(3);
        tableLayout.setHorizontalAlignment(0);
        //设置比例
        int[] widthInt = {10, 10, 60};
        tableLayout.setWidths(widthInt);

        tableLayout.getDefaultCell().setBorder(5);
        tableLayout.addCell(dayCell);
        tableLayout.addCell(monthCell);
        tableLayout.addCell(space);

        return tableLayout;
    }
}
