// Stand-in for the app's backend (test class path only): the passer-by (feed, favourites, reports) and album part of BackendServer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * The passer-by feed over the diaries kept in {@link DiaryEdits}: a shared diary is one whose
 * author is public and did not keep it out (isPassby 0). Feeds latest / hot / mine page by page,
 * praise once, favourite / unfavourite / list, report, detail; the album (a user's diary pictures
 * and videos, newest first) with delete.
 */
public final class Passers {
    /** A report as the server received it. */
    public static final class Report {
        public final int userId;
        public final int diaryId;
        public final String reason;

        Report(int userId, int diaryId, String reason) {
            this.userId = userId;
            this.diaryId = diaryId;
            this.reason = reason;
        }
    }

    private final BackendServer server;
    /** who praised each diary */
    private final Map<Integer, Set<Integer>> praises = new LinkedHashMap<>();
    /** favourites per user, oldest first */
    private final Map<Integer, List<Integer>> favourites = new LinkedHashMap<>();
    public final List<Report> reports = Collections.synchronizedList(new ArrayList<>());

    Passers(BackendServer server) {
        this.server = server;
        server.route("Diarys/PostOLPasserList", this::feed);
        server.route("Diarys/PostOLPraise", this::praise);
        server.route("Diarys/PostOLCollection", this::collect);
        server.route("Diarys/PostOLCollectionList", this::collections);
        server.route("Diarys/PostOLReport", this::report);
        server.route("Diarys/PostOLDiaryIdInfo", this::detail);
        server.route("Diarys/PostOLPictureList", this::pictures);
        server.route("Diarys/PostOLDeleteMedia", this::deleteMedia);
    }

    public synchronized int praiseCount(int diaryId) {
        return praises.getOrDefault(diaryId, Collections.emptySet()).size();
    }

    public synchronized List<Integer> favouritesOf(int userId) {
        return new ArrayList<>(favourites.getOrDefault(userId, Collections.emptyList()));
    }

    /** the diaries as the diary calls keep them (DiaryEdits) */
    private Map<Integer, JsonObject> diaries() {
        return server.diaryEdits.diaries;
    }

    private Accounts.User user(int id) {
        return server.accounts.user(new Request(new JsonObject(), ";" + id));
    }

    private static int id(JsonObject diary) {
        return diary.get("diaryId").getAsInt();
    }

    private static int owner(JsonObject diary) {
        return diary.get("userId").getAsInt();
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /** the author is public and the diary was not kept out of the feed (isPassby 0) */
    private boolean isShared(JsonObject diary) {
        Accounts.User author = user(owner(diary));
        return author != null && author.isPublic == 1 && !(diary.has("isPassby") && diary.get("isPassby").getAsInt() == 0)
                && !(diary.has("isDelete") && diary.get("isDelete").getAsInt() == 1);
    }

    private JsonObject passer(JsonObject diary, int viewer) {
        Accounts.User author = user(owner(diary));
        JsonObject json = new JsonObject();
        json.addProperty("id", id(diary));
        json.addProperty("diaryId", id(diary));
        json.addProperty("userId", owner(diary));
        json.addProperty("localDiaryId", text(diary, "localDiaryId"));
        json.addProperty("localId", text(diary, "localId"));
        json.addProperty("fromType", 0);
        json.addProperty("nickName", author.nickName);
        json.addProperty("avatarUrl", author.avatarUrl);
        json.addProperty("content", text(diary, "content"));
        json.addProperty("createDate", text(diary, "createDate"));
        json.addProperty("isVip", author.vipType > 0 ? 1 : 0);
        json.addProperty("praiseCount", praiseCount(id(diary)));
        json.addProperty("isPraise", praises.getOrDefault(id(diary), Collections.emptySet()).contains(viewer) ? 1 : 0);
        json.addProperty("isCollection", favouritesOf(viewer).contains(id(diary)) ? 1 : 0);
        return json;
    }

    private static int integer(Request request, String key, int otherwise) {
        String value = request.string(key);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /**
     * type 1 latest (by id, cursor lastId), 2 hot (by praises then id, cursor praiseCount +
     * lastId), 3 mine (by createDate, cursor createDate).
     */
    private synchronized Reply feed(Request request) {
        int viewer = request.userId();
        if (user(viewer) == null) {
            return Reply.fail(404, "用户已被注销");
        }
        int type = integer(request, "type", 1);
        int size = integer(request, "size", 20);
        int lastId = integer(request, "lastId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject diary : diaries().values()) {
            if (isShared(diary) && (type != 3 || owner(diary) == viewer)) {
                list.add(diary);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingInt((JsonObject d) -> id(d)).reversed();
        if (type == 2) {
            list.sort(Comparator.comparingInt((JsonObject d) -> praiseCount(id(d))).reversed().thenComparing(newest));
            int praiseCount = integer(request, "praiseCount", 0);
            if (lastId > 0) {
                list.removeIf(d -> praiseCount(id(d)) > praiseCount || (praiseCount(id(d)) == praiseCount && id(d) >= lastId));
            }
        } else if (type == 3) {
            list.sort(Comparator.comparing((JsonObject d) -> text(d, "createDate")).reversed().thenComparing(newest));
            String createDate = request.string("createDate");
            if (createDate != null && !createDate.isEmpty()) {
                list.removeIf(d -> text(d, "createDate").compareTo(createDate) > 0
                        || (text(d, "createDate").equals(createDate) && (lastId == 0 || id(d) >= lastId)));
            }
        } else {
            list.sort(newest);
            if (lastId > 0) {
                list.removeIf(d -> id(d) >= lastId);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject diary : list.subList(0, Math.min(size, list.size()))) {
            page.add(passer(diary, viewer));
        }
        return Reply.ok("", page);
    }

    private JsonObject sharedDiary(Request request) {
        JsonObject diary = diaries().get(integer(request, "diaryId", 0));
        return diary != null && isShared(diary) ? diary : null;
    }

    /** A user praises a diary once. */
    private synchronized Reply praise(Request request) {
        JsonObject diary = sharedDiary(request);
        if (diary == null || user(request.userId()) == null) {
            return Reply.fail(BackendServer.FAILED, "该日记已不在过客中");
        }
        if (!praises.computeIfAbsent(id(diary), k -> new HashSet<>()).add(request.userId())) {
            return Reply.fail(BackendServer.FAILED, "已为过客点亮小红心");
        }
        return Reply.ok("点赞成功", "");
    }

    /** type 1 favourite, 2 unfavourite. */
    private synchronized Reply collect(Request request) {
        int userId = request.userId();
        JsonObject diary = diaries().get(integer(request, "diaryId", 0));
        if (diary == null || user(userId) == null) {
            return Reply.fail(BackendServer.FAILED, "该日记不存在");
        }
        List<Integer> list = favourites.computeIfAbsent(userId, k -> new ArrayList<>());
        list.remove(Integer.valueOf(id(diary)));
        if (integer(request, "type", 1) == 2) {
            return Reply.ok("已取消收藏", "");
        }
        if (!isShared(diary)) {
            return Reply.fail(BackendServer.FAILED, "该日记已不在过客中");
        }
        list.add(id(diary));
        return Reply.ok("收藏成功", "");
    }

    /** The user's favourites, newest first; lastId is the diaryId of the last one shown (0 = start). */
    private synchronized Reply collections(Request request) {
        int userId = request.userId();
        if (user(userId) == null) {
            return Reply.fail(404, "用户已被注销");
        }
        List<Integer> ids = favouritesOf(userId);
        Collections.reverse(ids);
        int lastId = integer(request, "lastId", 0);
        if (lastId > 0 && ids.contains(lastId)) {
            ids = ids.subList(ids.indexOf(lastId) + 1, ids.size());
        }
        JsonArray page = new JsonArray();
        for (Integer id : ids) {
            JsonObject diary = diaries().get(id);
            if (page.size() < integer(request, "size", 20) && diary != null && isShared(diary)) {
                page.add(passer(diary, userId));
            }
        }
        return Reply.ok("", page);
    }

    private synchronized Reply report(Request request) {
        JsonObject diary = diaries().get(integer(request, "diaryId", 0));
        if (diary == null || user(request.userId()) == null) {
            return Reply.fail(BackendServer.FAILED, "该日记不存在");
        }
        reports.add(new Report(request.userId(), id(diary), request.string("type")));
        return Reply.ok("举报成功，我们会尽快处理", "");
    }

    private static JsonArray media(JsonObject diary) {
        return diary.has("mediaList") ? diary.getAsJsonArray("mediaList") : new JsonArray();
    }

    /** the upload host's address of the medium's key (its url) */
    private String url(JsonObject media) {
        return server.uploads.url(text(media, "url"));
    }

    private synchronized Reply detail(Request request) {
        JsonObject diary = sharedDiary(request);
        if (diary == null || user(request.userId()) == null) {
            return Reply.fail(BackendServer.FAILED, "该日记已不在过客中");
        }
        Accounts.User author = user(owner(diary));
        JsonObject json = passer(diary, request.userId());
        json.addProperty("userBGUrl", author.backgroundUrl);
        json.addProperty("signature", author.signature);
        json.addProperty("starCount", server.accounts.counted(author).starCount);
        json.addProperty("weather", diary.has("weather") ? diary.get("weather").getAsInt() : 0);
        json.addProperty("shareUrl", author.shareDomain + "Home/ShareInfo?diaryId=" + id(diary));
        JsonArray children = new JsonArray();
        for (JsonElement e : media(diary)) {
            JsonObject m = e.getAsJsonObject();
            JsonObject child = new JsonObject();
            child.addProperty("id", m.get("id").getAsInt());
            child.addProperty("mediaType", m.has("mediaType") ? m.get("mediaType").getAsInt() : 1);
            // the keys MediaChildren reads: Qnurl the address, qiniuUrl its upload type (1 = uploaded)
            child.addProperty("Qnurl", url(m));
            child.addProperty("qiniuUrl", 1);
            children.add(child);
        }
        json.add("mediaChildren", children);
        return Reply.ok("", json);
    }

    /**
     * The user's media (with the diary's createDate where a medium has none), newest first, 30 a
     * page; a page never splits one createDate.
     */
    private synchronized Reply pictures(Request request) {
        int userId = request.userId();
        if (user(userId) == null) {
            return Reply.fail(404, "用户已被注销");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject diary : diaries().values()) {
            if (owner(diary) != userId) {
                continue;
            }
            for (JsonElement e : media(diary)) {
                JsonObject m = e.getAsJsonObject();
                JsonObject json = new JsonObject();
                json.addProperty("id", m.get("id").getAsInt());
                json.addProperty("createDate", m.has("createDate") ? text(m, "createDate") : text(diary, "createDate"));
                json.addProperty("diaryId", id(diary));
                json.addProperty("userId", userId);
                json.addProperty("fromType", 0);
                json.addProperty("mediaType", m.has("mediaType") ? m.get("mediaType").getAsInt() : 1);
                json.addProperty("Qnurl", url(m));
                json.addProperty("url", url(m));
                json.addProperty("localDiaryId", text(diary, "localDiaryId"));
                all.add(json);
            }
        }
        all.sort(Comparator.comparing((JsonObject m) -> text(m, "createDate")).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject m) -> m.get("id").getAsInt()).reversed()));
        String last = request.string("lastCreateDate");
        JsonArray page = new JsonArray();
        String pageEnd = null;
        for (JsonObject m : all) {
            if (last != null && !last.isEmpty() && text(m, "createDate").compareTo(last) >= 0) {
                continue;
            }
            if (page.size() >= 30 && !text(m, "createDate").equals(pageEnd)) {
                break;
            }
            page.add(m);
            pageEnd = text(m, "createDate");
        }
        return Reply.ok("", page);
    }

    /** mediaIds: the ids (comma separated) of the user's server media to delete. */
    private synchronized Reply deleteMedia(Request request) {
        String ids = request.string("mediaIds");
        if (ids == null || ids.isEmpty()) {
            return Reply.fail(BackendServer.FAILED, "删除失败");
        }
        Set<Integer> wanted = new HashSet<>();
        for (String id : ids.split(",")) {
            wanted.add(Integer.parseInt(id.trim()));
        }
        boolean removed = false;
        for (JsonObject diary : diaries().values()) {
            if (owner(diary) == request.userId() && diary.has("mediaList")) {
                JsonArray kept = new JsonArray();
                for (JsonElement e : diary.getAsJsonArray("mediaList")) {
                    if (wanted.contains(e.getAsJsonObject().get("id").getAsInt())) {
                        removed = true;
                    } else {
                        kept.add(e);
                    }
                }
                diary.add("mediaList", kept);
            }
        }
        return removed ? Reply.ok("删除成功", "") : Reply.fail(BackendServer.FAILED, "删除失败");
    }
}
