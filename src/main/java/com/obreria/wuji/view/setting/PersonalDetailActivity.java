/*
 * Shows one entry of personal-data disclosure: it reads the PersonalInfo passed as the "info"
 * extra, fills five text views from it, and shows at most one of an avatar or a background image
 * loaded with Glide. initView must find the extra before touching any view, and without it the
 * screen closes at once. The back button only finishes the activity.
 */
package com.obreria.wuji.view.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BackActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDetailActivity extends BackActivity implements View.OnClickListener {
    private CircleImageView avatarView;
    private ImageView bgView;

    private TextView nameText, sceneText, detailText,collectText,targetText;

    private PersonalInfo info;

    /**
     * Launching through here keeps the "info" extra key in step with the key initView reads back.
     */
    public static void startDetail(Context context, PersonalInfo info) {
        Intent intent = new Intent(context, PersonalDetailActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        info = (PersonalInfo) getIntent().getSerializableExtra("info");
        // A missing extra closes the screen, and returning keeps the null info away from the
        // setText calls below.
        if (info == null){finish();return;}
        bgView = findViewById(R.id.bg_view);
        avatarView = findViewById(R.id.avatar_view);
        nameText = findViewById(R.id.name_text);
        sceneText = findViewById(R.id.scene_text);
        detailText = findViewById(R.id.detail_text);
        collectText = findViewById(R.id.collect_text);
        targetText = findViewById(R.id.target_text);
        findViewById(R.id.back_btn).setOnClickListener(this);

        nameText.setText(info.getName());
        collectText.setText(info.getCollect());
        detailText.setText(info.getDetail());
        sceneText.setText(info.getScene());
        targetText.setText(info.getTarget());

        // TextUtils.isEmpty treats null and "" alike, so an entry built without an avatar URL
        // hides the avatar view.
        if (TextUtils.isEmpty(info.getAvatar()))avatarView.setVisibility(View.GONE);
        else {
            bgView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            WuJiApplication.getGlideManager().asBitmap().load(info.getAvatar()).into(avatarView);
        }

        // This block runs after the avatar block, so when both URLs are set the background wins:
        // the avatar is shown, then hidden again here. When both are empty, both views end up
        // gone.
        if (TextUtils.isEmpty(info.getBg()))bgView.setVisibility(View.GONE);
        else {
            bgView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            WuJiApplication.getGlideManager().asBitmap().load(info.getBg()).into(bgView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_detail;
    }

    @Override
    protected void initData() {

    }
}
