/*
 * Base class for the per-platform share actions. Each subclass wraps one ShareParams instance and
 * implements share() and shareImage(). The static helpers save a bitmap to storage for image
 * shares and turn a URI back into a filesystem path when an SDK needs one. The chained setters
 * write straight into the held ShareParams, which ShareDialog also keeps, so edits made through
 * either are seen by both.
 */
package com.obreria.wuji.view.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import app.util.FileUtils;
import app.util.IoUtils;

public abstract class ShareAction {

    /**
     * Package-private so that subclasses read its fields directly. It is the instance the caller
     * passed in, not a copy.
     */
    ShareParams params;

    ShareAction(ShareParams shareParams){
        this.params = shareParams;
    }

    public static String resolveFilePath(Context context, Uri uri){
        String res = null;
        if(null==uri){
            return null;
        }
        final String scheme = uri.getScheme();
        if(null==scheme){
            res = uri.getPath();
        } else if(ContentResolver.SCHEME_FILE.equals(scheme)){
            res = uri.getPath();
        }else if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
            final String [] proj = {MediaStore.Images.Media.DATA};
            final Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if(null!=cursor){
                // Only the first row is read. An empty cursor leaves res null but is still closed
                // below.
                if(cursor.moveToFirst()){
                    final int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if(index > -1){
                        res = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return res;
    }

    /**
     * On Android 10 (Q) and later, the result is whatever FileUtils.saveImage returns, which
     * callers parse as a URI. Below Q it is an absolute file path, which callers wrap with
     * FileProvider. Callers treat null or empty as a failed save.
     */
    static String saveBitmap(Context context, Bitmap bitmap){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return FileUtils.saveImage(context, bitmap, System.currentTimeMillis() + ".jpg", "wuji/");
        } else {
            return saveBitmapToSdcard(bitmap);
        }
    }

    /**
     * Writes a full-quality JPEG named after System.currentTimeMillis() into the share folder
     * under the external storage root, and returns its absolute path.
     */
    private static String saveBitmapToSdcard(Bitmap bitmap){
        final String filePath;
        FileOutputStream outputStream = null;
        try {
            final String path = Environment.getExternalStorageDirectory().getPath() + "/com.obreria.wuji/share/";
            final File file = new File(path);
            if (!file.exists()) {
                // The result of mkdirs is not checked. If the folder is missing, the
                // FileOutputStream below throws and the method returns null.
                file.mkdirs();
            }
            filePath = path + System.currentTimeMillis() + ".jpg";
            outputStream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            // closeQuietly in finally also runs after this explicit close, and it covers the path
            // where an exception skips this close.
            outputStream.close();
        }catch (Exception e){
            // Any exception yields null, which callers treat as a failed save.
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
        return filePath;
    }

    public ShareAction setBitmap(Bitmap bitmap){
        this.params.bitmap = bitmap;
        return this;
    }

    public ShareAction setSummary(String summary){
        this.params.summary = summary;
        return this;
    }

    public ShareAction setImageUrl(String imageUrl){
        this.params.imageUrl = imageUrl;
        return this;
    }

    public ShareAction setPreferLocal(boolean preferLocal){
        this.params.preferLocal = preferLocal;
        return this;
    }
    public abstract boolean share();

    public abstract void shareImage();

    public ShareAction setTitle(String title) {
        this.params.title = title;
        return this;
    }

    public ShareAction setTargetUrl(String targetUrl) {
        // Goes through ShareParams.setTargetUrl rather than the field, unlike the other setters;
        // the stored value is the same.
        this.params.setTargetUrl(targetUrl);
        return this;
    }

    public static final class ShareParams{
        Bitmap bitmap;
        String imageUrl;
        String summary;
        boolean preferLocal;
        boolean appNameEnabled;
        String title;
        String targetUrl;
        Activity activity;

        public ShareParams(Activity activity){
            this.activity = activity;
            // preferLocal starts true, so a bitmap is shared as an image unless a caller turns
            // this off. ShareDialog.prepareShare turns it off whenever a target URL is given.
            this.preferLocal = true;
        }

        public ShareParams setBitmap(Bitmap bitmap){
            this.bitmap = bitmap;
            return this;
        }

        public ShareParams setSummary(String summary){
            this.summary = summary;
            return this;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public ShareParams setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareParams setPreferLocal(boolean preferLocal){
            this.preferLocal = preferLocal;
            return this;
        }

        public ShareParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareParams setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public ShareParams setAppNameEnabled(boolean appNameEnabled){
            this.appNameEnabled = appNameEnabled;
            return this;
        }
    }
}
