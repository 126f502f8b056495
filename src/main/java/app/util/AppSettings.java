/*
 * Stores the app's preferences and login state in MMKV key-value storage behind one eagerly
 * created instance. Nearly every accessor is a one-line wrapper over the typed get/put helpers,
 * and each helper fetches the default MMKV store on every call, so initStorage (MMKV.initialize)
 * must run before any of them. The user record is kept as Gson JSON encrypted with AesCipher under
 * one key in the default store. A copy of that record is mirrored into a second store,
 * "multi_app_widget", opened in multi-process mode and read back through getMultiUser.
 * initSecureStorage imports the older CacheStore preferences once and needs CacheStore.initStore
 * to have run first.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import account.ApiClient;
import account.JsonUtils;
import account.UserSession;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.fresh.DatabaseManager;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Manager;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.theme.splash.Splash;

/**
 * 应用设置
 */
public final class AppSettings {
    /**
     * Built when the class loads. It is the only field, so every setting lives in MMKV and nothing
     * is cached in memory.
     */
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * 设置文件是否初始化
     */
    private boolean isStorageInitialized() {
        // Once this flag is true, initSecureStorage skips the SharedPreferences import on every
        // later call.
        return getBoolean2("aes_i_s_p_b", false);
    }

    private long getEncryptTime() {
        // 0 means the value was never set, and isTrialExpired then falls back to getInitTime.
        return getLong2("aes_e_t_b", 0);
    }

    public void setEncryptTime(long time) {
        putLong2("aes_e_t_b", time);
    }

    public long getInitTime() {
        return getLong2("aes_i_t_b", 0);
    }

    public void setInitTime(long time) {
        putLong2("aes_i_t_b", time);
    }

    /**
     * 判断是否体验了已经超过3周
     *
     * @return true. 体验已超期
     */
    public boolean isTrialExpired() {
        long time = getEncryptTime();
        if (time == 0) {
            // 为0时改用初始化时间
            time = getInitTime();
        }
        // The limit is 3*24*60*60*7 = 1,814,400 seconds, and the trailing 1000L turns the product
        // into a long of 1,814,400,000 ms, which is 21 days. If neither time was ever stored, time
        // stays 0, the difference is the whole epoch time, and the trial counts as expired.
        return System.currentTimeMillis() - time >= 3 * 24 * 60 * 60 * 7 * 1000L;
    }

    /**
     * 初始化系统设置存储文件
     *
     * @see MMKV 存储文件
     */
    public void initSecureStorage() {
        if (isStorageInitialized()) {
            return;
        }
        // The flag is written only after the import succeeds, so an import that throws is
        // attempted again on the next call.
        MMKV mmkv = MMKV.defaultMMKV();
        // CacheStore.initStore must have run first; getStore() returns null before that, and
        // getPreferences() would then throw.
        mmkv.importFromSharedPreferences(CacheStore.getStore().getPreferences());
        putBoolean2("aes_i_s_p_b", true);
    }

    /**
     * 初始化MMKV
     */
    public static void initStorage(Context context) {
        // Must run before any other method in this class, because each helper opens
        // MMKV.defaultMMKV().
        MMKV.initialize(context);
    }

    /**
     * 判断用户是否已迁移
     */
    public boolean isMigrated() {
        return getBoolean2("ase_h_b_m_u_i_b", false);
    }

    /**
     * 读取布尔值
     */
    protected boolean getBoolean2(String key, boolean value) {
        // Returns the given default when the key is absent. The other typed getters below behave
        // the same way.
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(key, value);
    }

    /**
     * 保存布尔值
     */
    public void putBoolean2(String key, boolean value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(key, value);
    }

    /**
     * 标记已迁移
     */
    public void markMigrated() {
        putBoolean2("ase_h_b_m_u_i_b", true);
    }

    /**
     * 判断是否包含键
     */
    public boolean containsKey(String k) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.contains(k);
    }


    public String getString2(String key, String defaultValue) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(key, defaultValue);
    }

    public boolean isContentChecked() {
        return getBoolean2("check_content", false);
    }

    public void setContentChecked(boolean check) {
        putBoolean2("check_content", check);
    }

    public long getLong2(String key, long value) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getLong(key, value);
    }

    public long getLastCalendarTime() {
        return getLong2("aes_last_calendar_time", 0);
    }

    public void setLastCalendarTime(long time) {
        putLong2("aes_last_calendar_time", time);
    }

    /**
     * 保存长整型
     */
    public void putLong2(String key, long value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putLong(key, value);
    }

    public boolean isProtocolAllowed() {
        return getBoolean2("allow_protocol", false);
    }

    public void setAllowProtocol(boolean check) {
        putBoolean2("allow_protocol", check);
    }

    public boolean isRegisterProtocolAllowed() {
        return getBoolean2("allow_register_protocol", false);
    }

    public void setAllowRegisterProtocol(boolean check) {
        putBoolean2("allow_register_protocol", check);
    }

    public long getAlertTimeMillis() {
        return getLong2("aes_a_t_s", 0);
    }

    public void setAlertTimeMillis(long time) {
        putLong2("aes_a_t_s", time);
    }

    /**
     * 获取保存的应用版本
     */
    public String getAppVersion() {
        return getString2("aes_c_a_v_s", "");
    }

    public void setAppVersion() {
        putString2("aes_c_a_v_s", ApiClient.versionName);
    }

    public String getEncryptedToken() {
        // The default is null rather than "", so an unset token can be told apart from an empty
        // one.
        return getString2("aes_e_e_t", null);
    }

    public void setEncryptedToken(String token) {
        putString2("aes_e_e_t", token);
    }

    public String getEncryptedSecret() {
        return getString2("aes_e_s_t", null);
    }

    public void setEncryptedSecret(String secret) {
        putString2("aes_e_s_t", secret);
    }

    public String getWeekDayCode() {
        // "000000" is returned until a code has been saved.
        return getString2("aes_w_d_c", "000000");
    }

    public void setWeekDayCode(String code) {
        // Every '#' is removed before saving, so "#FF00AA" is stored as "FF00AA". A null code
        // throws NullPointerException.
        putString2("aes_w_d_c", code.replace("#", ""));
    }

    public int getWeekStart() {
        // 16 is returned until a value has been saved.
        return getInt2("aes_W_d_s", 16);
    }

    public void setWeekStart(int start) {
        putInt2("aes_W_d_s", start);
    }

    public boolean isOpenWifi() {
        return getBoolean2("aes_o_w_f", false);
    }

    public void setOpenWifi(boolean open) {
        putBoolean2("aes_o_w_f", open);
    }

    /**
     * 读取整型
     */
    public int getInt2(String key, int defaultValue) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(key, defaultValue);
    }

    public boolean isAlertEnabled() {
        // Defaults to true, unlike most flags here, so a fresh install reports the daily reminder
        // as switched on.
        return getBoolean2("aes_a_t_b", true);
    }

    /**
     * 保存整型
     */
    public void putInt2(String key, int value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(key, value);
    }

    public void setAlertEnabled(boolean enabled) {
        putBoolean2("aes_a_t_b", enabled);
    }

    /**
     * The first-use flags in this group default to true on a fresh install, and callers clear them
     * to false once they have been handled.
     */
    public boolean isFirstUsingPasser() {
        return getBoolean2("first_using_passer", true);
    }

    public void clearFirstUsingPasser() {
        putBoolean2("first_using_passer", false);
    }

    public boolean isFirstUsingV2() {
        return getBoolean2("wuji_first_using_v2", true);
    }

    public void setFirstUsingV2(boolean v) {
        putBoolean2("wuji_first_using_v2", v);
    }

    public boolean isFirstSharePasser() {
        return getBoolean2("is_first_share_passer", true);
    }

    public void setFirstSharePasser(boolean firstShare) {
        putBoolean2("is_first_share_passer", firstShare);
    }

    public boolean isShowAddress() {
        return getBoolean2("show_address", true);
    }

    public void setShowAddress(boolean show) {
        putBoolean2("show_address", show);
    }

    public boolean isShowPasser() {
        return getBoolean2("show_passer", true);
    }

    public void setShowPasser(boolean show) {
        putBoolean2("show_passer", show);
    }

    public boolean isOpenGesture() {
        return getBoolean2("open_gesture", true);
    }

    public void setOpenGesture(boolean open) {
        putBoolean2("open_gesture", open);
    }

    public boolean isSystemDarkTheme() {
        return getBoolean2("system_dark_theme", false);
    }

    public void setSystemDarkTheme(boolean dark) {
        putBoolean2("system_dark_theme", dark);
    }

    public boolean isNightTheme() {
        // && binds tighter than ||, so the result is true when night_theme is set, or when the
        // device supports dark mode and the follow-system flag is on. For example, night_theme
        // false, support true and system flag true gives true.
        return getBoolean2("night_theme", false) || DensityUtils.isDarkModeSupported(WuJiApplication.getInstance()) && isSystemDarkTheme();
    }

    public void setNightTheme(boolean bool) {
        putBoolean2("night_theme", bool);
    }

    public boolean isRemoveAddress() {
        return getBoolean2("remove_address", false);
    }

    public void setRemoveAddress(boolean address) {
        putBoolean2("remove_address", address);
    }

    public boolean isHmSyncTip() {
        return getBoolean2("aes_hm_sync_tip", false);
    }

    public void setHmSyncTip(boolean should) {
        putBoolean2("aes_hm_sync_tip", should);
    }

    public long getSyncTime() {
        return getLong2("aes_s_t_d", 0);
    }

    public void setSyncTime(long time) {
        putLong2("aes_s_t_d", time);
    }

    public int getStartCount() {
        return getInt2("aes_s_t_c", 0);
    }

    public void setStartCount(int count) {
        putInt2("aes_s_t_c", count);
    }

    /**
     * 将已登录用户的数据迁移到多开存储
     */
    public void migrateUserData() {
        // The "init-multi" flag limits the copy to one successful run.
        boolean hasMigrated = getBoolean2("init-multi", false);
        if (hasMigrated) {
            return;
        }
        String user = getString2("aes_user", "");
        // Returns without setting the flag when no user is stored yet, so the migration is tried
        // again on a later call.
        if (TextUtils.isEmpty(user)) {
            return;
        }
        String multiUser = getMultiString("aes_user_multi", "");
        // An existing mirrored user is never overwritten, but the flag is still set below.
        if (TextUtils.isEmpty(multiUser)) {
            putBoolean2("init-multi", true);
            saveMultiUser(user);
        }
        putBoolean2("init-multi", true);
    }

    /**
     * 读取多开存储中的字符串
     */
    public String getMultiString(String key, String defaultValue) {
        // Opens the shared store by its ID on each call. The value is the encrypted string exactly
        // as it was written.
        return MMKV.mmkvWithID("multi_app_widget", MMKV.MULTI_PROCESS_MODE).getString(key, defaultValue);
    }

    /**
     * 保存多开用户
     */
    private void saveMultiUser(String user) {
        putMultiString("aes_user_multi", user);
    }

    /**
     * 获取多开用户
     */
    public UserInfo getMultiUser() {
        String userJson = getMultiString("aes_user_multi", "");
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        // Returns null both when nothing is mirrored and when the decrypted text does not parse as
        // a UserInfo.
        UserInfo user = JsonUtils.fromJsonClass(AesCipher.decrypt(userJson), UserInfo.class);
        if (user == null) {
            return null;
        }
        return user;
    }

    /**
     * 保存字符串到多开存储
     */
    public void putMultiString(String key, String value) {
        // Null keys and values are ignored, so a mirrored entry can only be cleared by writing "",
        // as clearAll does.
        if (key == null || value == null) {
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID("multi_app_widget", MMKV.MULTI_PROCESS_MODE);
        mmkv.putString(key, value);
    }

    public UserInfo getUser() {
        String user = getString2("aes_user", "");
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        String userJson = getMultiString("aes_user_multi", "");
        // Copies the still-encrypted string into the mirror when the mirror is empty. This keeps
        // its format the same as what getMultiUser decrypts.
        if (TextUtils.isEmpty(userJson)) {
            saveMultiUser(user);
        }
        UserInfo userInfo = JsonUtils.fromJsonClass(AesCipher.decrypt(user), UserInfo.class);
        if (userInfo == null) {
            return null;
        }
        // As a side effect, each successful read also sets the in-memory session user.
        UserSession.setCurrentUser(userInfo);
        return userInfo;
    }

    /**
     * Writes the default store and the mirror together so both hold the same encrypted record.
     */
    private void saveUserString(String user) {
        putString2("aes_user", user);
        saveMultiUser(user);
    }

    public void setUser(UserInfo user) {
        if (user == null) {
            return;
        }
        UserSession.setCurrentUser(user);
        // The session is updated before the write. Null users are ignored, so logout goes through
        // clearAll instead.
        saveUserString(AesCipher.encrypt(new Gson().toJson(user)));
    }

    public void clearAll() {
        // Best effort: an exception in any step is logged and skips the rest of this block, e.g. a
        // failure on "Diary" leaves the other tables, the reminder time and the alert time
        // untouched.
        try {
            DatabaseManager.getInstance().clearTable("Diary");
            DatabaseManager.getInstance().clearTable("passer_me");
            DatabaseManager.getInstance().clearTable("SystemMessage");
            setAlertTimeMillis(0L);
            setAlertTime("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These steps run even when the block above failed. Writing "" to both keys makes getUser
        // and getMultiUser return null afterwards.
        UserSession.clearUser();
        saveUserString("");
        saveMultiUser("");
    }

    /**
     * 保存字符串，键或值为null时忽略
     */
    public void putString2(String key, String value) {
        // Because null is ignored, a call such as setAlertTime(null) keeps the old value instead
        // of clearing it.
        if (key == null || value == null) {
            return;
        }
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(key, value);
    }

    public void setAlertTime(String time) {
        putString2("alert_time_string", time);
    }

    public boolean isTunnelTipOpen() {
        return getBoolean2("is_open_tunnel_tip", true);
    }

    public void setTunnelTipOpen(boolean open) {
        putBoolean2("is_open_tunnel_tip", open);
    }

    public boolean isFingerprintEnabled() {
        return getBoolean2("fingerprint", false);
    }

    public void setFingerprint(boolean should) {
        putBoolean2("fingerprint", should);
    }

    public boolean isAutoLogin() {
        return getBoolean2("is_auto_login", false);
    }

    public void setAutoLogin(boolean auto) {
        putBoolean2("is_auto_login", auto);
    }

    public int getDiaryAdapterType() {
        return getInt2("diary_adapter_type", 0);
    }

    public void setDiaryAdapterType(int type) {
        putInt2("diary_adapter_type", type);
    }

    public boolean isFingerprintOpen() {
        // Any positive number counts as enabled. 0 and negative numbers count as disabled.
        return getInt2("is_open_fingerprint", 0) > 0;
    }

    public void setFingerprintOpen(int use) {
        putInt2("is_open_fingerprint", use);
    }

    public int getPasserByUser() {
        return getInt2("user_set_passer_by", 0);
    }

    public void setPasserByUser(int distance) {
        putInt2("user_set_passer_by", distance);
    }

    public int getCheckLevel() {
        return getInt2("check_level", 0);
    }

    public void setCheckLevel(int level) {
        putInt2("check_level", level);
    }

    public void setUserStartCount(int count) {
        putInt2("user_start_count", count);
    }

    public boolean hasFixedMedia() {
        return getBoolean2("has_fix_media", false);
    }

    public void markMediaFixed() {
        putBoolean2("has_fix_media", true);
    }

    public String getCheckUpdateDate() {
        return getString2("check_update_date_401", "");
    }

    public void setCheckUpdateDate(String date) {
        putString2("check_update_date_401", date);
    }

    public int getAdCount() {
        return getInt2("aes_a_a_d_s_c_i", 0);
    }

    public void setAdCount(int index) {
        putInt2("aes_a_a_d_s_c_i", index);
    }

    public int getBannerIndex() {
        return getInt2("aes_b_i_h_i", 0);
    }

    public void setBannerIndex(int index) {
        putInt2("aes_b_i_h_i", index);
    }

    public void setUpdateImage(int i) {
        putInt2("is_update_image", i);
    }

    public void clearFlag(int flag) {
        // The key is the flag's decimal text, so flag 5 clears the boolean stored under "5".
        putBoolean2(String.valueOf(flag), false);
    }

    public void setThemeChange(boolean change) {
        putBoolean2("theme_change", change);
    }

    public void setThemeColor(String color) {
        putString2("app_theme_color", color);
    }

    public String getThemeColor() {
        String color = getString2("app_theme_color", "#1ACD8C");
        try {
            // Values that Color.parseColor rejects fall back to the default. For example, "1ACD8C"
            // saved without its '#' throws and yields "#1ACD8C".
            Color.parseColor(color);
            return color;
        } catch (Exception e) {
            e.printStackTrace();
            return "#1ACD8C";
        }
    }

    public Splash getSplash() {
        String data = getString2("app_splash", "");
        if (TextUtils.isEmpty(data)) {
            Splash defaultSplash = createDefaultSplash();
            return defaultSplash;
        }
        // The splash is stored as plain JSON, not encrypted. An empty or unparseable value gives a
        // default splash of type 1 with an empty URL name.
        Splash splash = JsonUtils.fromJsonClass(data, Splash.class);
        if (splash == null) {
            return createDefaultSplash();
        }
        return splash;
    }

    public void setSplash(Splash splash) {
        if (splash == null) {
            return;
        }
        String data = new Gson().toJson(splash);
        putString2("app_splash", data);
    }

    private Splash createDefaultSplash() {
        Splash splash = new Splash();
        splash.setType(1);
        splash.setUrlName("");
        return splash;
    }

    public DiaryCategory getDefaultCategory() {
        String data = getString2("aes_default_category", "");
        if (TextUtils.isEmpty(data)) {
            return createDefaultCategory();
        }
        // The category is encrypted, unlike the splash, so reads must decrypt before parsing.
        // Parse failures fall back to the default category.
        DiaryCategory category = JsonUtils.fromJsonClass(AesCipher.decrypt(data), DiaryCategory.class);
        if (category == null) {
            return createDefaultCategory();
        }
        return category;
    }

    public void setDefaultCategory(DiaryCategory category) {
        if (category == null) {
            // Storing "" rather than skipping the write makes the next getDefaultCategory return
            // the "全部" default with ids -1.
            putString2("aes_default_category", "");
            return;
        }
        String data = new Gson().toJson(category);
        putString2("aes_default_category", AesCipher.encrypt(data));
    }

    private DiaryCategory createDefaultCategory() {
        DiaryCategory currentCategory = new DiaryCategory();
        currentCategory.setCategoryName("全部");
        currentCategory.setId(-1);
        currentCategory.setCategoryId(-1);
        currentCategory.setLocalId("");
        return currentCategory;
    }

    public void setManager(Manager manager) {
        if (manager == null) {
            return;
        }
        String data = new Gson().toJson(manager);
        // Stored as plain Gson JSON. A null manager leaves any earlier value in place.
        putString2("aes_a_a_d_m", data);
    }

    /**
     * Whether the privacy lock was passed in this run; WelcomeActivity resets it at each launch.
     */
    public void setUnlocked(boolean unlocked) {
        putBoolean2("unlocked", unlocked);
    }

    public boolean isFullScreen() {
        return getBoolean2("full_screen", false);
    }

    public boolean isDefaultTheme() {
        // The comparison ignores case, so "#1acd8c" counts as the default theme. Since
        // getThemeColor falls back to the default, an invalid stored color also counts.
        return "#1ACD8C".equalsIgnoreCase(getThemeColor());
    }
}
