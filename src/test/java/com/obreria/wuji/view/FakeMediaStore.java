package com.obreria.wuji.view;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Test helper: the device's media store (authority "media") as one SQLite "files" table; an item's
 * content URI opens the file in its _data column. An item added without a file (a download, a
 * camera photo) gets one under the public storage folders, in its relative path or in Pictures.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " date_modified INTEGER, mime_type TEXT, _size INTEGER, media_type INTEGER, duration INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT, relative_path TEXT)");
        return true;
    }

    /** adds a file of the given media type (1 image, 3 video) */
    public static ContentValues file(File file, String mime, int mediaType) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("mime_type", mime);
        values.put("_size", file.length());
        values.put("media_type", mediaType);
        values.put("bucket_id", file.getParent());
        values.put("bucket_display_name", file.getParentFile().getName());
        return values;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!values.containsKey("_data")) {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
            File dir = new File(root, values.containsKey("relative_path") ? values.getAsString("relative_path")
                    : Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            if (!values.containsKey("_display_name")) {
                values.put("_display_name", "IMG_" + System.nanoTime() + ".jpg");
            }
            values.put("_data", new File(dir, values.getAsString("_display_name")).getPath());
            values.put("date_modified", System.currentTimeMillis() / 1000);
            if (uri.getPathSegments().contains("images")) {
                values.put("media_type", 1);
                values.put("mime_type", "image/jpeg");
            }
        }
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = db.query("files", new String[]{"_data"}, "_id=?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
