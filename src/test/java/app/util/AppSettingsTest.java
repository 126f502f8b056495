package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings rules that screens rest on, read back from the MMKV store after it is opened again. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final AppSettings settings = AppSettings.getInstance();

    @Before
    public void openStorage() {
        AppSettings.initStorage(RuntimeEnvironment.getApplication());
    }

    /** The main screen's rate dialog comes back three weeks after install, or after the last answer. */
    @Test
    public void rateDialogReturnsThreeWeeksAfterInstallOrLastAnswer() {
        long now = System.currentTimeMillis();
        settings.setInitTime(now - 20 * DAY);
        assertFalse(settings.isTrialExpired());
        settings.setInitTime(now - 22 * DAY);
        AppSettings.initStorage(RuntimeEnvironment.getApplication());
        assertTrue(settings.isTrialExpired());
        settings.setEncryptTime(now - DAY);
        assertFalse(settings.isTrialExpired());
    }

    /** Every screen parses the theme colour; a stored value that is no colour gives the default green. */
    @Test
    public void unreadableThemeColourFallsBackToTheDefault() {
        assertEquals("#1ACD8C", settings.getThemeColor());
        settings.setThemeColor("#FF5722");
        AppSettings.initStorage(RuntimeEnvironment.getApplication());
        assertEquals("#FF5722", settings.getThemeColor());
        settings.setThemeColor("#1ACD8");
        assertEquals("#1ACD8C", settings.getThemeColor());
    }
}
