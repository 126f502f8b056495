package com.obreria.wuji.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obreria.wuji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;

import app.core.CrashHandler;

/** An uncaught exception goes through the application's CrashHandler to the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    @Test
    public void uncaughtExceptionOpensCrashScreenWithMessageAndStackTrace() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        String text = crashScreenText(new IllegalStateException("diary list broke"));
        assertTrue(text, text.startsWith("diary list broke"));
        assertTrue(text, text.contains("at com.obreria.wuji.view.CrashActivityTest.uncaughtException"));
    }

    @Test
    public void exceptionWithoutMessageStillOpensCrashScreen() throws Exception {
        String text = crashScreenText(new NullPointerException());
        assertTrue(text, text.contains("java.lang.NullPointerException"));
    }

    /** hands the error to the default handler and returns the text of the crash screen it starts */
    private static String crashScreenText(Throwable error) throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Field previous = CrashHandler.class.getDeclaredField("defaultHandler");
        previous.setAccessible(true);
        SecurityManager manager = System.getSecurityManager();
        // the handler ends the process after starting the screen; the test process stays
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), error);
        } catch (SecurityException expected) {
            // System.exit was reached
        } finally {
            System.setSecurityManager(manager);
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) previous.get(handler));
        }

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), started.getComponent().getClassName());
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, started).setup().get();
        return ((TextView) activity.findViewById(R.id.crash_text_info)).getText().toString();
    }
}
