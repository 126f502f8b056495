/*
 * Hosts the collection list with the activity_collection layout. It calls
 * DatabaseManager.createTable for a Collection table of Passer, then adds CollectionFragment to
 * the content frame, and reports page start and end to MobclickAgent in onResume and onPause under
 * one page name.
 */
package com.obreria.wuji.view.collection;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Passer;

import com.obreria.wuji.fresh.DatabaseManager;

public class CollectionActivity extends BackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initData() {

        // createTable runs before the fragment is added to the content frame.
        DatabaseManager.getInstance().createTable("Collection", Passer.class);
        addFragment(R.id.content_frame, CollectionFragment.newInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("收藏页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("收藏页");
    }
}
