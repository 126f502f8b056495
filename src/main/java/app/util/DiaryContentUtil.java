/*
 * Helpers that prepare diaries for display. Remote images are downloaded once into an
 * "image_cache" folder under the app's files directory, and later read back as thumbnails or pixel
 * sizes. Plain diary text is turned into styled HTML paragraphs. Diary objects are filled in place
 * with a short preview, date parts and their first media. The cache path is built the same way in
 * cacheMediaFile, isImageCached and getImageCachePath, so the name from getFileNameFromUrl ties a
 * download to its later lookup.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.request.target.Target;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.ExportDiary;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.widget.media.Util;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import diary.DiaryCategoryCache;
import com.obreria.wuji.fresh.DatabaseManager;
import app.diary.query.MediaChildrenQuery;

public final class DiaryContentUtil {

    /**
     * Matches an opening paragraph tag with an inline style, the form the HTML converters below
     * write themselves. A match means the content was already converted.
     */
    private static final Pattern PARAGRAPH_STYLE_PATTERN = Pattern.compile("<p style=\"[^\"]+\">");

    /**
     * Stores the file under the last segment of its remote URL and skips work when that file
     * already exists. Media type 2 and entries without a URL are never cached. The Glide future's
     * get() blocks the calling thread until the download ends. Any exception is printed and
     * swallowed, so a failed download just leaves no cache file.
     */
    public static void cacheMediaFile(MediaChildren mediaChildren) {
        if (mediaChildren.getMediaType() == 2) {
            return;
        }
        if (TextUtils.isEmpty(mediaChildren.getQnUrl())) {
            return;
        }
        String p = String.format("%s/image_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), getFileNameFromUrl(mediaChildren.getQnUrl()));
        File cacheFile = new File(p);
        if (cacheFile.exists()) {
            return;
        }
        try {
            // SIZE_ORIGINAL asks Glide for the source at full size rather than a resized copy.
            File tmpFile = WuJiApplication.getGlideManager()
                                          .download(mediaChildren.getQnUrl())
                                          .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                          .get();
            if (tmpFile != null && tmpFile.exists()) {
                Util.copyFile(tmpFile, cacheFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the bare file name, as getFileNameFromUrl produces, not a full path or URL.
     */
    public static boolean isImageCached(String imageFileName) {
        String p = String.format("%s/image_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), imageFileName);
        File cacheFile = new File(p);
        return cacheFile.exists();
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/photo.jpg" gives "photo.jpg". With no
     * slash, lastIndexOf gives -1, so the whole string comes back.
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    // Plain text is escaped and wrapped line by line into styled paragraphs; empty lines get an extra line break.
    public static String toHtmlContent(final Diary diary) {
        String content = diary.getContent();
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Content already carrying styled paragraphs is returned as is, so converting twice does
        // not wrap paragraphs inside paragraphs.
        Matcher matcher = PARAGRAPH_STYLE_PATTERN.matcher(content);
        if (matcher.find()) {
            return content;
        }
        // Any content that starts with '<' and ends with '>' is treated as finished HTML, even
        // without a styled paragraph.
        if (content.startsWith("<") && content.endsWith(">")) {
            return content;
        }
        // Angle brackets are escaped before wrapping so user text is not read as tags. "a\n\nb"
        // splits into "a", "" and "b". String.split drops trailing empty pieces, so "a\n\n" yields
        // only "a".
        String[] paragraphs = content.replaceAll("<", "&lt;")
                                     .replaceAll(">", "&gt;")
                                     .split("\n");
        StringBuilder htmlContent = new StringBuilder();
        for (String p : paragraphs) {
            // The colour is inserted after '#', so getColorHex is expected to return hex digits
            // without the '#'. The font size is written in px.
            htmlContent.append(String.format("<p style=\"color:#%s;font-size:%spx;\">%s</p>", diary.getColorHex(), diary.getFontSize(), p));
            // A paragraph with no text renders with no height, so an extra paragraph holding a
            // line break keeps the blank line visible.
            if (TextUtils.isEmpty(p)) {
                htmlContent.append(String.format("<p style=\"color:#%s;font-size:%spx;\"><br></p>", diary.getColorHex(), diary.getFontSize()));
            }
        }
        return htmlContent.toString();
    }

    /**
     * Same conversion as toHtmlContent, for export records, coloured with getFontColor instead of
     * getColorHex.
     */
    public static String toExportHtmlContent(final ExportDiary diary) {
        String content = diary.getContent();
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        Matcher matcher = PARAGRAPH_STYLE_PATTERN.matcher(content);
        if (matcher.find()) {
            return content;
        }
        if (content.startsWith("<") && content.endsWith(">")) {
            return content;
        }
        String[] paragraphs = content.replaceAll("<", "&lt;")
                                     .replaceAll(">", "&gt;")
                                     .split("\n");
        StringBuilder htmlContent = new StringBuilder();
        for (String p : paragraphs) {
            htmlContent.append(String.format("<p style=\"color:#%s;font-size:%spx;\">%s</p>", diary.getFontColor(), diary.getFontSize(), p));
            if (TextUtils.isEmpty(p)) {
                htmlContent.append(String.format("<p style=\"color:#%s;font-size:%spx;\"><br></p>", diary.getFontColor(), diary.getFontSize()));
            }
        }
        return htmlContent.toString();
    }

    /**
     * The path argument is a cache file name, resolved through getImageCachePath. Tiny compresses
     * synchronously towards the given width and height. Any failure is printed and the method
     * returns null.
     */
    public static Bitmap loadThumbnail(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
            options.height = height;
            options.width = width;
            bitmap = Tiny.getInstance()
                         .source(getImageCachePath(path))
                         .asBitmap()
                         .withOptions(options)
                         .compressSync()
                         .bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only builds the path. It does not check that the file exists; isImageCached does that.
     */
    public static String getImageCachePath(String fileName) {
        return String.format("%s/image_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), fileName);
    }

    /**
     * Returns {width, height}, or {0, 0} when the file is not in the cache.
     */
    public static int[] getImageSize(String outImageName) {
        int[] size = new int[2];
        if (!isImageCached(outImageName)) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header into options and
        // allocates no pixels, so its return value is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getImageCachePath(outImageName), options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    /**
     * Prepares one diary for list display by overwriting its colour, content, date fields and
     * first-media fields. A null diary is ignored. userInfo is dereferenced only on the database
     * branch.
     */
    public static void fillDiaryInfo(final UserInfo userInfo, final Diary diary) {
        if (diary == null) {
            return;
        }
        diary.setColorHex(DiaryCategoryCache.getColorHex(diary.getCategoryId(), diary.getLocalCategoryId()));
        String content = diary.getContent();
        // The two cuts leave content of up to 70 characters unchanged and shorten anything longer
        // to 69. For example, 100 characters become 69 and exactly 70 stay 70. The 600 cut never
        // changes the final result.
        if (content != null && content.length() > 600) {
            content = content.substring(0, 600);
        }
        if (content != null && content.length() > 70) {
            content = content.substring(0, 69);
        }
        diary.setContent(content);
        // If the creation date cannot be parsed, every date field shows "??" instead of staying
        // stale or null.
        Date date = DateUtil.parseFullTime(diary.getCreateDate());
        if (date != null) {
            diary.setWeek(DateUtil.formatWeekdayDate(date));
            diary.setTime(DateUtil.formatHourMinuteDate(date));
            diary.setYearAndMonth(DateUtil.formatYearMonth(date));
            diary.setDay(DateUtil.formatDayOfMonth(date));
        } else {
            diary.setWeek("??");
            diary.setTime("??");
            diary.setYearAndMonth("??");
            diary.setDay("??");
        }
        // The first media comes from the diary's own children first, then the serialized cache,
        // then the database. Only the first source that exists is tried.
        if (diary.getMediaChildren() != null && !diary.getMediaChildren().isEmpty()) {
            MediaChildren item = diary.getMediaChildren().get(0);
            diary.setFirstMediaUrl(MediaImageLoader.getImagePath(item));
            diary.setFirstMediaType(item.getMediaType());
            diary.setFirstMediaUploadType(item.getUpLoadType());
        } else if (CacheManager.hasSerCache(String.valueOf(diary.getDiaryId()))) {
            MediaAArBean mediaAAr = CacheManager.loadSerializedMedia(String.valueOf(diary.getDiaryId()));
            if (mediaAAr != null) {
                List<String> mediaAAr2 = mediaAAr.getMediaAAr();
                if (mediaAAr2 != null && !mediaAAr2.isEmpty()) {
                    diary.setFirstMediaType(1);
                    diary.setFirstMediaUrl(mediaAAr2.get(0));
                }
            }
        } else {
            // The filter depends on which ids are set. With oldId 5 and diaryId 12 it matches
            // diaryId '5' or newDiaryId '12'. With only oldId, it matches diaryId. With only
            // diaryId, it matches newDiaryId. With neither, it matches localDiaryId. Every case
            // requires upLoadType 0.
            FreshQuery<MediaChildren> query = new MediaChildrenQuery();
            if (diary.getOldId() > 0) {
                if (diary.getDiaryId() > 0) {
                    query.setWhere(String.format("userId='%s' and (diaryId='%s' or newDiaryId='%s') and upLoadType='%s'", userInfo.getId(), diary.getOldId(), diary.getDiaryId(), 0));
                } else {
                    query.setWhere(String.format("userId='%s' and diaryId='%s' and upLoadType='%s'", userInfo.getId(), diary.getOldId(), 0));
                }
            } else if (diary.getDiaryId() > 0) {
                query.setWhere(String.format("userId='%s' and newDiaryId='%s' and upLoadType='%s'", userInfo.getId(), diary.getDiaryId(), 0));
            } else {
                query.setWhere(String.format("userId='%s' and localDiaryId='%s' and upLoadType='%s'", userInfo.getId(), diary.getLocalDiaryId(), 0));
            }
            // Only the first returned row is used, in whatever order queryAll yields.
            List<MediaChildren> mediaChildrenList = DatabaseManager.getInstance().queryAll(query);
            if (mediaChildrenList != null && !mediaChildrenList.isEmpty()) {
                MediaChildren firstMedia = mediaChildrenList.get(0);
                diary.setFirstMediaUrl(MediaImageLoader.getImagePath(firstMedia));
                diary.setFirstMediaType(firstMedia.getMediaType());
                diary.setFirstMediaUploadType(firstMedia.getUpLoadType());
            }
        }
    }

    /**
     * Applies the same content, date and media filling as fillDiaryInfo to every diary. It does
     * not set the colour and has no serialized-cache step. It returns the same list instance it
     * changed.
     */
    public static List<Diary> fillDiaryListInfo(final UserInfo userInfo, final List<Diary> diaryList) {
        for (Diary diary : diaryList) {
            String content = diary.getContent();
            if (content != null && content.length() > 600) {
                content = content.substring(0, 600);
            }
            if (content != null && content.length() > 70) {
                content = content.substring(0, 69);
            }
            diary.setContent(content);
            Date date = DateUtil.parseFullTime(diary.getCreateDate());
            if (date != null) {
                diary.setWeek(DateUtil.formatWeekdayDate(date));
                diary.setTime(DateUtil.formatHourMinuteDate(date));
                diary.setYearAndMonth(DateUtil.formatYearMonth(date));
                diary.setDay(DateUtil.formatDayOfMonth(date));
            } else {
                diary.setWeek("??");
                diary.setTime("??");
                diary.setYearAndMonth("??");
                diary.setDay("??");
            }
            if (diary.getMediaChildren() != null && !diary.getMediaChildren().isEmpty()) {
                MediaChildren item = diary.getMediaChildren().get(0);
                diary.setFirstMediaUrl(MediaImageLoader.getImagePath(item));
                diary.setFirstMediaType(item.getMediaType());
                diary.setFirstMediaUploadType(item.getUpLoadType());
            } else {
                FreshQuery<MediaChildren> query = new MediaChildrenQuery();
                if (diary.getOldId() > 0) {
                    if (diary.getDiaryId() > 0) {
                        query.setWhere(String.format("userId='%s' and (diaryId='%s' or newDiaryId='%s') and upLoadType='%s'", userInfo.getId(), diary.getOldId(), diary.getDiaryId(), 0));
                    } else {
                        query.setWhere(String.format("userId='%s' and diaryId='%s' and upLoadType='%s'", userInfo.getId(), diary.getOldId(), 0));
                    }
                } else if (diary.getDiaryId() > 0) {
                    query.setWhere(String.format("userId='%s' and newDiaryId='%s' and upLoadType='%s'", userInfo.getId(), diary.getDiaryId(), 0));
                } else {
                    query.setWhere(String.format("userId='%s' and localDiaryId='%s' and upLoadType='%s'", userInfo.getId(), diary.getLocalDiaryId(), 0));
                }
                List<MediaChildren> mediaChildrenList = DatabaseManager.getInstance()
                                                                       .queryAll(query);
                if (mediaChildrenList != null && !mediaChildrenList.isEmpty()) {
                    MediaChildren firstMedia = mediaChildrenList.get(0);
                    diary.setFirstMediaUrl(MediaImageLoader.getImagePath(firstMedia));
                    diary.setFirstMediaType(firstMedia.getMediaType());
                    diary.setFirstMediaUploadType(firstMedia.getUpLoadType());
                }
            }
        }
        return diaryList;
    }

    /**
     * Applies the same 70/69 truncation. Unlike the fill methods, it does not guard against null,
     * so every diary must have non-null content.
     */
    public static void truncateDiaryContents(List<Diary> diaryList) {
        for (Diary diary : diaryList) {
            String content = diary.getContent();
            if (content.length() > 600) {
                content = content.substring(0, 600);
            }
            if (content.length() > 70) {
                content = content.substring(0, 69);
            }
            diary.setContent(content);
        }
    }

}
