package com.obreria.wuji.view.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.theme.color.DiaryListAdapter;
import com.obreria.wuji.view.theme.splash.Splash;
import com.obreria.wuji.widget.media.ImagePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.list.HeaderFooterAdapter;
import app.util.AppSettings;
import app.util.DateUtil;

/** The theme screen from the mine tab: colours and night mode, the home list style, the start screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    private static ThemeActivity open(Activity mine) {
        ThemeActivity.launch(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        return Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
    }

    private static void tapColour(ThemeActivity screen, int position) {
        RecyclerView colours = screen.findViewById(R.id.mRecyclerViewColor);
        colours.scrollToPosition(position);
        colours.measure(0, 0);
        colours.layout(0, 0, 4000, 200);
        colours.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a tap, then the main looper runs (ButterKnife takes one tap per loop) */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int selected(ThemeActivity screen) {
        return ((HeaderFooterAdapter<?>) ((RecyclerView) screen.findViewById(R.id.mRecyclerViewColor)).getAdapter()).getState();
    }

    @Test
    public void coloursListStyleAndStartScreenAreSavedAndVipOnlyOnesOpenWhenPaid() {
        UserInfo user = MediaTestUser.signIn("theme@example.com");
        Activity mine = MediaTestUser.host();
        ThemeActivity screen = open(mine);
        tapColour(screen, 3);
        assertEquals("#00ACF1", AppSettings.getInstance().getThemeColor());
        assertEquals(0xFF00ACF1, ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor());
        tapColour(screen, 0);
        assertTrue(AppSettings.getInstance().isNightTheme());
        // unpaid: a VIP colour is refused and nothing changes
        tapColour(screen, 6);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("#00ACF1", AppSettings.getInstance().getThemeColor());
        assertTrue(AppSettings.getInstance().isNightTheme());
        assertEquals(0, selected(screen));

        // the home list style switches the preview between list and card
        RecyclerView preview = screen.findViewById(R.id.mRecyclerView);
        click(screen, R.id.index_home);
        click(screen, R.id.fragment_theme_style_old);
        assertEquals(1, AppSettings.getInstance().getDiaryAdapterType());
        assertFalse(preview.getAdapter() instanceof DiaryListAdapter);
        click(screen, R.id.fragment_theme_style_new);
        assertEquals(0, AppSettings.getInstance().getDiaryAdapterType());
        assertTrue(preview.getAdapter() instanceof DiaryListAdapter);

        // the start screen: a plain choice is saved; the own picture is refused while unpaid
        click(screen, R.id.index_splash);
        assertEquals(DateUtil.currentYearMonth() + "\n" + DateUtil.currentDayOfMonth(),
                ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        click(screen, R.id.fl_clear);
        assertEquals(Splash.SPLASH_TYPE_CLEAR, AppSettings.getInstance().getSplash().getType());
        click(screen, R.id.tv_apply);
        assertNotSame(refused, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());

        backend.server.accounts.markPaid(user.getId(), 1);
        MediaTestUser.refresh(user);
        ThemeActivity paid = open(mine);
        tapColour(paid, 6);
        assertEquals("#E16B8C", AppSettings.getInstance().getThemeColor());
        assertFalse(AppSettings.getInstance().isNightTheme());
        click(paid, R.id.index_splash);
        click(paid, R.id.tv_apply);
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }
}
