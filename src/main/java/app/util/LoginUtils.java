package app.util;

import com.obreria.wuji.model.UserInfo;

/**
 * 登录工具类
 */
public final class LoginUtils {

    /**
     * A user the server has given an id, i.e. one that is logged in.
     */
    public static boolean isUserValid(UserInfo user) {
        return user != null && user.getId() > 0;
    }
}
