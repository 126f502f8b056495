/*
 * Installs a process-wide handler for uncaught exceptions that opens CrashActivity, copies the
 * exception message to the clipboard, shows a toast, gathers package and Build fields into a map,
 * and then kills the process. init must run first so the Context and the previous default handler
 * are stored. uncaughtException then calls handleException, which waits for the toast thread
 * before returning.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.obreria.wuji.view.CrashActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import util.ToastUtils;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 程序的Context对象
    private Context context;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    @SuppressLint("StaticFieldLeak")
    private static CrashHandler instance = new CrashHandler();
    // 用来格式化日期
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private Properties properties = new Properties();

    // 存储设备信息
    private Map<String, String> deviceInfo = new HashMap<>();

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * Returns false only for a null throwable; otherwise it returns true after the clipboard and
     * toast calls have finished and device info has been collected.
     */
    private boolean handleException(final Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        throwable.getLocalizedMessage();
        final CountDownLatch shown = new CountDownLatch(1);
        // The clipboard and toast work runs on a fresh thread that gets its own Looper. The latch
        // is counted down in finally, so the waiting crash thread resumes even if those calls
        // throw, and Looper.loop() then keeps this thread running.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("闪退", throwable.getMessage() + "");
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.show(context, "程序异常，即将推出"+throwable.getMessage());
                } finally {
                    shown.countDown();
                }
                Looper.loop();
            }
        }.start();

        collectDeviceInfo(context);
        try {
            shown.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null" instead of a null map value.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppException", "an error occured when collect package info", e);
        }
        // Reads every declared field of Build by reflection, with get(null) as a static read. A
        // failure on one field, including a null value whose toString throws, is logged and skips
        // only that field.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("AppException", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("AppException", "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     */
    public void init(Context ctx) {
        context = ctx;
        // The previous default handler is kept so uncaughtException can pass a crash on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CrashActivity.startWithError(context, throwable);
        // For a non-null throwable, handleException returns true, so the process is killed. The
        // previous handler runs only when one exists and the throwable is null. With no previous
        // handler, handleException is skipped and the process is killed directly.
        if (defaultHandler != null && !handleException(throwable)) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }


    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return instance;
    }
}
