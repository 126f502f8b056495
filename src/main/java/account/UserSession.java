package account;

import app.util.AppSettings;

import com.obreria.wuji.model.UserInfo;

/**
 * The signed-in user for this process, and the media slots that open pickers hold before they are
 * saved.
 */
public final class UserSession {
    private static UserInfo currentUser;
    /** images picked but not yet saved */
    private static int pendingCount;
    /** videos picked but not yet saved */
    private static int activeCount;

    /**
     * After a process restart the user is read back from AppSettings (which sets it here).
     */
    public static UserInfo getCurrentUser() {
        if (currentUser == null) {
            AppSettings.getInstance().getUser();
        }
        return currentUser;
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static void clearUser() {
        currentUser = null;
    }

    /**
     * Keeps a changed user (e.g. new counts) and stores it.
     */
    public static void syncUserInfo(UserInfo user) {
        AppSettings.getInstance().setUser(user);
    }

    public static void addPending(int count) {
        pendingCount += count;
    }

    public static void decrementPending() {
        if (pendingCount > 0) {
            pendingCount--;
        }
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    public static void incrementActive() {
        activeCount++;
    }

    public static void decrementActive() {
        if (activeCount > 0) {
            activeCount--;
        }
    }

    public static void resetCounters() {
        pendingCount = 0;
        activeCount = 0;
    }
}
