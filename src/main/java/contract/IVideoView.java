package contract;

import com.obreria.wuji.model.MediaChildren;

import java.util.List;

/**
 * The video panel: the diary's videos, a video added after recording or import, progress and errors.
 */
public interface IVideoView {
    void setPresenter(IVideoPresenter presenter);

    void showLoading(String message);

    void showError(int messageRes);

    void onVideosLoaded(List<MediaChildren> videos);

    void onVideoAdded(MediaChildren media);
}
