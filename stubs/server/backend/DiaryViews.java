// Stand-in for the app's backend (test class path only): the diary detail, previous/next, search and time-tunnel part of BackendServer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer.Endpoint;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * Reads of a user's diaries kept in {@link Diaries}: one diary (detail, with its time-tunnel
 * flags), the previous or next one by create date, a keyword search and the time tunnel (diaries
 * written whole weeks, months or years before a date). Deleted diaries take no part.
 */
public final class DiaryViews {
    private static final int PAGE = 20;

    private final BackendServer server;
    /** the passer-by detail that shares the detail path (isPasserby 1) */
    private final Endpoint passerDetail;

    DiaryViews(BackendServer server) {
        this.server = server;
        passerDetail = route(server, "Diarys/PostOLDiaryIdInfo");
        server.route("Diarys/PostOLDiaryIdInfo", this::detail);
        server.route("Diarys/PostOLDiaryPosition", this::position);
        server.route("Diarys/PostOLSearchDiary", this::search);
        server.route("Diarys/PostOLGoneDiaryList", this::goneList);
        server.route("Diarys/PostOLTunnelDiaryList", this::tunnel);
    }

    @SuppressWarnings("unchecked")
    private static Endpoint route(BackendServer server, String path) {
        try {
            Field routes = BackendServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            return ((Map<String, Endpoint>) routes.get(server)).get(path);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** the user's diaries (not in the dustbin) as the app's Diary JSON with their category, newest first */
    private List<JsonObject> diaries(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject kept : server.diaries.listOf(userId, false)) {
            JsonObject diary = kept.deepCopy();
            for (Diaries.Category category : server.diaries.categoriesOf(userId)) {
                if (diary.has("categoryId") && category.categoryId == diary.get("categoryId").getAsInt()) {
                    diary.addProperty("categoryName", category.categoryName);
                    diary.addProperty("colorHex", category.colorHex);
                }
            }
            list.add(diary);
        }
        return list;
    }

    private JsonObject find(int userId, int diaryId) {
        for (JsonObject diary : diaries(userId)) {
            if (diary.get("diaryId").getAsInt() == diaryId) {
                return diary;
            }
        }
        return null;
    }

    private Reply detail(Request request) {
        if (passerDetail != null && request.body.has("isPasserby") && request.body.get("isPasserby").getAsInt() == 1) {
            return passerDetail.handle(request);
        }
        JsonObject diary = find(request.userId(), request.body.get("diaryId").getAsInt());
        if (diary == null) {
            return Reply.fail(BackendServer.FAILED, "日记不存在");
        }
        flags(diary, request.userId(), diary.get("createDate").getAsString());
        return Reply.ok("", diary);
    }

    /** position 1: the diary written just before this one; 2: just after; within the category unless it is -1 */
    private Reply position(Request request) {
        int category = request.body.has("categoryId") ? request.body.get("categoryId").getAsInt() : -1;
        String createDate = request.string("createDate");
        boolean previous = request.body.get("position").getAsInt() == 1;
        JsonObject found = null;
        for (JsonObject diary : diaries(request.userId())) {
            if (category > 0 && diary.get("categoryId").getAsInt() != category) {
                continue;
            }
            int order = diary.get("createDate").getAsString().compareTo(createDate);
            if (previous ? order < 0 && found == null : order > 0) {
                found = diary;
            }
        }
        if (found == null) {
            return Reply.fail(BackendServer.FAILED, previous ? "已经是第一篇了" : "已经是最后一篇了");
        }
        flags(found, request.userId(), found.get("createDate").getAsString());
        return Reply.ok("", found);
    }

    /** the diaries whose text holds "content", newest first, 20 a page after lastCreateDate */
    private Reply search(Request request) {
        String keyword = request.string("content");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject diary : diaries(request.userId())) {
            if (diary.get("content").getAsString().contains(keyword == null ? "" : keyword)) {
                hits.add(diary);
            }
        }
        return Reply.ok("", page(hits, request.string("lastCreateDate")));
    }

    /** type 1 week, 2 month, 3 year: the diaries written whole such spans before createDate's day */
    private Reply goneList(Request request) {
        int type = request.body.get("type").getAsInt();
        String day = request.string("createDate").substring(0, 8);
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject diary : diaries(request.userId())) {
            if (isGone(type, day, diary.get("createDate").getAsString().substring(0, 8))) {
                gone.add(diary);
            }
        }
        return Reply.ok("", page(gone, request.string("lastCreateDate")));
    }

    /** which spans before createDate's day have diaries */
    private Reply tunnel(Request request) {
        JsonObject flags = new JsonObject();
        flags.addProperty("createDate", request.string("createDate"));
        flags(flags, request.userId(), request.string("createDate"));
        return Reply.ok("", flags);
    }

    private void flags(JsonObject target, int userId, String createDate) {
        String day = createDate.substring(0, 8);
        String[] names = {"isWeekGoneDiary", "isMonthGoneDiary", "isYearGoneDiary"};
        for (int type = 1; type <= 3; type++) {
            int has = 0;
            for (JsonObject diary : diaries(userId)) {
                if (isGone(type, day, diary.get("createDate").getAsString().substring(0, 8))) {
                    has = 1;
                }
            }
            target.addProperty(names[type - 1], has);
        }
    }

    /** whether "then" (yyyyMMdd) lies whole weeks (1), months (2) or years (3) before "day" */
    static boolean isGone(int type, String day, String then) {
        if (then.compareTo(day) >= 0) {
            return false;
        }
        switch (type) {
            case 1:
                long days = (time(day) - time(then)) / 86_400_000L;
                return days % 7 == 0;
            case 2:
                return day.substring(6).equals(then.substring(6));
            default:
                return day.substring(4).equals(then.substring(4));
        }
    }

    private static long time(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return format.parse(day).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(day);
        }
    }

    private static JsonArray page(List<JsonObject> newestFirst, String lastCreateDate) {
        JsonArray page = new JsonArray();
        for (JsonObject diary : newestFirst) {
            if (page.size() == PAGE) {
                break;
            }
            if (lastCreateDate == null || lastCreateDate.isEmpty()
                    || diary.get("createDate").getAsString().compareTo(lastCreateDate) < 0) {
                page.add(diary);
            }
        }
        return page;
    }
}
