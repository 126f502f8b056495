/*
 * Reads a text file from the app's assets through one shared instance. setContext must be called
 * before readAsset; otherwise context is null, the exception is logged, and readAsset returns
 * null. Lines are trimmed and joined with no separator, so line breaks and indentation are lost.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取assets文件的类
 */
public class AssetReader {
    @SuppressLint("StaticFieldLeak")
    private static final AssetReader instance = new AssetReader();
    private Context context;
    /**
     * The buffer is reused across calls and emptied at the start of each read, so its contents
     * belong only to the latest call.
     */
    private StringBuffer buffer = new StringBuffer();

    private AssetReader() {

    }

    // 读取assets中的文本文件，每行去掉首尾空白后拼接
    public String readAsset(String path) {
        try {
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            try (InputStream inputStream = context.getAssets().open(path);
                 BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = br.readLine()) != null) {
                    buffer.append(line.trim());
                }
            }
            String htmlCode = new String(buffer.toString().getBytes(), "utf-8");
            return htmlCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AssetReader getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
