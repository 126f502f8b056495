package contract;

import com.obreria.wuji.model.Picture;
import com.obreria.wuji.view.picture.PictureGroup;

import java.util.List;

import app.mvp.ListPageView;

/**
 * The album screen as its presenter sees it.
 */
public interface PictureView extends ListPageView<PicturePresenter, PictureGroup> {
    void setPresenter(PicturePresenter presenter);

    void onPictureDeleted(Picture picture, int index, List<Picture> pictures, int groupIndex);

    void showMessage(String message);
}
