/*
 * Scans the device's images through MediaStore on a background thread, newest first, and turns
 * each usable row into an ImageItem. Items are grouped into one folder per parent directory, led
 * by a folder that holds every item. Both lists are handed to the callback through
 * DensityUtils.runOnUiThread, and a failure hands over nulls instead. A path given to
 * setSelectedPath before start marks the matching image as selected and is reported once through
 * onCurrentItemFound.
 */
package com.obreria.wuji.widget.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obreria.wuji.app.WuJiApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.DensityUtils;
import app.util.IoUtils;
import util.ToastUtils;

final class MediaLoader implements Runnable {
    private final Context context;
    private final LoadCallback callback;
    /**
     * Package-visible and never cleared here, so matches from earlier runs stay in the list. The
     * loop also marks as selected any later image whose path equals one already in the list.
     */
    final List<ImageItem> selectedItems = new ArrayList<>();
    /**
     * Set before start. On Android 10 and later it is matched against content URIs, and on earlier
     * versions against display names. It is cleared once onCurrentItemFound has been delivered.
     */
    private String selectedPath;

    MediaLoader(Context context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns the name of the directory that holds the file. For example,
     * "/storage/emulated/0/DCIM/Camera/a.jpg" splits into segments ending in "Camera" and "a.jpg",
     * which gives "Camera". Null, empty or slash-free input gives "".
     */
    private String parentFolderName(String parent) {
        try {
            if (TextUtils.isEmpty(parent))
                return "";
            if (!parent.contains("/"))
                return "";
            String[] a = parent.split("/");
            if (a.length < 2)
                return "";
            return a[a.length - 2];
        } catch (Exception e) {
            e.printStackTrace();
            return parent;
        }
    }

    /**
     * Cuts at the last slash, so the example path gives "/storage/emulated/0/DCIM/Camera". With no
     * slash, lastIndexOf returns -1 and substring throws; ToastUtils.show is then called with the
     * path through DensityUtils.runOnUiThread, and the whole path is returned.
     */
    private String parentDirectory(final String path) {
        try {
            return path.substring(0, path.lastIndexOf("/"));
        } catch (Exception e) {
            e.printStackTrace();
            DensityUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(WuJiApplication.getInstance(), " -- " + path);
                }
            });
            return path;
        }
    }

    /**
     * Called from run through DensityUtils.runOnUiThread. The current item is reported only when a
     * path was preselected and exactly one item matched. Clearing selectedPath afterward stops a
     * later run from reporting it again, while an exception from the callback leaves it set.
     */
    private void deliverResult(ArrayList<ImageItem> imageItems, List<ImageFolder> imageFolders) {
        if (callback == null)
            return;
        callback.onMediaLoaded(imageItems, imageFolders);
        if ((selectedPath != null) && (selectedItems.size() == 1)) {
            try {
                callback.onCurrentItemFound(selectedItems.get(0));
                selectedPath = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deliverError() {
        if (callback == null)
            return;
        // Null for both lists tells the callback the query failed, as distinct from empty lists,
        // which mean no images were found.
        callback.onMediaLoaded(null, null);
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Files.getContentUri("external");

            // Restricts the files table to rows whose media type is image, with the type passed as
            // a bound argument.
            String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE
                    + "=?)";

            String[] selectionArgs = new String[] {
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            };

            // Sorted by newest modification first, so the first usable row becomes the cover of
            // the all-images folder, and each directory's first image becomes that folder's cover.
            cursor = context.getContentResolver().query(
                    uri, new String[] {
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_MODIFIED,
                            MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.SIZE
                    },
                    selection,
                    selectionArgs,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");

            // A null cursor counts as zero rows, so the loop below never touches it.
            int count = (cursor == null) ? 0 : cursor.getCount();

            // With no callback this returns without scanning. With no rows the callback still
            // gets the default folder and an empty list. The finally block still closes the cursor.
            if (callback == null)
                return;

            ArrayList<ImageItem> imageItems = new ArrayList<>();

            HashMap<String, ImageFolder> imageFolderHashMap = new HashMap<String, ImageFolder>();

            ImageFolder defaultFolder = new ImageFolder();

            defaultFolder.setName("\u5168\u90e8\u7167\u7247");

            defaultFolder.setId("");

            // Becomes true once an image has matched selectedPath, which stops further comparisons
            // so that at most one item is added per run.
            boolean selectedVisible = false;

            boolean defaultFolderCover = true;

            while ((count > 0) && cursor.moveToNext()) {
                int columnIndex_id =
                        cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int columnIndex_data =
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int columnIndex_display_name =
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                int columnIndex_date_modified =
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                int columnIndex_mime_type =
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                int columnIndex_size =
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION);

                String id = cursor.getString(columnIndex_id);
                String path = cursor.getString(columnIndex_data);

                String parentName = parentFolderName(path);

                // Taken from the file path before any content-URI rewrite, so folders group by
                // real directory on every Android version.
                String parentPath = parentDirectory(path);

                String displayName =
                        cursor.getString(columnIndex_display_name);

                long date_modified =
                        cursor.getLong(columnIndex_date_modified);

                String mimeType = cursor.getString(columnIndex_mime_type);

                long size = cursor.getLong(columnIndex_size);

                // Rows without a path or a MIME type are dropped before they reach any folder or
                // become a cover.
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mimeType))
                    continue;

                // From Android 10 on, images are addressed by content URI instead of file path
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            .buildUpon()
                            .appendPath(String.valueOf(id))
                            .build()
                            .toString();

                ImageItem imageItem = new ImageItem();

                imageItem.setPath(path);

                imageItem.setDisplayName(displayName);

                imageItem.setType(1);

                if (defaultFolderCover) {
                    defaultFolder.setCover(imageItem.getPath());
                    defaultFolderCover=false;
                }

                imageItems.add(imageItem);

                // Images are compared with the preselected path until one matches
                if (!TextUtils.isEmpty(selectedPath) && !selectedVisible) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (selectedPath.equalsIgnoreCase(imageItem.getPath())) {
                            imageItem.setSelected(true);
                            selectedItems.add(imageItem);
                            selectedVisible = true;
                        }
                    } else {
                        // Below Android 10 the match is exact and is made against the display
                        // name, not the full path.
                        if (selectedPath.equals(imageItem.getDisplayName())) {
                            imageItem.setSelected(true);
                            selectedItems.add(imageItem);
                            selectedVisible = true;
                        }
                    }
                }

                if (!selectedItems.isEmpty())
                    for (ImageItem item : selectedItems)
                        if (item.getPath().equals(imageItem.getPath()))
                            imageItem.setSelected(true);

                // The first image seen for a directory creates that directory's folder, with
                // itself as cover; later images are appended. Folders are keyed by parent path, so
                // two directories with the same name stay separate.
                if (!TextUtils.isEmpty(parentPath)
                        && imageFolderHashMap.containsKey(parentPath)) {
                    ImageFolder cameraFolder = imageFolderHashMap
                            .get(parentPath);
                    if (cameraFolder == null)
                        continue;
                    cameraFolder.getImages().add(imageItem);
                } else {
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.getImages().add(imageItem);
                    imageFolder.setName(parentName);
                    imageFolder.setId(parentPath);
                    imageFolder.setCover(imageItem.getPath());
                    imageFolderHashMap.put(parentPath, imageFolder);
                }
            }

            // The all-images folder shares the same imageItems list that is passed to the
            // callback.
            defaultFolder.setImages(imageItems);
            List<ImageFolder> imageFolders = new ArrayList<>();
            imageFolders.add(defaultFolder);
            // Directory folders follow the HashMap's iteration order, not the date sort; only the
            // all-images folder has a fixed place, first.
            for (String key : imageFolderHashMap.keySet())
                imageFolders.add(imageFolderHashMap.get(key));

            // Results go out through DensityUtils.runOnUiThread, because run executes on the
            // thread that start creates.
            DensityUtils.runOnUiThread(() -> deliverResult(imageItems, imageFolders));
        } catch (Exception e) {
            e.printStackTrace();
            DensityUtils.runOnUiThread(() -> deliverError());
        } finally {
            if (cursor != null) {
                IoUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * Each call starts a new thread that runs the whole query, so setSelectedPath has to come
     * before it.
     */
    void start() {
        new Thread(this).start();
    }

    void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    interface LoadCallback {
        void onMediaLoaded(List<ImageItem> imageItems, List<ImageFolder>
                imageFolders);

        void onCurrentItemFound(ImageItem currentImageItem);
    }
}
