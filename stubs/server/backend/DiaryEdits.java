// Stand-in for the app's backend (test class path only): the write/edit part of BackendServer (diaries, their media lists, upload tokens, templates, letter papers).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * Adds diaries (type 1, answered with the new server id), edits them (type 2), keeps each diary's
 * media list (and finds a diary by its old id for it), hands out upload tokens, and keeps the users'
 * templates and custom letter papers.
 * A diary is kept as the JSON the app sent, with the server's diaryId, userId and updateDate.
 */
public final class DiaryEdits {
    /** diaries by server id, under the server's lock (see Diaries) */
    public final Map<Integer, JsonObject> diaries = new LinkedHashMap<>();
    /** the diaries written up: sent for a day before the one they reached the server on (the calendar's 补写) */
    private final Set<Integer> writeUps = new HashSet<>();
    /** templates by user, then by the template's localId */
    public final Map<Integer, Map<String, JsonObject>> moulds = new LinkedHashMap<>();
    /** the system letter papers (fileName, href) */
    public final List<JsonObject> letterPapers = new ArrayList<>();
    /** custom letter papers by id */
    public final Map<Integer, JsonObject> customImages = new LinkedHashMap<>();
    private final Map<Integer, Integer> customImageOwners = new LinkedHashMap<>();
    private final BackendServer server;
    private int nextDiaryId = 1000;
    private int nextMediaId = 1;
    private int nextMouldId = 1;
    private int nextImageId = 1;

    DiaryEdits(BackendServer server) {
        this.server = server;
        server.route("Diarys/PostOLEditDiary", this::editDiary);
        server.route("Diarys/PostOLPushMedias", this::pushMedias);
        server.route("Diarys/PostOLDiaryByOldId", this::diaryByOldId);
        server.route("Tokens/PostUploadToken", this::uploadToken);
        server.route("Moulds/PostMouldList", this::mouldList);
        server.route("Moulds/PostEditMould", this::editMould);
        server.route("Moulds/PostDeleteMould", this::deleteMould);
        server.route("LetterPapers/PostLetterPaperList", r -> Reply.ok("", letterPapers));
        server.route("LetterPapers/PostCustomImageList", this::customImageList);
        server.route("LetterPapers/PostAddCustomImage", this::addCustomImage);
        server.route("LetterPapers/PostDeleteCustomImage", this::deleteCustomImage);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private Reply editDiary(Request request) {
        int userId = request.userId();
        if (server.accounts.user(request) == null) {
            return Reply.fail(BackendServer.FAILED, "用户不存在");
        }
        JsonObject body = request.body.deepCopy();
        if (body.has("type") && body.get("type").getAsInt() == 1) {
            int id = nextDiaryId++;
            body.addProperty("diaryId", id);
            body.addProperty("userId", userId);
            body.addProperty("updateDate", now());
            diaries.put(id, body);
            if (request.string("createDate").compareTo(now().substring(0, 8)) < 0) {
                writeUps.add(id);
            }
            int writeUpCount = 0;
            for (JsonObject diary : server.diaries.listOf(userId, false)) {
                writeUpCount += writeUps.contains(diary.get("diaryId").getAsInt()) ? 1 : 0;
            }
            JsonObject result = new JsonObject();
            result.addProperty("diaryId", id);
            result.addProperty("localId", request.string("localId"));
            result.addProperty("createDate", request.string("createDate"));
            result.addProperty("fromType", 0);
            result.addProperty("starCount", server.accounts.counted(server.accounts.user(request)).starCount);
            result.addProperty("writeUpCount", writeUpCount);
            return Reply.ok("", result);
        }
        JsonObject diary = diaries.get(body.has("diaryId") ? body.get("diaryId").getAsInt() : 0);
        if (diary == null || diary.get("userId").getAsInt() != userId) {
            return Reply.fail(8, "日记不存在");
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("diaryId") && !e.getKey().equals("userId") && !e.getKey().equals("type")) {
                diary.add(e.getKey(), e.getValue());
            }
        }
        diary.addProperty("updateDate", now());
        if (!diary.has("oldId")) {
            diary.addProperty("oldId", 0);
        }
        return Reply.ok("", diary);
    }

    /** the user's diary whose oldId (its id before a re-key) is the one asked, else the one with that diaryId */
    private Reply diaryByOldId(Request request) {
        int oldId = request.body.has("oldId") ? request.body.get("oldId").getAsInt() : 0;
        JsonObject byId = null;
        for (JsonObject diary : diaries.values()) {
            if (oldId <= 0 || diary.get("userId").getAsInt() != request.userId()) {
                continue;
            }
            if (diary.has("oldId") && diary.get("oldId").getAsInt() == oldId) {
                return Reply.ok("", diary);
            }
            if (diary.get("diaryId").getAsInt() == oldId) {
                byId = diary;
            }
        }
        return byId == null ? Reply.fail(8, "日记不存在") : Reply.ok("", byId);
    }

    private Reply pushMedias(Request request) {
        JsonObject diary = diaries.get(request.body.has("diaryId") ? request.body.get("diaryId").getAsInt() : 0);
        if (diary == null || diary.get("userId").getAsInt() != request.userId()) {
            return Reply.fail(8, "日记不存在");
        }
        JsonArray media = diary.has("mediaList") ? diary.getAsJsonArray("mediaList") : new JsonArray();
        for (JsonElement e : JsonParser.parseString(request.string("medias")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("id", nextMediaId++);
            media.add(item);
        }
        diary.add("mediaList", media);
        return Reply.ok("", media);
    }

    private Reply uploadToken(Request request) {
        JsonObject token = new JsonObject();
        String value = "token-" + System.nanoTime();
        token.addProperty("mediaUpToken", value);
        token.addProperty("videoUpToken", value);
        token.addProperty("backgroundUpToken", value);
        token.addProperty("userUpToken", value);
        return Reply.ok("", token);
    }

    private Map<String, JsonObject> mouldsOf(int userId) {
        return moulds.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private synchronized Reply mouldList(Request request) {
        int lastId = request.body.has("lastId") ? request.body.get("lastId").getAsInt() : 0;
        int size = request.body.has("size") ? request.body.get("size").getAsInt() : 20;
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject mould : mouldsOf(request.userId()).values()) {
            if (mould.get("id").getAsInt() > lastId && page.size() < size) {
                page.add(mould);
            }
        }
        return Reply.ok("", page);
    }

    private synchronized Reply editMould(Request request) {
        Map<String, JsonObject> mine = mouldsOf(request.userId());
        String localId = request.string("localId");
        JsonObject mould = mine.get(localId);
        if (mould == null) {
            mould = new JsonObject();
            mould.addProperty("id", nextMouldId++);
            mould.addProperty("localId", localId);
            mine.put(localId, mould);
        }
        mould.addProperty("title", request.string("title"));
        mould.addProperty("content", request.string("content"));
        mould.addProperty("createDate", request.string("createDate"));
        return Reply.ok("", mould);
    }

    private synchronized Reply deleteMould(Request request) {
        return mouldsOf(request.userId()).remove(request.string("localId")) != null
                ? Reply.ok("", "") : Reply.fail(BackendServer.FAILED, "模板不存在");
    }

    private synchronized Reply customImageList(Request request) {
        List<JsonObject> mine = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : customImages.entrySet()) {
            if (customImageOwners.get(e.getKey()) == request.userId()) {
                mine.add(e.getValue());
            }
        }
        return Reply.ok("", mine);
    }

    private synchronized Reply addCustomImage(Request request) {
        JsonObject image = new JsonObject();
        int id = nextImageId++;
        image.addProperty("id", id);
        // the upload host's address of the key the app uploaded the paper under
        image.addProperty("url", server.uploads.url(request.string("url")));
        customImages.put(id, image);
        customImageOwners.put(id, request.userId());
        return Reply.ok("", image);
    }

    private synchronized Reply deleteCustomImage(Request request) {
        int id = request.body.has("deleteId") ? request.body.get("deleteId").getAsInt() : 0;
        Integer owner = customImageOwners.get(id);
        if (owner == null || owner != request.userId()) {
            return Reply.fail(BackendServer.FAILED, "删除失败");
        }
        customImages.remove(id);
        customImageOwners.remove(id);
        return Reply.ok("", "");
    }
}
