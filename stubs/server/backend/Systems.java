// Stand-in for the app's backend (test class path only): the app-wide part of BackendServer.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * Newest app version, app configuration ("manager"), sensitive words, the announcement and the
 * device status reports. A test sets what the server holds through the public fields.
 */
public final class Systems {
    /** An announcement as the app's Announcement reads it. */
    public static final class Announcement {
        public String title;
        public String content;
        public String leftButtonText = "取消";
        public String rightButtonText = "确定";
        public String imgUrl = "";
        public String url = "";
        /** 2 only a confirm button, 3/7 VIP page, 4 a link, else a web page */
        public int type = 2;
        /** 0 everyone, 1 non-VIP, 2 lifetime VIP, 3 other VIP */
        public int userLevel;

        public Announcement(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    /** A sensitive word with the time (yyyyMMddHHmmss) it was last changed. */
    static final class Word {
        int id;
        int mid;
        int sensitiveLevel;
        String sensitiveName;
        transient String updateDate;
    }

    /** the newest version; a client on another version is told to update */
    public String versionStr = "5.0.0";
    public String updateInfo = "";
    /** the current announcement, or null */
    public Announcement announcement;
    public int isCheck = 1;
    public int shareSensitiveLevel = 1;
    public int startCount = 3;
    public int isShowAdvertise;
    public int notVipOdds;
    private final List<Word> words = new ArrayList<>();
    /** device status reports, oldest first: the signed user id and the body */
    public final List<JsonObject> reports = new ArrayList<>();

    Systems(BackendServer server) {
        server.route("Systems/PostVersion", this::version);
        server.route("Systems/PostManager", this::manager);
        server.route("Systems/PostSensitiveWords", this::sensitiveWords);
        server.route("Systems/PostAnnouncement", this::announcement);
        server.route("Systems/PostDeviceStatus", this::deviceStatus);
    }

    public synchronized void addSensitiveWord(String name, int level) {
        Word word = new Word();
        word.id = words.size() + 1;
        word.mid = word.id;
        word.sensitiveName = name;
        word.sensitiveLevel = level;
        word.updateDate = Accounts.now();
        words.add(word);
    }

    private Reply version(Request request) {
        if (versionStr.equals(request.string("versionNum"))) {
            return Reply.fail(BackendServer.FAILED, "已是最新版本");
        }
        JsonObject version = new JsonObject();
        version.addProperty("versionStr", versionStr);
        version.addProperty("updateInfo", updateInfo);
        return Reply.ok("", version);
    }

    private Reply manager(Request request) {
        JsonObject manager = new JsonObject();
        manager.addProperty("id", 1);
        manager.addProperty("startCount", startCount);
        manager.addProperty("isShowAdvertise", isShowAdvertise);
        manager.addProperty("notVipOdds", notVipOdds);
        return Reply.ok("", manager);
    }

    /** The words changed after the client's updateDate (all of them when it has none). */
    private Reply sensitiveWords(Request request) {
        String since = request.string("updateDate");
        List<Word> changed = new ArrayList<>();
        String newest = since == null ? "" : since;
        for (Word word : words) {
            if (since == null || word.updateDate.compareTo(since) > 0) {
                changed.add(word);
            }
            if (word.updateDate.compareTo(newest) > 0) {
                newest = word.updateDate;
            }
        }
        JsonObject sensitive = new JsonObject();
        sensitive.addProperty("isCheck", isCheck);
        sensitive.addProperty("shareSensitiveLevel", shareSensitiveLevel);
        sensitive.addProperty("updateDate", newest);
        sensitive.add("sensitiveList", BackendServer.GSON.toJsonTree(changed));
        return Reply.ok("", sensitive);
    }

    private Reply announcement(Request request) {
        return announcement == null ? Reply.fail(BackendServer.FAILED, "暂无公告") : Reply.ok("", announcement);
    }

    private Reply deviceStatus(Request request) {
        JsonObject report = request.body.deepCopy();
        report.addProperty("userId", request.userId());
        reports.add(report);
        return Reply.ok("", "");
    }
}
