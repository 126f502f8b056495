/*
 * Builds a fixed-height list row in code, with a dark grey title on the left and a blue value on
 * the right, both vertically centered; updateTexts changes both labels after construction.
 */
package ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.utils.ResourceManager;

public class TwoLabelRow extends RelativeLayout {
    private TextView titleView;
    private TextView valueView;

    public TwoLabelRow(Context context, String title, String value) {
        super(context);
        this.buildLayout(title, value);
    }

    private void buildLayout(String title, String value) {
        // AbsListView.LayoutParams lets the row be returned directly as a list item. The height
        // is 40 dp in pixels.
        this.setLayoutParams(
                new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ResourceManager.dp2px(this.getContext(), 40)));
        titleView = new TextView(this.getContext());
        titleView.setTextSize(16);
        LayoutParams titleParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits 15 dp from the left edge; ResourceManager.dp2px converts the dp value to
        // pixels for this context.
        titleParams.leftMargin = ResourceManager.dp2px(this.getContext(), 15);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        titleParams.addRule(CENTER_VERTICAL);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setLayoutParams(titleParams);
        titleView.setText(title);
        // The title text is opaque 0x333333 and the value text 0x507daf; setTextSize(16) uses the
        // default sp unit.
        titleView.setTextColor(0xff333333);
        addView(titleView);

        valueView = new TextView(this.getContext());
        valueView.setTextSize(16);
        LayoutParams valueParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        valueParams.addRule(CENTER_VERTICAL);
        valueParams.addRule(ALIGN_PARENT_RIGHT);
        // The value is anchored to the right edge with a 40 dp inset; no rule ties it to the
        // title, so each label is placed independently of the other.
        valueParams.rightMargin = ResourceManager.dp2px(this.getContext(), 40);
        valueView.setLayoutParams(valueParams);
        valueView.setText(value);
        valueView.setTextColor(0xff507daf);
        valueView.setGravity(Gravity.CENTER_VERTICAL);
        addView(valueView);
        // Sets the same texts again after they were assigned above, through the helper that
        // updateTexts also uses.
        setTexts(title, value);
    }

    private void setTexts(String title, String value) {
        titleView.setText(title);
        valueView.setText(value);
    }

    /**
     * Replaces both labels together; neither label is kept when only the other one changes.
     */
    public void updateTexts(String title, String value) {
        this.setTexts(title, value);
    }
}
