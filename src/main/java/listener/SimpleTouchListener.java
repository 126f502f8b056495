package listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that reports a tap (down and up close together, without a drag) through onTap,
 * with the number of taps in a row.
 */
public abstract class SimpleTouchListener implements View.OnTouchListener {

    private float downX;
    private float downY;
    private long lastUpTime;
    private int clickCount;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    return false;
                }
                clickCount = event.getEventTime() - lastUpTime < ViewConfiguration.getDoubleTapTimeout() ? clickCount + 1 : 1;
                lastUpTime = event.getEventTime();
                onTap(v, event, clickCount);
                return true;
            default:
                return false;
        }
    }

    public abstract void onTap(View v, MotionEvent e, int clickCount);
}
