/*
 * Static lookup of diary categories, keyed both by server id as a decimal string and by non-empty
 * local id, so a color can be found by either key.
 */
package diary;

import android.text.TextUtils;

import com.obreria.wuji.model.DiaryCategory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DiaryCategoryCache {
    private static final Map<String, DiaryCategory> cache = new HashMap<>();

    public static String getColorHex(int categoryId, String localId) {
        // The server id wins; the local id is tried only when no entry has that id, and an unknown
        // category yields an empty string.
        DiaryCategory category = cache.get(String.valueOf(categoryId));
        if (category == null && !TextUtils.isEmpty(localId)) {
            category = cache.get(localId);
        }
        if (category == null) {
            return "";
        }
        return category.getColorHex();
    }

    public static void setCategories(List<DiaryCategory> categories) {
        cache.clear();
        if (categories == null || categories.isEmpty()) {
            return;
        }
        for (DiaryCategory item : categories) {
            cache.put(String.valueOf(item.getCategoryId()), item);
            if (!TextUtils.isEmpty(item.getLocalId())) {
                cache.put(item.getLocalId(), item);
            }
        }
    }
}
