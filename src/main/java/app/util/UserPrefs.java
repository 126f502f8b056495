/*
 * Keeps login and display preferences for the current user in the ConfigStore file under fixed
 * keys. The class is a lazy singleton: the first getInstance call fixes the Context it uses, and
 * later contexts are ignored. getCachedInstance returns null until getInstance has run. Each
 * setter rewrites the whole file.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.obreria.wuji.model.UserInfo;

/**
 * User preferences stored in the config properties file.
 */
@Deprecated
public class UserPrefs extends ConfigStore {
    @SuppressLint("StaticFieldLeak")
    private static UserPrefs instance;

    // 单例模式
    public static UserPrefs getInstance(Context context) {
        if (null == instance) {
            instance = new UserPrefs();
            instance.context = context;
        }
        return instance;
    }

    /**
     * 退出登录后，清空用户信息
     */
    public void logout() {
        // Each of these eight calls loads and rewrites the config file separately.
        putString("user_info", "");
        putString("user_email", "");
        putInt("user_id", 0);
        putString("user_pwd", "");
        putInt("user_set_passer_by", 0);
        setAlertTimeLong(0L);
        setAlertTimeString("");
        setOpenId("");
    }

    public UserInfo getUserInfo() {
        try {
            Gson gson = new Gson();
            String jsonStr = getString("user_info", "");
            // An empty stored string makes Gson return null, and malformed JSON returns null
            // through the catch.
            return gson.fromJson(jsonStr, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public void setOpenId(String weixin_openid) {
        putString("openId",weixin_openid);
    }


    public static UserPrefs getCachedInstance() {
        return instance;
    }

    public boolean isFingerprintOpen() {
        // Any positive stored value counts as enabled.
        return getInt("is_open_fingerprint", 0) > 0;
    }


    public String getAlertTimeString() {
        return getString("alert_time_string", "-");
    }

    public int getPasserByFlag() {
        return getInt("user_set_passer_by", 0);
    }

    public boolean isImageUpdated() {
        return getInt("is_update_image", 0) > 0;
    }

    public void setAlertTimeLong(long alert_time) {
        String temp = String.valueOf(alert_time);
        // The long is stored as text under its own key, separate from alert_time_string.
        putString("alert_time_long", temp);
    }

    public void setAlertTimeString(String alert_time_string) {
        putString("alert_time_string", alert_time_string);
    }

    public String getThemeColor() {
        String color = getString("app_theme_color", "#1ACD8C");
        try {
            // A stored value that Color.parseColor rejects, such as "#ZZZ", falls back to
            // "#1ACD8C".
            Color.parseColor(color);
            return color;
        } catch (Exception e) {
            e.printStackTrace();
            return "#1ACD8C";
        }
    }
}
