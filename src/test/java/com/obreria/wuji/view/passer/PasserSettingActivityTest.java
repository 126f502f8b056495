package com.obreria.wuji.view.passer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.main.MainActivity;
import com.obreria.wuji.widget.SwitchButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppSettings;

/** Passer settings from the mine tab: the module switches the main screen's middle tab, sharing goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class PasserSettingActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        main.destroy();
    }

    @Test
    public void moduleOffTurnsTheMiddleTabToTheCalendarAndWithdrawsSharingOnTheServer() {
        UserInfo ann = MediaTestUser.signIn("ann@example.com");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = main.get();
        TextView middleTab = screen.findViewById(R.id.textPasser);
        assertEquals("过客", middleTab.getText().toString());
        click(screen.findViewById(R.id.mineTab));
        click(screen.findViewById(R.id.ll_passer));
        PasserSettingActivity settings = Robolectric.buildActivity(PasserSettingActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        SwitchButton module = settings.findViewById(R.id.switch_passer);
        SwitchButton sharing = settings.findViewById(R.id.switch_share_passer);
        assertTrue(module.isChecked() && sharing.isChecked());

        click(settings.findViewById(R.id.layout_passer));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("关闭过客", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        click(confirm.findViewById(R.id.button_positive));
        assertEquals("日历", middleTab.getText().toString());
        assertFalse(AppSettings.getInstance().isShowPasser());
        MediaTestUser.waitFor(() -> !sharing.isChecked());
        assertEquals(0, MediaTestUser.refresh(ann).getIsPublic());
        click(settings.findViewById(R.id.layout_share_passer));
        assertEquals("请先开启过客模块哦", ShadowToast.getTextOfLatestToast());

        click(settings.findViewById(R.id.layout_passer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        assertEquals("过客", middleTab.getText().toString());
        click(settings.findViewById(R.id.layout_share_passer));
        MediaTestUser.waitFor(sharing::isChecked);
        assertEquals(1, MediaTestUser.refresh(ann).getIsPublic());

        // about passer, and its link back to the settings
        click(settings.findViewById(R.id.about));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutPasserActivity about = Robolectric.buildActivity(AboutPasserActivity.class, intent).setup().get();
        TextView text = about.findViewById(R.id.text_open_passer);
        Spanned link = (Spanned) text.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(PasserSettingActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** a tap, then the main looper runs (the click debounce lets the next one through) */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
