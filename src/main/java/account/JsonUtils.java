package account;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helpers; a null or unreadable JSON string gives null.
 */
public final class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJsonClass(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
