/*
 * Two-handle range picker over a video timeline: leftEdge and rightEdge are pixel positions, and
 * pixelsPerSecond, set by setupRange, converts them to seconds. A touch drags whichever handle was
 * pressed, keeping the left handle at or above 0, the right one within the view width and the two
 * at least minSpan apart; for videos at least windowSeconds long, widening stops once the span
 * reaches the window. A SeekChangeListener hears press, drag and release states and each new range
 * in seconds, while package-private getters turn the edges back into start and end times.
 * setupRange must run before dragging or reading times, since every conversion divides by
 * pixelsPerSecond.
 */
package com.obreria.wuji.widget.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obreria.wuji.R;

@SuppressWarnings("WeakerAccess")
public class SeekView extends View {
    private Paint outsidePaint = new Paint(), handlePaint = new Paint(), indexPaint = new Paint(), progressPaint = new Paint();
    private int strokeWidth = 6;
    private int handleWidth = 32;
    private int indexWidth = 6, indexHeight = 18;
    /**
     * Pixel x positions of the two handles; the selection lies between them.
     */
    private int leftEdge, rightEdge;
    /**
     * X of the previous accepted touch event, used to turn each move into a delta.
     */
    private int lastTouchX;
    /**
     * Which handle the current gesture drags; the press handling sets at most one of them.
     */
    private boolean draggingLeft, draggingRight;
    /**
     * Video and window lengths in whole seconds, truncated from milliseconds by setupRange.
     */
    private int videoSeconds;
    private int windowSeconds;
    private float pixelsPerSecond;
    private int handleGap = 3;
    /**
     * Smallest pixel gap kept between the handles; setupRange raises it to twice the padding.
     */
    private int minSpan = 1;
    private SeekChangeListener seekListener;

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the SeekView styleable, each falling back to the
        // default shown when unset; dimensions are truncated to whole pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SeekView);

        outsidePaint.setColor(array.getColor(8, 0x80000000));

        progressPaint.setColor(array.getColor(6, 0xFFFF0000));

        strokeWidth = (int) array.getDimension(7, VideoFileUtils.dipToPx(context, 3));
        progressPaint.setStrokeWidth(strokeWidth);

        handlePaint.setColor(array.getColor(9, 0xFFFF0000));
        handlePaint.setStrokeWidth(strokeWidth);

        handleWidth = (int) array.getDimension(10, VideoFileUtils.dipToPx(context, 12));

        indexPaint.setColor(array.getColor(2, Color.WHITE));

        indexWidth = (int) array.getDimension(4, VideoFileUtils.dipToPx(context, 3));
        indexHeight = (int) array.getDimension(3, VideoFileUtils.dipToPx(context, 8));
        array.recycle();

        outsidePaint.setAntiAlias(true);
        progressPaint.setAntiAlias(true);
        // The progress rectangle is drawn as an outline strokeWidth thick, while the other paints
        // fill their shapes.
        progressPaint.setStyle(Paint.Style.STROKE);
        handlePaint.setAntiAlias(true);
        indexPaint.setAntiAlias(true);
    }

    /**
     * Paints in order: dimmed areas outside the handles, the outline of the selection, a handle
     * bar growing inward from each edge, then a small index mark centred in each bar; e.g.
     * handleWidth 36 and indexWidth 9 put the left mark from left+13 to left+22.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int left = leftEdge;
        int right = rightEdge;
        float p_top = 0,
                p_bottom = height,
                p_left = leftEdge,
                p_right = rightEdge;

        canvas.drawRect(0, 0, left, p_bottom, outsidePaint);
        canvas.drawRect(right, 0, width, p_bottom, outsidePaint);

        canvas.drawRect(p_left, p_top, p_right, p_bottom, progressPaint);

        canvas.drawRect(left - strokeWidth / 2, 0, left + handleWidth, height, handlePaint);
        canvas.drawRect(right - handleWidth, 0, right + strokeWidth / 2, height, handlePaint);
        canvas.drawRect(left + (handleWidth - indexWidth) / 2, (height - indexHeight) / 2, left + (handleWidth - indexWidth) / 2 + indexWidth, (indexHeight + height) / 2, indexPaint);
        canvas.drawRect(right - (handleWidth + indexWidth) / 2, (height - indexHeight) / 2, right - (handleWidth + indexWidth) / 2 + indexWidth, (height + indexHeight) / 2, indexPaint);
    }

    void setIndexColor(int color) {
        indexPaint.setColor(color);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch gestures go to the default View handling, and a disabled view consumes
        // nothing.
        if (event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) return false;
        int action = event.getAction();
        int curX = (int) event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (null != seekListener) {
                    seekListener.onSeekStateChanged(1);
                }
                lastTouchX = (int) event.getX();
                // The left handle is tested first, so a press inside both hit zones drags the left
                // one.
                if (isInLeftHandle(lastTouchX)) {
                    draggingLeft = true;
                    draggingRight = false;
                } else if (isInRightHandle(lastTouchX)) {
                    draggingRight = true;
                    draggingLeft = false;
                } else {
                    draggingRight = false;
                    draggingLeft = false;
                }
                // a press is then handled like a move of zero pixels
            case MotionEvent.ACTION_MOVE:
                int move = curX - lastTouchX;
                // A press outside both handles reaches the final else and returns false after
                // state 1 was already reported, so the view declines the rest of that gesture.
                if (draggingLeft && (!isBlockedLeft(move))) {
                    // After moving, the edge snaps to getLeftEdgeIndex when isAtLeftEdge holds,
                    // then is pulled back so it stays minSpan left of the right edge.
                    this.leftEdge += move;
                    if (isAtLeftEdge()) {
                        this.leftEdge = getLeftEdgeIndex();
                    }
                    if (this.leftEdge + minSpan >= this.rightEdge) {
                        this.leftEdge = this.rightEdge - minSpan;
                    }
                    if (null != seekListener) {
                        seekListener.onSeekStateChanged(2);
                        // Direction is 1 for a move left or no move and 2 for a move right; the
                        // boolean is true when the left handle moved.
                        seekListener.onSeekRangeChanged(move <= 0 ? 1 : 2, true, getLeftSeekSecond(), getRightSeekSecond());
                    }
                    invalidate();
                } else if (draggingRight && (!isBlockedRight(move))) {
                    // Mirror of the left case: snap to getRightEdgeIndex, then keep at least
                    // minSpan right of the left edge.
                    this.rightEdge += move;
                    if (isAtRightEdge()) {
                        this.rightEdge = getRightEdgeIndex();
                    }
                    if (this.rightEdge - minSpan <= this.leftEdge) {
                        this.rightEdge = this.leftEdge + minSpan;
                    }
                    if (null != seekListener) {
                        seekListener.onSeekStateChanged(2);
                        seekListener.onSeekRangeChanged(move <= 0 ? 1 : 2, false, getLeftSeekSecond(), getRightSeekSecond());
                    }
                    invalidate();
                } else {
                    return false;
                }
                break;
            // Release clears both flags and reports state 3; cancel clears them without notifying
            // the listener.
            case MotionEvent.ACTION_UP:
                draggingRight = false;
                draggingLeft = false;
                if (null != seekListener) {
                    seekListener.onSeekStateChanged(3);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                draggingRight = false;
                draggingLeft = false;
                return true;
            default:
                return true;
        }
        // Only accepted moves get here, so after a refused move the next delta is still measured
        // from the older x.
        lastTouchX = curX;
        return true;
    }

    /**
     * The padding is 22 dp and leftEdge resets to 0; both durations arrive in milliseconds.
     */
    public void setupRange(long videoDuration, int windowTime) {
        int defPadding = VideoFileUtils.dipToPx(getContext(), 22);
        this.leftEdge = 0;

        this.windowSeconds = windowTime / 1000;
        int duration = (int) videoDuration;
        this.videoSeconds = duration / 1000;

        // When the whole video fits the window, the right handle sits at screen width less both
        // paddings and the scale is that width over the seconds, truncated to an int; e.g. 1000 px
        // for 20000 ms gives 50 px per second. Otherwise the scale spreads screen width less one
        // padding over the whole video, and the right handle starts 180 seconds' worth of pixels
        // in.
        if (videoDuration <= windowTime) {
            rightEdge = VideoFileUtils.getScreenWidth(getContext()) - defPadding * 2;
            this.pixelsPerSecond = (int) ((rightEdge - leftEdge) / (videoDuration / 1000L));
        } else {
            this.pixelsPerSecond = (float) (VideoFileUtils.getScreenWidth(getContext()) - defPadding - leftEdge) / (videoDuration / 1000L);
            this.rightEdge = (int) (pixelsPerSecond * 180);
        }

        minSpan = defPadding * 2;
    }

    public void setOnSeekChangeListener(SeekChangeListener listener) {
        this.seekListener = listener;
    }

    public interface SeekChangeListener {
        void onSeekStateChanged(int state);

        void onSeekRangeChanged(int direction, boolean leftTouch, int leftSeconds, int rightSeconds);
    }

    /**
     * Converts the right edge to seconds, caps it at the video length and returns milliseconds;
     * e.g. rightEdge 500 at 50 px per second gives 10000.
     */
    int getVideoSeekEndTime() {
        float end = ((float) rightEdge / pixelsPerSecond);
        return (int) ((end >= videoSeconds ? videoSeconds : end) * 1000);
    }

    int getVideoSeekEndTimeSecond() {
        float end = ((float) rightEdge / pixelsPerSecond);
        return (int) (end >= videoSeconds ? videoSeconds : end);
    }

    /**
     * Start comes from the left edge less half the stroke, floored at 0; e.g. leftEdge 103,
     * strokeWidth 6 at 50 px per second gives 2000 ms. When isAtLeftEdge holds (which also clamps
     * a negative leftEdge to 0) for a video at least a window long, start becomes the capped end
     * minus 180 seconds instead.
     */
    int getVideoSeekStartTime() {
        float start = (float) (leftEdge - strokeWidth / 2) / pixelsPerSecond <= 0 ? 0 : (float) (leftEdge - strokeWidth / 2) / pixelsPerSecond;

        if (isAtLeftEdge()) {
            if (videoSeconds >= windowSeconds) {
                float end = ((float) rightEdge / pixelsPerSecond);
                start = (end >= videoSeconds ? videoSeconds : end) - 180;
            }
        }
        start = start <= 0 ? 0 : start;
        return (int) (start * 1000);
    }

    /**
     * Same rule as getVideoSeekStartTime, returned as whole seconds truncated from the float.
     */
    int getVideoSeekStartTimeSecond() {
        float start = (float) (leftEdge - strokeWidth / 2) / pixelsPerSecond <= 0 ? 0 : (float) (leftEdge - strokeWidth / 2) / pixelsPerSecond;
        if (isAtLeftEdge()) {
            if (videoSeconds >= windowSeconds) {
                float end = ((float) rightEdge / pixelsPerSecond);
                start = (end >= videoSeconds ? videoSeconds : end) - 180;
            }
        }
        return (int) (start <= 0 ? 0 : start);
    }

    /**
     * For a video at least a window long, the snap target is 180 seconds' worth of pixels before
     * the right edge, floored at 0; shorter videos snap to 0.
     */
    private int getLeftEdgeIndex() {
        if (videoSeconds >= windowSeconds) {
            float leftIndex = rightEdge - 180 * pixelsPerSecond;
            if (leftIndex < 0) return 0;
            return (int) (leftIndex <= 0 ? 0 : leftIndex);
        } else {
            return 0;
        }
    }

    /**
     * For a video at least a window long, the target lies 180 seconds' worth of pixels after the
     * left edge, capped at the view width; shorter videos snap to the width.
     */
    private int getRightEdgeIndex() {
        if (videoSeconds >= windowSeconds) {
            float rightIndex = leftEdge + 180 * pixelsPerSecond;
            int width = getWidth();
            if (rightIndex >= width) return width;
            return (int) (rightIndex >= getWidth() ? getWidth() : rightIndex);
        } else {
            return getWidth();
        }
    }

    private int getRightSeekSecond() {
        float end = ((float) rightEdge / pixelsPerSecond);
        return (int) (end >= videoSeconds ? videoSeconds : end);
    }

    /**
     * Offsets by the full handle width rather than half the stroke and skips the window rule; e.g.
     * leftEdge 136, handleWidth 36 at 50 px per second gives second 2.
     */
    private int getLeftSeekSecond() {
        float start = (float) (leftEdge - handleWidth) / pixelsPerSecond <= 0 ? 0 : (float) (leftEdge - handleWidth) / pixelsPerSecond;
        return (int) start;
    }

    /**
     * The zone runs from half a handle width left of the edge to one and a half widths right of
     * it; e.g. edge 100 and width 36 accept x from 82 to 154.
     */
    private boolean isInLeftHandle(int curTouchX) {
        return curTouchX >= leftEdge - handleWidth / 2 && curTouchX <= leftEdge + handleWidth + handleWidth / 2;
    }

    private boolean isInRightHandle(int curTouchX) {
        return curTouchX >= rightEdge - handleWidth - handleWidth / 2 && curTouchX <= rightEdge + handleWidth / 2;
    }

    /**
     * Refuses a leftward move when leftEdge is at or below 0, clamping it to 0, or, for a video at
     * least a window long, when the span already reaches windowSeconds; a rightward move is never
     * refused here.
     */
    private boolean isBlockedLeft(int move) {
        int rightDistance = getWidth();
        if (videoSeconds >= windowSeconds) {
            if (leftEdge <= 0 && move < 0) {
                leftEdge = 0;
                return true;
            }
            if ((float) (rightEdge - leftEdge) / pixelsPerSecond >= windowSeconds && move < 0) {
                return true;
            }
        } else {
            if (leftEdge <= 0 && move < 0) {
                leftEdge = 0;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True when leftEdge is at or below 0, which also resets it to 0, or when a video at least a
     * window long has a span reaching the full window.
     */
    private boolean isAtLeftEdge() {
        if (leftEdge <= 0) {
            leftEdge = 0;
            return true;
        }
        if (videoSeconds < windowSeconds) {
            return false;
        } else if ((float) (rightEdge - leftEdge) / pixelsPerSecond >= windowSeconds) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refuses a rightward move once rightEdge reaches the view width or a long video's span fills
     * the window; only the short-video branch also clamps rightEdge to the width.
     */
    private boolean isBlockedRight(int move) {
        int rightDistance = getWidth();
        if (videoSeconds >= windowSeconds) {
            if ((rightEdge >= rightDistance) && move > 0) {
                return true;
            }
            return (float) (rightEdge - leftEdge) / pixelsPerSecond >= windowSeconds && move > 0;
        } else {
            if (rightEdge >= rightDistance && move > 0) {
                rightEdge = rightDistance;
                return true;
            }
            return false;
        }
    }

    /**
     * Clamps rightEdge to the view width when it has passed it, otherwise reports whether a long
     * video's span fills the window.
     */
    private boolean isAtRightEdge() {
        int rightDistance = getWidth();
        if (rightEdge >= rightDistance) {
            rightEdge = rightDistance;
            return true;
        }
        if (videoSeconds < windowSeconds) {
            return false;
        } else {
            return (float) (rightEdge - leftEdge) / pixelsPerSecond >= windowSeconds;
        }
    }

    /**
     * Divides time by the integer ratio of usable width to padding; e.g. width 880 and padding 44
     * give a ratio of 20, so 4000 maps to 200.
     */
    int timeToPosition(long time) {
        int defPadding = VideoFileUtils.dipToPx(getContext(), 22);
        int rightWidth = VideoFileUtils.getScreenWidth(getContext()) - defPadding * 2;
        return (int) (time / (rightWidth / defPadding));
    }
}
