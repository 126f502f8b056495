/*
 * Serializable description of one folder: its path, name, thumbnail string, the Video list it
 * holds and one Video kept as firstVideo, with equality based on the path alone.
 */
package com.obreria.wuji.widget.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
class Folder implements Serializable {
    private String path;
    private String name;
    private String thumb;
    /**
     * Starts as an empty list, so callers can add to getVideos() at once; setVideos replaces the
     * list object itself, not its contents.
     */
    private List<Video> videos = new ArrayList<>();
    private Video firstVideo;

    /**
     * Paths compare ignoring case, so /DCIM and /dcim match; two null paths match, but a null path
     * never matches a non-null one.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj ||! (obj instanceof Folder)) {
            return false;
        }
        Folder folder = (Folder) obj;
        if (null == folder.getPath() || null == this.path) return folder.getPath() == this.path;
        return folder.getPath().toLowerCase().equals(this.path.toLowerCase());
    }


    public Video getFirstVideo() {
        return firstVideo;
    }

    public void setFirstVideo(Video firstVideo) {
        this.firstVideo = firstVideo;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }

    String getThumb() {
        return thumb;
    }

    void setThumb(String thumb) {
        this.thumb = thumb;
    }

    List<Video> getVideos() {
        return videos;
    }

    void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
