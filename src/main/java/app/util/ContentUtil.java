package app.util;

import android.text.TextUtils;

import com.obreria.wuji.model.SensitiveWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容检查: the sensitive words from the server, checked before a diary is shared as a link.
 */
public final class ContentUtil {
    private static final List<SensitiveWord> words = new ArrayList<>();

    public static synchronized void saveSensitiveWords(List<SensitiveWord> list) {
        words.clear();
        if (list != null) {
            words.addAll(list);
        }
    }

    /**
     * @return "" when the content may be shared, else the message to show. A word blocks sharing
     * when its level reaches the server's share level (AppSettings.getCheckLevel; a guess).
     */
    public static synchronized String check(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        int level = AppSettings.getInstance().getCheckLevel();
        for (SensitiveWord word : words) {
            if (!TextUtils.isEmpty(word.getSensitiveName()) && word.getSensitiveLevel() >= level
                    && content.contains(word.getSensitiveName())) {
                return String.format("日记内容含有敏感词“%s”，无法分享", word.getSensitiveName());
            }
        }
        return "";
    }
}
