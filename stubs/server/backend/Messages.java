// Stand-in for the app's backend (test class path only): the notifications part of BackendServer.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * System notifications to users; the app asks how many of the signed user's are unread.
 */
public final class Messages {
    /** A notification as the app's SystemMessage reads it. */
    static final class Notification {
        int id;
        String title;
        String content;
        String createDate;
        int isReaded;
        int type;
        String url = "";
        transient int userId;
    }

    private final List<Notification> notifications = new ArrayList<>();

    Messages(BackendServer server) {
        server.route("Messages/PostNotificationCount", this::count);
        server.route("Messages/PostNotificationList", this::list);
        server.route("Messages/PostReadNotification", this::read);
    }

    /** Sends the user a notification; returns its id. */
    public synchronized int send(int userId, String title, String content) {
        Notification notification = new Notification();
        notification.id = notifications.size() + 1;
        notification.userId = userId;
        notification.title = title;
        notification.content = content;
        notification.createDate = Accounts.now();
        notifications.add(notification);
        return notification.id;
    }

    /** Sends the user a notification of a type (1..7) that points at url; returns its id. */
    public synchronized int send(int userId, String title, String content, int type, String url) {
        int id = send(userId, title, content);
        notifications.get(id - 1).type = type;
        notifications.get(id - 1).url = url;
        return id;
    }

    public synchronized boolean isRead(int id) {
        return notifications.get(id - 1).isReaded == 1;
    }

    /** The user's notifications, newest first, size a page; lastId is the last id shown (0 = start). */
    private Reply list(Request request) {
        int lastId = request.body.has("lastId") ? request.body.get("lastId").getAsInt() : 0;
        int size = request.body.has("size") ? request.body.get("size").getAsInt() : 20;
        List<Notification> page = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0 && page.size() < size; i--) {
            Notification notification = notifications.get(i);
            if (notification.userId == request.userId() && (lastId == 0 || notification.id < lastId)) {
                page.add(notification);
            }
        }
        return Reply.ok("", page);
    }

    private Reply read(Request request) {
        int id = request.body.has("notificationId") ? request.body.get("notificationId").getAsInt() : 0;
        if (id < 1 || id > notifications.size() || notifications.get(id - 1).userId != request.userId()) {
            return Reply.fail(BackendServer.FAILED, "消息不存在");
        }
        notifications.get(id - 1).isReaded = 1;
        return Reply.ok("", "");
    }

    private Reply count(Request request) {
        int count = 0;
        for (Notification notification : notifications) {
            if (notification.userId == request.userId() && notification.isReaded == 0) {
                count++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("notificationCount", count);
        return Reply.ok("", result);
    }
}
