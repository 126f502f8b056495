// Stand-in for the app's backend (test class path only): exporting a user's diaries (the list a PDF is made from, or a mail).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * The diaries (kept in {@link DiaryEdits}) of a date range ("yyyy/MM/dd"; "" = from the first or to
 * the last) and a category (-1 = all), oldest first: as the list the app makes its PDF from, or
 * mailed as a document to the given address. Only paying users may export.
 */
public final class Exports {
    private final BackendServer server;

    public Exports(BackendServer server) {
        this.server = server;
        server.route("Diarys/PostOLExportToPDF", this::exportList);
        server.route("Diarys/PostOLExportToEmail", this::exportMail);
    }

    private List<JsonObject> inRange(Request request) {
        String start = range(request.string("st"));
        String end = range(request.string("et"));
        int category = request.body.has("categoryId") ? request.body.get("categoryId").getAsInt() : -1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject diary : server.diaryEdits.diaries.values()) {
            String day = diary.get("createDate").getAsString().substring(0, 8);
            if (diary.get("userId").getAsInt() != request.userId()
                    || (diary.has("isDelete") && diary.get("isDelete").getAsInt() == 1)
                    || (category != -1 && diary.get("categoryId").getAsInt() != category)
                    || (!start.isEmpty() && day.compareTo(start) < 0)
                    || (!end.isEmpty() && day.compareTo(end) > 0)) {
                continue;
            }
            list.add(diary);
        }
        list.sort(Comparator.comparing((JsonObject d) -> d.get("createDate").getAsString()));
        return list;
    }

    private static String range(String date) {
        return date == null ? "" : date.replace("/", "").replace("-", "");
    }

    private Accounts.User paidUser(Request request) {
        Accounts.User user = server.accounts.user(request);
        return user == null || user.vipType == 0 ? null : user;
    }

    private Reply exportList(Request request) {
        JsonObject bean = new JsonObject();
        JsonArray list = new JsonArray();
        if (paidUser(request) == null) {
            bean.addProperty("isPass", 0);
            bean.add("exportList", list);
            return Reply.ok("导出日记仅限会员", bean);
        }
        for (JsonObject diary : inRange(request)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"diaryId", "categoryId", "content", "createDate", "address", "weather",
                    "fontColor", "fontSize", "fontType"}) {
                if (diary.has(key)) {
                    item.add(key, diary.get(key));
                }
            }
            // each medium with the upload host's address of its key (Qnurl), which the app downloads
            JsonArray media = new JsonArray();
            for (JsonElement e : diary.has("mediaList") ? diary.getAsJsonArray("mediaList") : new JsonArray()) {
                JsonObject medium = e.getAsJsonObject().deepCopy();
                medium.addProperty("Qnurl", server.uploads.url(medium.get("url").getAsString()));
                media.add(medium);
            }
            item.add("medialist", media);
            list.add(item);
        }
        bean.addProperty("isPass", 1);
        bean.add("exportList", list);
        return Reply.ok("", bean);
    }

    private Reply exportMail(Request request) {
        Accounts.User user = paidUser(request);
        if (user == null) {
            return Reply.fail(BackendServer.FAILED, "导出日记仅限会员");
        }
        List<JsonObject> diaries = inRange(request);
        if (diaries.isEmpty()) {
            return Reply.fail(BackendServer.FAILED, "此时间内没有日记");
        }
        StringBuilder document = new StringBuilder();
        for (JsonObject diary : diaries) {
            document.append(diary.get("createDate").getAsString()).append('\n')
                    .append(diary.get("content").getAsString()).append("\n\n");
        }
        server.mail(request.string("email"), "吾记日记导出", document.toString());
        return Reply.ok("导出成功", null);
    }
}
