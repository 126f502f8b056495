/*
 * Adds a rubber-band pull to a StretchScrollView child when that child is already at its top or
 * bottom edge. dispatchTouchEvent watches each gesture. Once a move passes the touch slop at an
 * edge, it takes over the moves and scrolls the whole container by half the finger travel,
 * reporting the offset to a StretchListener. On release, the listener may claim the pull;
 * otherwise the Scroller eases back to zero, driven by computeScroll. animateBounce plays a
 * scripted stretch using translationY and blocks touch stretching until it has settled.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;

public class StretchContainer extends FrameLayout {

    /**
     * Duration in milliseconds of the spring-back after an unclaimed release.
     */
    private final int maxDuration = 360;
    private float lastTouchY;
    /**
     * Halves the finger travel, so the content moves half as far as the finger.
     */
    private float scrollFactor;
    private int touchSlop;
    private Scroller scroller;
    private boolean isPulling;
    private StretchScrollView scrollView;
    /**
     * Cleared by animateBounce and set again only when animateBack ends.
     */
    private boolean canStretch = true;
    private boolean dismissing;
    private StretchListener stretchListener;

    public StretchContainer(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public StretchContainer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StretchContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The bounce moves translationY rather than the scroll position, and reports the negated
     * value, so positive strength reports as a negative offset.
     */
    private void onStretchUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        setTranslationY(value);
        if (stretchListener != null) {
            stretchListener.onStretch(-value);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a StretchScrollView, or this cast throws.
        scrollView = (StretchScrollView) getChildAt(0);
    }

    public void initView(Context context, AttributeSet attrs) {
        scrollFactor = 0.5f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Interpolator interpolator = new DecelerateInterpolator();
        scroller = new Scroller(context, interpolator);
    }

    public void setCanStretch(boolean canStretch) {
        this.canStretch = canStretch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While stretching is off or the view is dismissing, touches pass straight to the
        // children.
        if (!canStretch || dismissing) {
            return super.dispatchTouchEvent(ev);
        }
        float eventY = ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                float shift = eventY - lastTouchY;
                if (isPulling) {
                    // Moving back past the start point at the edge the pull began ends the pull.
                    // The offset snaps to zero, and the event passes to the child so normal
                    // scrolling resumes.
                    if (shift <= 0) {
                        if (scrollView.isScrolledToTop()) {
                            scrollTo(0, 0);
                            isPulling = false;
                            return super.dispatchTouchEvent(ev);
                        }
                    } else if (scrollView.isScrolledToBottom()) {
                        scrollTo(0, 0);
                        isPulling = false;
                        return super.dispatchTouchEvent(ev);
                    }
                    // For example, a 100 px downward drag gives dScrollY = -50, which shows the
                    // content 50 px lower, and the listener receives 50.
                    int dScrollY = (int) (-(shift) * scrollFactor);
                    scrollTo(0, dScrollY);
                    if (stretchListener != null) {
                        stretchListener.onStretch(-shift * scrollFactor);
                    }
                    // Returning true keeps the moves from the child while pulling.
                    return true;
                } else {
                    if (Math.abs(shift) > touchSlop) {
                        if (shift > 0) {
                            if (scrollView.isScrolledToTop()) {
                                // The start point is reset so the stretch is measured from where
                                // the pull began, not from the down event.
                                lastTouchY = eventY;
                                isPulling = true;
                            }
                        } else {
                            if (scrollView.isScrolledToBottom()) {
                                lastTouchY = eventY;
                                isPulling = true;
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isPulling) {
                    int scrollY = getScrollY();
                    boolean consumed = false;
                    if (stretchListener != null) {
                        // A true result means the listener handles the release itself, and no
                        // spring-back starts.
                        consumed = stretchListener.onRelease(scrollY);
                    }
                    if (!consumed) {
                        scroller.startScroll(0, scrollY, 0, -scrollY, maxDuration);
                        isPulling = false;
                        invalidate();
                        return true;
                    } else {
                        isPulling = false;
                        invalidate();
                        return true;
                    }
                }
            // When not pulling, ACTION_UP and ACTION_CANCEL fall through to here and reach the
            // children normally.
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The stretch runs over duration ms. It holds for 500 ms, then the listener's onRelease fires
     * with the current scroll offset, and translation eases back over the same duration.
     */
    public void animateBounce(int duration, int strength) {
        canStretch = false;
        ValueAnimator animator = ValueAnimator.ofInt(0, strength);
        animator.setDuration(duration);
        animator.addUpdateListener(this::onStretchUpdate);
        animator.addListener(new Animator.AnimatorListener() {

            private void finishBounce(int duration) {
                if (stretchListener != null) {
                    stretchListener.onRelease(getScrollY());
                }
                animateBack(duration);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(() -> finishBounce(duration), 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    private void animateBack(int duration) {
        animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                canStretch = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(duration).start();
    }

    @Override
    public void computeScroll() {
        // This advances the spring-back started on release or by reset, one frame at a time until
        // the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setDismiss(boolean dismissing) {
        this.dismissing = dismissing;
    }

    public void reset() {
        // This snaps the offset back within 10 ms, scrolls the child to its top, and clears any
        // translation slideOut left on the child's content.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 10);
        isPulling = false;
        invalidate();
        scrollView.scrollTo(0, 0);
        scrollView.getChildAt(0).clearAnimation();
        scrollView.getChildAt(0).setTranslationY(0);
    }

    public void slideOut() {
        isPulling = false;
        // Slides the inner content down by the container's height over one second; reset undoes
        // this.
        scrollView.getChildAt(0).animate().translationY(getHeight()).setDuration(1000).start();
        invalidate();
    }

    public interface StretchListener {
        void onStretch(float offset);

        boolean onRelease(int scrollOffset);
    }


    public void setStretchListener(StretchListener listener) {
        this.stretchListener = listener;
    }
}
