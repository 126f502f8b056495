package com.obreria.wuji.view.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.vip.plan.PlanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VIP page from the theme screen's locked colour: the server's prices, its entries, and a paid user's state. */
@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    private static VIPActivity open(Activity from) {
        VIPActivity.launch(from, false, 3);
        Intent intent = shadowOf(from).getNextStartedActivity();
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class, intent).setup().get();
        MediaTestUser.waitFor(() -> vip.findViewById(R.id.ll_price).getVisibility() == View.VISIBLE);
        return vip;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String next(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pricesComeFromTheServerAndAPaidUserSeesTheirPlanAndQuota() {
        UserInfo user = MediaTestUser.signIn("vip@example.com");
        Activity theme = MediaTestUser.host();
        VIPActivity vip = open(theme);
        assertEquals("未开通", text(vip, R.id.tv_vip_status));
        assertEquals("¥ 30/一年", text(vip, R.id.tv_one));
        assertEquals("仅 ¥3/月", text(vip, R.id.tv_half_month));
        assertEquals("¥ 68/永久", text(vip, R.id.tv_forever));
        assertEquals(View.GONE, vip.findViewById(R.id.ll_size).getVisibility());
        assertEquals(VIPListActivity.class.getName(), next(vip, R.id.tv_vip));
        assertEquals(PlanActivity.class.getName(), next(vip, R.id.tv_vip_size));

        backend.server.accounts.markPaid(user.getId(), 1);
        MediaTestUser.refresh(user);
        VIPActivity paid = open(theme);
        assertEquals("高级账户", text(paid, R.id.tv_vip_status));
        assertTrue(text(paid, R.id.tv_vip_date).startsWith("到期时间 2099"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_size).getVisibility());
        assertEquals("0/500", text(paid, R.id.tv_diary_count));
    }
}
