/*
 * Stores settings as a Properties file named "config" inside the app-private directory that
 * Context.getDir creates for "config". Every getter reloads the whole file, and every putter loads
 * it, changes one key and rewrites it whole. The protected context field must be set before any
 * call. The two path constants point at external storage and are fixed when the class loads.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Config related utils API
 */
public class ConfigStore {
    public static final String IMAGE_DIR = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "wuji"
            + File.separator
            + "image" + File.separator;
    public static final String DOWNLOAD_DIR = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "wuji"
            + File.separator
            + "image"
            + File.separator
            + "download"
            + File.separator;
    protected Context context;

    /**
     * 保存配置
     */
    private void saveProperties(Properties props) {
        // Exceptions are only printed, so a failed save leaves the old file in place and gives no
        // sign to the caller.
        FileOutputStream fos = null;
        try {
            File dirConf = context.getDir("config", Context.MODE_PRIVATE);
            File conf = new File(dirConf, "config");
            fos = new FileOutputStream(conf);

            props.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // When the stream was never opened, fos is null here and the resulting
                // NullPointerException is absorbed by the empty catch.
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 加载配置
     */
    public Properties loadProperties() {
        // A missing or unreadable file leaves props empty, so every lookup falls back to its
        // default.
        Properties props = new Properties();
        FileInputStream fis = null;
        try {
            // 读取config目录下的config
            File dirConf = context.getDir("config", Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator
                    + "config");

            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    public int getInt(String key, int defaultValue) {
        Properties props = loadProperties();
        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        return (null != props) ? Integer.parseInt(props.getProperty(key,
                String.valueOf(defaultValue))) : -1;
    }

    public String getString(String key, String defaultValue) {
        Properties props = loadProperties();
        return (null != props) ? props.getProperty(key, defaultValue) : null;
    }

    public void putInt(String key, int value) {
        Properties props = loadProperties();
        props.put(key, String.valueOf(value));
        saveProperties(props);
    }

    public void putString(String key, String value) {
        Properties props = loadProperties();
        props.setProperty(key, value);
        saveProperties(props);
    }
}
