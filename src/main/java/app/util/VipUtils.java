package app.util;

import com.obreria.wuji.model.UserInfo;

/**
 * 会员工具类: reads the paid state that the server gave the user. vipType 0 is no plan; 3 half a
 * year, 1 a year, 2 forever (VIPActivity's plan codes; 31, 11 and 21 are the same plans bought
 * during the countdown offer).
 */
public final class VipUtils {

    public static boolean isVip(UserInfo user) {
        return user != null && user.getVipType() > 0;
    }

    public static boolean isYearVip(UserInfo user) {
        return isVip(user) && user.getVipType() == 1;
    }

    /**
     * The diary quota (getAllDiaryCount) is used up.
     */
    public static boolean isDiaryLimitReached(UserInfo user) {
        return user.getUserDiaryCount() >= user.getAllDiaryCount();
    }

    /**
     * The media quota (getAllMediaCount) is used up.
     */
    public static boolean isMediaRestricted(UserInfo user) {
        return user.getUserMediaCount() >= user.getAllMediaCount();
    }

    /**
     * Puts the plan of a finished payment on the user: an offer code (31, 11, 21) becomes its plan.
     */
    public static void updateVipType(UserInfo user, int payType) {
        user.setVipType(payType > 10 ? payType / 10 : payType);
    }
}
