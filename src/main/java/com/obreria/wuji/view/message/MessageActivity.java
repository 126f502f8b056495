/*
 * Hosts the system-message list screen. It is launched for a result, clears the cached
 * SystemMessage rows and places a MessageFragment in the frame layout. While visible, it reports
 * page start and end to MobclickAgent.
 */
package com.obreria.wuji.view.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.SystemMessage;

import com.obreria.wuji.fresh.DatabaseManager;

public class MessageActivity extends BackActivity {
    public static void start(Activity from) {
        Intent intent = new Intent(from, MessageActivity.class);
        // Request code 3 identifies this screen in the caller's onActivityResult.
        from.startActivityForResult(intent, 3);
    }

    @Override
    public void finish() {
        // Every exit, including the back button, returns RESULT_OK with an empty Intent, so the
        // caller cannot tell whether anything changed.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initData() {
        // The cache is emptied and createTable is called before the fragment is added, so the
        // fragment starts from an empty SystemMessage cache.
        DatabaseManager.getInstance().deleteAll(SystemMessage.class);
        DatabaseManager.getInstance().createTable(SystemMessage.class);
        addFragment(R.id.layout_frame, MessageFragment.newInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("系统消息页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("系统消息页");
    }
}
