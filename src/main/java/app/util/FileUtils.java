package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 操作文件的工具类
 */
public final class FileUtils {
    /**
     * 读取文本内容
     *
     * @param path 文件路径
     * @return 文件内容
     */
    private static String readText(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // A missing file and a read error both return null; an empty file returns "".
            return null;
        }
        StringBuilder text = new StringBuilder();
        FileInputStream inputstream = null;
        try {
            inputstream = new FileInputStream(file);
            byte[] buffer = new byte[inputstream.available()];
            inputstream.read(buffer);
            // Uses the platform default charset, which on Android is UTF-8, matching writeFile.
            String stset = new String(buffer);
            text.append(stset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(inputstream);
        }

        return text.toString();
    }

    /**
     * 写入到文件
     *
     * @param path    路径
     * @param content 内容
     */
    public static void writeFile(String path, String content) {
        File file = new File(path);
        FileOutputStream output = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening without append truncates the file, so afterwards it holds only content. IO
            // errors are logged, not thrown.
            output = new FileOutputStream(file);
            // A null content throws here, and it is not caught, since it is not an IOException.
            output.write(content.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(output);
        }
    }

    /**
     * 读取
     *
     * @param path 路径
     * @return 内容
     */
    public static String readFile(String path) {
        return readText(path);
    }
}
