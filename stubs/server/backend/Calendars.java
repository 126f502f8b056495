// Stand-in for the app's backend (test class path only): the calendar part of BackendServer.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * The calendar's reads of a user's diaries kept in {@link DiaryEdits}: the create dates of all of
 * them (the marked days) and the diaries of one day. Deleted diaries take no part.
 */
public final class Calendars {
    private final BackendServer server;

    Calendars(BackendServer server) {
        this.server = server;
        server.route("Diarys/PostOLCreateDateList", this::createDates);
        server.route("Diarys/PostOLDiaryListByDate", this::diariesOfDay);
    }

    /** the user's diaries (not deleted), newest first */
    private List<JsonObject> diaries(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject diary : server.diaryEdits.diaries.values()) {
            if (diary.get("userId").getAsInt() == userId
                    && !(diary.has("isDelete") && diary.get("isDelete").getAsInt() == 1)) {
                list.add(diary.deepCopy());
            }
        }
        list.sort(Comparator.comparing((JsonObject d) -> d.get("createDate").getAsString()).reversed());
        return list;
    }

    /** one DiaryCreateDate {id, mid, localDiaryId, createDate} per diary */
    private Reply createDates(Request request) {
        List<JsonObject> dates = new ArrayList<>();
        for (JsonObject diary : diaries(request.userId())) {
            JsonObject date = new JsonObject();
            date.add("id", diary.get("diaryId"));
            date.add("mid", diary.get("diaryId"));
            if (diary.has("localDiaryId")) {
                date.add("localDiaryId", diary.get("localDiaryId"));
            }
            date.add("createDate", diary.get("createDate"));
            dates.add(date);
        }
        return Reply.ok("", dates);
    }

    /** the diaries of the day "datetime" (yyyyMMdd), newest first, "size" of them after lastCreateDate */
    private Reply diariesOfDay(Request request) {
        String day = request.string("datetime");
        String last = request.string("lastCreateDate");
        int size = request.body.has("size") ? request.body.get("size").getAsInt() : 50;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject diary : diaries(request.userId())) {
            String createDate = diary.get("createDate").getAsString();
            if (day != null && createDate.startsWith(day) && (last == null || last.isEmpty() || createDate.compareTo(last) < 0)
                    && found.size() < size) {
                found.add(server.diaries.shown(diary));
            }
        }
        return Reply.ok("", found);
    }
}
