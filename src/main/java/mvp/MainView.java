package mvp;

import com.obreria.wuji.model.Announcement;
import com.obreria.wuji.model.Version;

/**
 * The main screen as MainPresenter reports to it.
 */
public interface MainView {
    void attachPresenter(ActivityCallback presenter);

    void showVersion(Version version);

    void showAnnouncement(Announcement announcement);

    void showNotificationCount(int count);
}
