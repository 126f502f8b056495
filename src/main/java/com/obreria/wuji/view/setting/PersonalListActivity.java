/*
 * Lists the kinds of personal data the app holds. A row click builds a PersonalInfo describing
 * that item and opens PersonalDetailActivity with it. onClick reads the current user from
 * UserSession on every click and picks, for each row, the "已收集" or "未收集" label and a detail
 * string, masking account identifiers before they are shown. openDetail fills only the text
 * fields, while openProfileDetail also sets one image URL with fixed target and scene texts.
 */
package com.obreria.wuji.view.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import account.AppConstants;
import account.UserSession;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.UserInfo;

public class PersonalListActivity extends BackActivity implements View.OnClickListener {

    public static void startList(Context context) {
        Intent intent = new Intent(context, PersonalListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * PersonalListActivity_ViewBinding attaches listeners for these ids and forwards each click
     * here.
     */
    @OnClick({R.id.back_btn,R.id.avatar_layout,R.id.nickname_layout,R.id.tag_layout,R.id.background_layout,R.id.email_layout,
            R.id.wechat_layout,R.id.qq_layout,R.id.version_layout,R.id.device_layout})
    @Override
    public void onClick(View view) {
        UserInfo info = UserSession.getCurrentUser();
        // With no signed-in user, any click closes the list instead of opening an entry.
        if (info == null)
            finish();
        else if (view.getId() == R.id.back_btn) {
            finish();
        }else if(view.getId() == R.id.avatar_layout){
            String avatar = "",detail = "无内容",collect = "未收集";
            // A URL containing "userphotoInit" is reported like an empty one: not collected, no
            // image, and "无内容" as the detail. Otherwise the URL goes to the detail screen as the
            // avatar and the detail text is cleared.
            if (!TextUtils.isEmpty(info.getAvatarUrl()) && !info.getAvatarUrl().contains("userphotoInit")){
                avatar = info.getAvatarUrl();
                collect = "已收集";
                detail = "";
            }
            openProfileDetail("头像",collect,detail,avatar,"");
        }else if(view.getId() == R.id.background_layout){
            String bg = "",detail = "无内容",collect = "未收集";
            // Same rule as the avatar, with the "backgroundInit" marker. The URL is passed in the
            // bg slot and the avatar slot is left empty.
            if (!TextUtils.isEmpty(info.getBackgroundUrl()) && !info.getBackgroundUrl().contains("backgroundInit")) {
                bg = info.getBackgroundUrl();
                collect = "已收集";
                detail = "";
            }
            openProfileDetail("背景图",collect,detail,"",bg);
        }else if (view.getId() == R.id.nickname_layout) {
            // A nickname equal to "小吾", ignoring case, counts as not collected, the same as an
            // empty one.
            openDetail("昵称","完善用户资料","用户填写/更改个人基本资料时",
                    (TextUtils.isEmpty(info.getNickName()) || info.getNickName().equalsIgnoreCase("小吾"))?"未收集":"已收集",
                    (TextUtils.isEmpty(info.getNickName()) || info.getNickName().equalsIgnoreCase("小吾"))?"无内容":info.getNickName());
        }else if (view.getId() == R.id.tag_layout) {
            openDetail("签名","完善用户资料","用户填写/更改个人基本资料时",
                    TextUtils.isEmpty(info.getSignature())?"未收集":"已收集",
                    TextUtils.isEmpty(info.getSignature())?"无内容":info.getSignature());
        }else if (view.getId() == R.id.email_layout) {
            String email = TextUtils.isEmpty(info.getEmail()) ? "未收集" : "已收集",detail = "无内容";
            if (!TextUtils.isEmpty(info.getEmail())){
                String[] array = info.getEmail().split("@");
                String emailDetail = array[0].length()>3 ? info.getEmail().substring(0,3) : array[0];
                emailDetail += "****@"+array[1];
                detail = emailDetail;
            }
            openDetail("邮箱号","账号注册/登录","账号注册/登录时和绑定其他登录方式时",
                    email,detail);
        }else if (view.getId() == R.id.wechat_layout) {
            // Keeps the first three and last two characters with fourteen stars between them, so
            // "abcdefgh" shows as "abc**************gh". The QQ row below masks the same way.
            openDetail("微信","账号注册/登录","账号注册/登录时和绑定其他登录方式时",
                    TextUtils.isEmpty(info.getWxUnionId())?"未收集":"已收集",
                    TextUtils.isEmpty(info.getWxUnionId())?"无内容":info.getWxUnionId().substring(0,3)+"**************"+info.getWxUnionId().substring(info.getWxUnionId().length()-2));
        }else if (view.getId() == R.id.qq_layout) {
            openDetail("QQ","账号注册/登录","账号注册/登录时和绑定其他登录方式时",
                    TextUtils.isEmpty(info.getQqOpenId())?"未收集":"已收集",
                    TextUtils.isEmpty(info.getQqOpenId())?"无内容":info.getQqOpenId().substring(0,3)+"**************"+info.getQqOpenId().substring(info.getQqOpenId().length()-2));
        }else if (view.getId() == R.id.version_layout) {
            // These two rows are always reported as collected, with their values read from
            // AppConstants.
            openDetail("操作系统和应用程序版本","安全保障","用户冷启动App时或安全保障需重新采集时",
                    "已收集",AppConstants.getOsRelease()+"、5.0.0");
        }else if (view.getId() == R.id.device_layout) {
            openDetail("设备参数及系统信息","安全保障","用户向后台反馈建议、应用问题时",
                    "已收集",AppConstants.getDeviceModel()+"、"+AppConstants.getOsRelease());
        }
    }

    /**
     * Sets no avatar or bg URL, for rows that carry text only.
     */
    private void openDetail(String name,String target,String scene,String collect,String detail){
        PersonalInfo info = new PersonalInfo();
        info.setName(name);
        info.setTarget(target);
        info.setScene(scene);
        info.setCollect(collect);
        info.setDetail(detail);
        PersonalDetailActivity.startDetail(PersonalListActivity.this,info);
    }

    /**
     * Target and scene are fixed because only the avatar and background rows use this. Callers
     * pass "" for the image they do not show.
     */
    private void openProfileDetail(String name,String collect,String detail,String avatar,String bg){
        PersonalInfo info = new PersonalInfo();
        info.setName(name);
        info.setTarget("完善用户资料");
        info.setScene("用户填写/更改个人基本资料时");
        info.setCollect(collect);
        info.setDetail(detail);
        info.setAvatar(avatar);
        info.setBg(bg);
        PersonalDetailActivity.startDetail(PersonalListActivity.this,info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_list;
    }

    @Override
    protected void initData() {

    }
}
