// Stand-in for the app's backend (test class path only): the diary list, dustbin and category part of BackendServer.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * The users' diary list, dustbin and categories. The diaries themselves are the shared store
 * {@link DiaryEdits#diaries} (server id -> the app's Diary JSON: diaryId, userId, localId,
 * fromType, categoryId, localCategoryId, content, createDate yyyyMMddHHmmss, updateDate, ...);
 * a diary in the dustbin has "isDelete" 1. Categories live here, per user. One lock guards the
 * store and the categories: the server's, which every call holds, and so does the plain API.
 *
 * <p>Plain API for tests and other parts of the stand-in server:
 * <ul>
 * <li>{@link #addDiary(int, String, String, int)}: put a diary of a user into the store;</li>
 * <li>{@link #addCategory(int, String, String)}: a category of a user;</li>
 * <li>{@link #diary(int)}: one diary by server id (null if deleted for good);</li>
 * <li>{@link #listOf(int, boolean)}: a user's diaries (live or in the dustbin), newest first;</li>
 * <li>{@link #categoriesOf(int)}: a user's categories (without the default one, id 0).</li>
 * </ul>
 * Endpoints: Diarys/PostOLDiaryList (page of 'size' after 'lastCreateDate', newest first,
 * 'isDelete' 0 list / 1 dustbin, 'categoryId' -1 = all), PostOLMoveCategory, PostOLDeleteDiary
 * (targetList, isDelete 1 to the dustbin / 0 back out; Result "false" when no other live diary of
 * that day is left), PostOLDeleteDiaryInDustbin (for good), PostOLCategoryList (the default
 * category id 0 first, with diaryCount when isNeedCount), PostOLEditCategory (type 1 add, 2 edit;
 * a name of 1 to 8 characters), PostOLDeleteCategory (deleteType 1: its diaries go to the default
 * category; 2: they go to the dustbin with it).
 */
public final class Diaries {
    /** A category as the server keeps it; its JSON is the app's DiaryCategory. */
    public static final class Category {
        public int id;
        public int categoryId;
        public String localId;
        public String categoryName;
        public String colorHex;
        public int fromType;
        public int diaryCount;
        transient int userId;
    }

    static final String DEFAULT_NAME = "默认分类";
    private static final int NAME_MAX = 8;

    private final BackendServer server;
    /** categories by id */
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private int nextCategoryId = 1;
    private int nextDiaryId = 100000;

    Diaries(BackendServer server) {
        this.server = server;
        server.route("Diarys/PostOLDiaryList", this::list);
        server.route("Diarys/PostOLMoveCategory", this::move);
        server.route("Diarys/PostOLDeleteDiary", this::delete);
        server.route("Diarys/PostOLDeleteDiaryInDustbin", this::deleteForGood);
        server.route("Diarys/PostOLCategoryList", this::categoryList);
        server.route("Diarys/PostOLEditCategory", this::editCategory);
        server.route("Diarys/PostOLDeleteCategory", this::deleteCategory);
    }

    private Map<Integer, JsonObject> store() {
        return server.diaryEdits.diaries;
    }

    /** Puts a synced diary of userId into the store and returns it (categoryId 0 = default). */
    public JsonObject addDiary(int userId, String createDate, String content, int categoryId) {
        synchronized (server) {
            JsonObject diary = new JsonObject();
            int id = nextDiaryId++;
            diary.addProperty("diaryId", id);
            diary.addProperty("userId", userId);
            diary.addProperty("localId", "01" + userId + id);
            diary.addProperty("fromType", 0);
            diary.addProperty("oldId", 0);
            diary.addProperty("categoryId", categoryId);
            Category category = categories.get(categoryId);
            diary.addProperty("localCategoryId", category == null ? "" : category.localId);
            diary.addProperty("content", content);
            diary.addProperty("createDate", createDate);
            diary.addProperty("updateDate", createDate);
            diary.addProperty("weather", 1);
            // the font the app sends for a diary written without a font choice
            diary.addProperty("fontSize", 16);
            diary.addProperty("fontColor", "323232");
            diary.addProperty("isDelete", 0);
            store().put(id, diary);
            return diary;
        }
    }

    /** A category of userId with a new id. */
    public Category addCategory(int userId, String name, String colorHex) {
        synchronized (server) {
            Category category = new Category();
            category.id = category.categoryId = nextCategoryId++;
            category.localId = "02" + userId + category.id;
            category.categoryName = name;
            category.colorHex = colorHex;
            category.fromType = 1;
            category.userId = userId;
            categories.put(category.categoryId, category);
            return category;
        }
    }

    public JsonObject diary(int diaryId) {
        synchronized (server) {
            return store().get(diaryId);
        }
    }

    /** userId's diaries, live (dustbin false) or in the dustbin, newest first */
    public List<JsonObject> listOf(int userId, boolean dustbin) {
        synchronized (server) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject diary : store().values()) {
                if (diary.get("userId").getAsInt() == userId && isDeleted(diary) == dustbin) {
                    list.add(diary);
                }
            }
            list.sort(Comparator.comparing((JsonObject d) -> d.get("createDate").getAsString()).reversed());
            return list;
        }
    }

    public List<Category> categoriesOf(int userId) {
        synchronized (server) {
            List<Category> list = new ArrayList<>();
            for (Category category : categories.values()) {
                if (category.userId == userId) {
                    list.add(category);
                }
            }
            return list;
        }
    }

    private static boolean isDeleted(JsonObject diary) {
        return diary.has("isDelete") && diary.get("isDelete").getAsInt() == 1;
    }

    private static int categoryOf(JsonObject diary) {
        return diary.has("categoryId") && !diary.get("categoryId").isJsonNull() ? diary.get("categoryId").getAsInt() : 0;
    }

    private static int integer(JsonObject object, String key, int otherwise) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? otherwise : value.getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** the user's category by server id, else by localId; null for the default or an unknown one */
    private Category category(int userId, int categoryId, String localId) {
        for (Category category : categoriesOf(userId)) {
            if (categoryId > 0 ? category.categoryId == categoryId
                    : localId != null && !localId.isEmpty() && localId.equals(category.localId)) {
                return category;
            }
        }
        return null;
    }

    /** a copy of the diary with its category's name and colour */
    public JsonObject shown(JsonObject diary) {
        JsonObject copy = diary.deepCopy();
        Category category = categories.get(categoryOf(diary));
        copy.addProperty("categoryName", category == null ? DEFAULT_NAME : category.categoryName);
        copy.addProperty("colorHex", category == null ? "" : category.colorHex);
        return copy;
    }

    /** the diary a target names: by diaryId, else by localDiaryId */
    private JsonObject target(int userId, JsonObject target) {
        int diaryId = integer(target, "diaryId", 0);
        String localId = target.has("localDiaryId") ? target.get("localDiaryId").getAsString() : "";
        for (JsonObject diary : store().values()) {
            if (diary.get("userId").getAsInt() != userId) {
                continue;
            }
            if (diaryId > 0 ? diary.get("diaryId").getAsInt() == diaryId
                    : !localId.isEmpty() && diary.has("localId") && localId.equals(diary.get("localId").getAsString())) {
                return diary;
            }
        }
        return null;
    }

    private Reply list(Request request) {
        if (server.accounts.user(request) == null) {
            return Reply.fail(404, "用户已被注销");
        }
        int categoryId = integer(request.body, "categoryId", -1);
        String localCategoryId = request.string("localCategoryId");
        boolean all = categoryId == -1 && (localCategoryId == null || localCategoryId.isEmpty() || "-1".equals(localCategoryId));
        Category category = all ? null : category(request.userId(), categoryId, localCategoryId);
        int wanted = category == null ? 0 : category.categoryId;
        String last = request.string("lastCreateDate");
        int size = integer(request.body, "size", 20);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject diary : listOf(request.userId(), integer(request.body, "isDelete", 0) == 1)) {
            if ((all || categoryOf(diary) == wanted)
                    && (last == null || last.isEmpty() || diary.get("createDate").getAsString().compareTo(last) < 0)
                    && page.size() < size) {
                page.add(shown(diary));
            }
        }
        return Reply.ok("", page);
    }

    private Reply move(Request request) {
        JsonObject diary = target(request.userId(), request.body);
        if (diary == null || isDeleted(diary)) {
            return Reply.fail(8, "日记不存在");
        }
        int categoryId = integer(request.body, "categoryId", 0);
        Category category = category(request.userId(), categoryId, request.string("localCategoryId"));
        if (category == null && categoryId > 0) {
            return Reply.fail(BackendServer.FAILED, "分类不存在");
        }
        diary.addProperty("categoryId", category == null ? 0 : category.categoryId);
        diary.addProperty("localCategoryId", category == null ? "" : category.localId);
        diary.addProperty("updateDate", now());
        JsonObject result = new JsonObject();
        result.add("category", BackendServer.GSON.toJsonTree(category == null ? defaultCategory(request.userId()) : counted(category)));
        result.add("diaryDetail", shown(diary));
        return Reply.ok("移动成功", result);
    }

    /** isDelete 1 moves the targets to the dustbin, 0 takes them back out */
    private Reply delete(Request request) {
        boolean emptyDay = true;
        for (JsonElement e : request.body.getAsJsonArray("targetList")) {
            JsonObject target = e.getAsJsonObject();
            JsonObject diary = target(request.userId(), target);
            if (diary == null) {
                return Reply.fail(8, "日记不存在");
            }
            diary.addProperty("isDelete", integer(target, "isDelete", 1));
            diary.addProperty("updateDate", now());
            String day = diary.get("createDate").getAsString().substring(0, 8);
            for (JsonObject other : listOf(request.userId(), false)) {
                if (other != diary && other.get("createDate").getAsString().startsWith(day)) {
                    emptyDay = false;
                }
            }
        }
        return Reply.ok("", emptyDay ? "false" : "true");
    }

    private Reply deleteForGood(Request request) {
        for (JsonElement e : request.body.getAsJsonArray("targetList")) {
            JsonObject diary = target(request.userId(), e.getAsJsonObject());
            if (diary == null || !isDeleted(diary)) {
                return Reply.fail(8, "日记不在回收站");
            }
            store().remove(diary.get("diaryId").getAsInt());
        }
        return Reply.ok("", "");
    }

    private Category defaultCategory(int userId) {
        Category category = new Category();
        category.categoryName = DEFAULT_NAME;
        category.colorHex = "";
        category.localId = "";
        return counted(category, userId);
    }

    private Category counted(Category category) {
        return counted(category, category.userId);
    }

    private Category counted(Category category, int userId) {
        category.diaryCount = 0;
        for (JsonObject diary : listOf(userId, false)) {
            if (categoryOf(diary) == category.categoryId) {
                category.diaryCount++;
            }
        }
        return category;
    }

    private Reply categoryList(Request request) {
        if (server.accounts.user(request) == null) {
            return Reply.fail(404, "用户已被注销");
        }
        List<Category> list = new ArrayList<>();
        list.add(defaultCategory(request.userId()));
        for (Category category : categoriesOf(request.userId())) {
            list.add(counted(category));
        }
        return Reply.ok("", list);
    }

    private Reply editCategory(Request request) {
        if (server.accounts.user(request) == null) {
            return Reply.fail(404, "用户已被注销");
        }
        String name = request.string("categoryName");
        if (name == null || name.trim().isEmpty() || name.length() > NAME_MAX) {
            return Reply.fail(BackendServer.FAILED, "分类名称为1到8个字");
        }
        for (Category other : categoriesOf(request.userId())) {
            if (other.categoryName.equals(name) && other.categoryId != integer(request.body, "categoryId", 0)) {
                return Reply.fail(BackendServer.FAILED, "分类名称已存在");
            }
        }
        String color = request.string("colorHex");
        Category category;
        if (integer(request.body, "type", 1) == 1) {
            category = addCategory(request.userId(), name, color);
            if (request.string("localId") != null) {
                category.localId = request.string("localId");
            }
        } else {
            category = category(request.userId(), integer(request.body, "categoryId", 0), request.string("localId"));
            if (category == null) {
                return Reply.fail(BackendServer.FAILED, "分类不存在");
            }
            category.categoryName = name;
            category.colorHex = color;
        }
        return Reply.ok("", counted(category));
    }

    private Reply deleteCategory(Request request) {
        Category category = category(request.userId(), integer(request.body, "categoryId", 0), request.string("localId"));
        if (category == null) {
            return Reply.fail(BackendServer.FAILED, "分类不存在");
        }
        boolean withDiaries = integer(request.body, "deleteType", 1) == 2;
        for (JsonObject diary : listOf(request.userId(), false)) {
            if (categoryOf(diary) == category.categoryId) {
                if (withDiaries) {
                    diary.addProperty("isDelete", 1);
                } else {
                    diary.addProperty("categoryId", 0);
                    diary.addProperty("localCategoryId", "");
                }
                diary.addProperty("updateDate", now());
            }
        }
        categories.remove(category.categoryId);
        return Reply.ok("删除成功", "");
    }
}
