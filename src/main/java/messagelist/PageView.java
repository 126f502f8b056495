package messagelist;

import com.obreria.wuji.model.SystemMessage;

import app.mvp.ListItem;
import app.mvp.ListPageView;

/**
 * The system message list as its presenter sees it.
 */
public interface PageView extends ListPageView<ListItem, SystemMessage> {
    void setPresenter(ListItem presenter);
}
