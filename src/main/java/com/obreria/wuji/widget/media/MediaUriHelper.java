package com.obreria.wuji.widget.media;

import java.util.List;

/**
 * Turns the image addresses a screen collected into what the gallery takes.
 */
public final class MediaUriHelper {

    private MediaUriHelper() {
    }

    public static String[] fromUrls(List<String> urls) {
        return Util.listToArray(urls);
    }

    public static String[] toUris(List<String> uris) {
        return Util.listToArray(uris);
    }

    public static String[] toImageList(List<String> paths) {
        return Util.listToArray(paths);
    }
}
