package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;

/**
 * View binding of layout dialog_announcement.
 */
public final class DialogAnnouncementBinding {
    private final View root;
    public final LinearLayout background;
    public final TextView title;
    public final TextView content;
    public final TextView leftButton;
    public final TextView rightButton;
    public final ImageView image;
    public final FrameLayout imageContainer;

    private DialogAnnouncementBinding(View root) {
        this.root = root;
        background = root.findViewById(R.id.background);
        title = root.findViewById(R.id.title);
        content = root.findViewById(R.id.content);
        leftButton = root.findViewById(R.id.left_button);
        rightButton = root.findViewById(R.id.right_button);
        image = root.findViewById(R.id.image);
        imageContainer = root.findViewById(R.id.image_container);
    }

    public static DialogAnnouncementBinding inflate(LayoutInflater inflater) {
        return new DialogAnnouncementBinding(inflater.inflate(R.layout.dialog_announcement, null, false));
    }

    public View getRoot() {
        return root;
    }
}
