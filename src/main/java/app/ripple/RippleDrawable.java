/*
 * Draws a touch ripple whose geometry lives in a RippleShape held by a shareable RippleState.
 * Touch points are converted to bounds-local coordinates and passed to the shape. They then drive
 * two self-scheduled frame animations: a down starts the enter phase, an up or cancel leads to the
 * exit phase, and a move slows both down. The two animations share speedScale, which setState
 * changes, and the running flag, which gates drawing from the first frame until the exit ends or
 * stop is called. Enter and exit listeners are held weakly and fired as the phases hand over.
 */
package app.ripple;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

import app.shape.RippleShape;

/**
 * 涟漪效果 Drawable
 */
public class RippleDrawable extends TintedDrawable implements Animatable {
  /**
   * Durations in milliseconds; with the 16 ms frame step, the enter phase at normal speed takes
   * about 280 / 16 ≈ 18 frames.
   */
  static final int DEFAULT_ENTER_DURATION = 280;
  static final int DEFAULT_EXIT_DURATION = 160;

  /**
   * Bits tested in enabledFlags. By default only the enter listener is honoured, so
   * registerExitListener returns true at once until the flags include 0x10.
   */
  private static final int ENABLE_ENTER_LISTENER = 0x1; // 00000001
  private static final int ENABLE_EXIT_LISTENER  = 0x10; // 00010000

  private static final int ANIMATION_STATE_IDLE = 1;
  private static final int ANIMATION_STATE_BUSY = 2;

  /**
   * Doubles the per-frame increment, so the 160 ms exit finishes in about 5 frames instead of 10.
   */
  private static final int ANIMATION_SPEED_BUSY = 2;

  /**
   * Built during field initialisation; their constructors only run init, which sets duration and
   * interpolator, so no other outer state is read yet.
   */
  private final RippleAnimation enterAnimation = new EnterAnimation(this);
  private final RippleAnimation exitAnimation = new ExitAnimation(this);

  /**
   * 当前 Drawable 状态管理
   */
  private RippleState drawableState;

  /**
   * 标示 Drawable 是否 mutate 过
   */
  private boolean mutated;

  /**
   * 标示 Touch 按键是否已经放开，按下时置 false
   */
  protected boolean pressed = false;

  /**
   * 涟漪效果开始后，调用
   */
  private WeakReference<OnEnterListener> enterListenerRef = null;

  /**
   * 涟漪效果退出时侯调用
   */
  private WeakReference<OnExitListener> exitListenerRef = null;

  /**
   * 标示动画是否开始，开始后才进行绘制
   */
  private boolean running = false;

  /**
   * 用于动画时间计算倍数
   */
  private float speedScale = 1f;
  /**
   * Speed state: idle (1×), busy (2×) or 3 (0.28×). It is assigned only in setState, which keeps
   * speedScale in step with it.
   */
  private int animationState = ANIMATION_STATE_IDLE;
  private int enabledFlags = ENABLE_ENTER_LISTENER;

  /**
   * 绘制内容的回调类
   */
  public abstract static class ShapeCallback {
    public abstract boolean draw2(Canvas canvas);

    public abstract void onSizeChanged(int width, int height);
  }

  /**
   * 设置进入动画结束回调的接口
   *
   * @param listener 回调接口
   */
  private void setEnterListener(OnEnterListener listener) {
    synchronized (this) {
      enterListenerRef = new WeakReference<>(listener);
    }
  }

  /**
   * 设置退出动画结束回调的接口
   *
   * @param listener 要设置的接口
   */
  private void setExitListener(OnExitListener listener) {
    synchronized (this) {
      exitListenerRef = new WeakReference<>(listener);
    }
  }

  private void startEnterAnimation() {
    // Listeners left over from the previous gesture are dropped first, and the 90 ms offset delays
    // the first frame.
    clearEnterListener();
    clearExitListener();
    enterAnimation.startAnimation(90);
  }

  /**
   * 开始退出动画，如果进入动画仍在进行则不处理
   */
  private void startExitAnimation() {
    if (enterAnimation.isFinished()) {
      // 进入动画仍在进行，等待其结束
      return;
    }
    // The enter listener fires just before the exit phase is scheduled, with no delay.
    notifyEnter();
    exitAnimation.startAnimation(0);
  }

  /**
   * 通知形状尺寸改变
   */
  private void updateShape() {
    if (drawableState.shape != null) {
      final Rect bounds = getBounds();
      int boundsWidth = bounds.width();
      int boundsHeight = bounds.height();

      drawableState.shape.setSize(boundsWidth, boundsHeight);
      if (drawableState.listener != null) {
        drawableState.listener.onSizeChanged(boundsWidth, boundsHeight);
      }
    }
    invalidateSelf();
  }

  /**
   * 压下结束后改变动画的速度
   */
  private void onPressFinished() {
    // If a frame has already been drawn, the exit plays at double speed; if the enter phase never
    // produced a frame, everything is cancelled instead.
    if (running) {
      setState(ANIMATION_STATE_BUSY);
      startExitAnimation();
    } else {
      stop();
    }
  }

  /**
   * 设置动画状态
   * <p>
   * 会同步更新动画的播放倍速
   *
   * @param state 要设置的状态
   */
  private void setState(int state) {
    if (animationState == state) {
      return;
    }
    animationState = state; // 设置状态

    // check speed scale
    final float nextScale;
    switch (state) {
      case ANIMATION_STATE_BUSY:
        nextScale = ANIMATION_SPEED_BUSY;
        break;

      case 3:
        nextScale = 0.28f;
        break;

      case ANIMATION_STATE_IDLE:
      default:
        nextScale = 1f;
    }

    // Both animations recompute their step from the new scale, so a change in mid-animation alters
    // the remaining frames. For the 280 ms enter, going from 1× to 2× raises the step from about
    // 0.057 to 0.114.
    if (speedScale != nextScale) {
      speedScale = nextScale;
      enterAnimation.updateIncrement();
      exitAnimation.updateIncrement();
    }
  }

  /**
   * 清空进入回调
   */
  private void clearEnterListener() {
    synchronized (this) {
      if (enterListenerRef != null) {
        enterListenerRef.clear();  // 清空弱引用
        enterListenerRef = null; // 清空设置，让 gc 自由回收
      }
    }
  }

  /**
   * 清空退出动画回调
   */
  private void clearExitListener() {
    synchronized (this) {
      if (exitListenerRef != null) {
        exitListenerRef.clear();  // 清空弱引用
        exitListenerRef = null; // 清空设置，让 gc 自由回收
      }
    }
  }

  /**
   * 获取注册的进入回调
   *
   * @return 回调设置
   */
  private OnEnterListener getEnterListener() {
    synchronized (this) {
      // A listener that has already been collected yields null, which the register methods treat
      // as no listener being set.
      return enterListenerRef != null
          ? enterListenerRef.get()
          : null;
    }
  }

  /**
   * 获取退出动画回调
   *
   * @return 获取退出动画回调
   */
  private OnExitListener getExitListener() {
    synchronized (this) {
      return exitListenerRef != null
          ? exitListenerRef.get()
          : null;
    }
  }

  protected void onTouchUp(float x, float y) {
    if (drawableState.shape != null) {
      final Rect bounds = getBounds();

      // Converts view coordinates to bounds-local ones, pinning a point past the right or bottom
      // edge to the width or height. With left 100 and right 400, x = 250 gives 150 and x = 500
      // gives 300.
      if (x > bounds.right) {
        x = bounds.width();
      } else {
        x = x - bounds.left;
      }

      if (y > bounds.bottom) {
        y = bounds.height();
      } else {
        y = y - bounds.top;
      }

      drawableState.shape.onTouchUp(x, y);
      // Release restores normal speed before the exit is requested. If startExitAnimation returns
      // early, onEnterFinished starts the exit later, because pressed is true by then.
      setState(ANIMATION_STATE_IDLE);
      startExitAnimation();
    }
  }

  /**
   * 注册进入完成回调
   *
   * @param listener 要注册的回调
   * @return true 表示可直接执行，false 表示已注册或需等待
   */
  public boolean registerEnterListener(OnEnterListener listener) {
    if ((enabledFlags & ENABLE_ENTER_LISTENER) != ENABLE_ENTER_LISTENER) {
      return true;
    }

    // The first listener is stored weakly and false tells the caller to wait for onEnter. The
    // caller must keep its own strong reference, or the listener may be collected before it fires.
    if (getEnterListener() == null) { // 如果不存在进入监听就进行注册
      setEnterListener(listener);
      return false;
    }

    // When a listener is already held, the new one is never stored. The call either keeps waiting
    // on the held one (false) or drops it and answers true.
    if (enterAnimation.isFinished()) {
      // 进入动画仍在进行，直接返回失败
      // 等最后一次监听完成
      return false;
    }

    clearEnterListener();
    return true;
  }

  public boolean registerExitListener(OnExitListener listener) {
    if ((enabledFlags & ENABLE_EXIT_LISTENER) != ENABLE_EXIT_LISTENER) {
      return true;
    }

    if (getExitListener() == null) {
      // no set,register listener
      setExitListener(listener);
      return false;
    }
    if (enterAnimation.isFinished()) {
      return false;
    }
    clearExitListener();
    return true;
  }

  /**
   * 通知动画已经进入完成阶段
   */
  protected void notifyEnter() {
    OnEnterListener listener = getEnterListener();
    if (listener != null) {
      listener.onEnter();
    }
  }

  /**
   * 通知动画已经执行完成
   */
  protected void notifyExit() {
    // The exit listener fires only while the state is 3, which a touch move sets and which no
    // later setState has changed.
    if (animationState != 3) {
      return;
    }
    OnExitListener listener = getExitListener();
    if (listener != null) {
      listener.onExit();
    }
  }

  // 构造方式
  public RippleDrawable() {
    this(new RippleState(null), null, null);
  }

  public RippleDrawable(RippleShape shape, ColorStateList colorStateList) {
    this(new RippleState(null), null, colorStateList);
    drawableState.shape = shape;
  }

  public void setShapeCallback(ShapeCallback callback) {
    drawableState.listener = callback;
  }

  public void setShape(RippleShape shape) {
    drawableState.shape = shape;
    updateShape();
  }

  @Override
  public void draw(Canvas canvas) {
    // Nothing is drawn before the first animation frame sets running, or after the exit end or
    // stop clears it.
    if (running) {
      super.draw(canvas);
    }
  }

  @Override
  public void drawContent(Canvas canvas, Paint paint) {
    final Rect bounds = getBounds();
    RippleState myDrawableState = drawableState;
    if (myDrawableState.shape != null) {
      int saveCount = canvas.save();
      // Translating to the bounds origin lets the shape draw in the same local coordinates that
      // the touch handlers pass in; restoreToCount undoes the translate and any clip.
      canvas.translate(bounds.left, bounds.top);

      final ShapeCallback callback = myDrawableState.listener;
      if (callback != null) {
        // The callback may clip or draw before the shape, and its boolean result is ignored;
        // without a callback, the shape is clipped to the bounds.
        callback.draw2(canvas);
      } else {
        canvas.clipRect(0, 0, bounds.width(), bounds.height());
      }
      drawShape(myDrawableState.shape, canvas, paint);
      canvas.restoreToCount(saveCount);
    }
  }

  @Override
  public ConstantState getConstantState() {
    drawableState.configBits = getChangingConfigurations();
    return drawableState;
  }

  @Override
  public int getOpacity() {
    if (drawableState.shape == null) {
      return super.getOpacity();
    }
    return PixelFormat.TRANSLUCENT;
  }

  @TargetApi(21)
  @Override
  public void getOutline(Outline outline) {
    final RippleShape shape = drawableState.shape;
    if (shape != null) {
      shape.getOutline(outline);
      // Drawable alpha runs 0–255 while Outline expects 0–1, so 128 becomes about 0.502.
      outline.setAlpha(getAlpha() / 255.f);
    }
  }

  @Override
  public boolean getPadding(Rect padding) {
    if (drawableState.padding != null) {
      padding.set(drawableState.padding);
      return true;
    }
    return super.getPadding(padding);
  }

  /**
   * 再次调用 mutate 的时候如果 drawable 之前已经 mutate 过会直接返回之前的结果
   * 如果第一次 mute 但是无法实现 clone 也会直接返回 null(不会进行 mutate 标记)
   * // 第一次 mutate 作用 ： 深复制如果不执行这个几个字段，负责会出现错误绘制错误结果
   *
   * @return 返回结果
   */
  @Override
  public Drawable mutate() {
    // Only the first successful mutate copies the state; later calls, or a superclass that returns
    // another object, return this unchanged.
    if (mutated || super.mutate() != this) {
      return this;
    }

    // The copy constructor shares the padding and shape references, so both are replaced below;
    // otherwise, edits would reach drawables still using the old state.
    drawableState = new RippleState(drawableState);

    if (drawableState.padding != null) {
      drawableState.padding = new Rect(drawableState.padding);
    } else {
      drawableState.padding = new Rect();
    }
    try {
      if (drawableState.shape != null) {
        // 实现深复制
        drawableState.shape = drawableState.shape.clone();
      }
    } catch (CloneNotSupportedException e) { // 不支持 clone 直接返回null
      return null;
    }
    mutated = true;
    return this;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    updateShape();
  }

  /**
   * 进入动画结束后调用
   */
  protected void onEnterFinished() {
    // Once the finger is up or the gesture cancelled, the exit follows directly; while still held,
    // the ripple stays grown and only the exit listener may fire.
    if (pressed) {
      startExitAnimation();
    } else {
      notifyExit();
    }
  }

  @Override
  public void start() {
    startEnterAnimation();
  }

  @Override
  public void stop() {
    // Cancelling unschedules any pending frames, and the idle state restores 1× speed for the next
    // start.
    enterAnimation.cancelAnimation();
    exitAnimation.cancelAnimation();
    running = false;
    invalidateSelf();
    setState(ANIMATION_STATE_IDLE);
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  /**
   * 进入动画回调
   *
   * @param value 当前动画值
   */
  protected void onEnterProgress(float value) {
    if (drawableState.shape != null) {
      drawableState.shape.onEnterProgress(value);
    }
  }

  /**
   * 退出动画更新回调
   *
   * @param value 当前动画值， 0 - 1.0
   */
  protected void onExitProgress(float value) {
    if (drawableState.shape != null) {
      drawableState.shape.onExitProgress(value);
    }
  }

  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        // pressed is false while the pointer is down and true after up or cancel; onEnterFinished
        // reads it to decide whether to start the exit.
        pressed = false;
        onTouchDown(ev.getX(), ev.getY());
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        onTouchMove(ev.getX(), ev.getY());
        break;
      }

      case MotionEvent.ACTION_UP: {
        pressed = true;
        onTouchUp(ev.getX(), ev.getY());
        break;
      }

      case MotionEvent.ACTION_CANCEL: {
        pressed = true;
        onTouchCancel(ev.getX(), ev.getY());
        break;
      }

      default:
        return false;
    }
    return true;
  }

  /**
   * 设置当前的缩放率
   *
   * @param scale 缩放率
   */
  public void setEnterDurationMultiplier(float scale) {
    if (scale > 0) {
      // The new duration takes effect the next time updateIncrement runs, at a start or a speed
      // change; for example, 1.5 gives 420 ms. Zero or negative values are ignored.
      enterAnimation.duration = (int) (DEFAULT_ENTER_DURATION * scale);
    }
  }

  /**
   * 设置退出缩放率
   *
   * @param scale 缩放率
   */
  public void setExitDurationMultiplier(float scale) {
    if (scale > 0) {
      exitAnimation.duration = (int) (DEFAULT_EXIT_DURATION * scale);
    }
  }

  /**
   * 设置支持的标示
   *
   * @param flags 支持标示，支持以下操作：
   *              0x1 进入监听
   *              0x10 退出监听
   */
  public void setEnabledFlags(int flags) {
    // Replaces the whole mask: 0x11 enables both listeners and 0 disables both.
    enabledFlags = flags;
  }

  protected void onTouchCancel(float x, float y) {
    if (drawableState.shape != null) {
      final Rect bounds = getBounds();
      if (x > bounds.right) {
        x = bounds.width();
      } else {
        x = x - bounds.left;
      }

      if (y > bounds.bottom) {
        y = bounds.height();
      } else {
        y = y - bounds.top;
      }

      drawableState.shape.onTouchCancel(x, y);
      onPressFinished();
    }
  }

  protected void onTouchDown(float x, float y) {
    if (drawableState.shape != null) {
      final Rect bounds = getBounds();
      if (x > bounds.right) {
        x = bounds.width();
      } else {
        x = x - bounds.left;
      }

      if (y > bounds.bottom) {
        y = bounds.height();
      } else {
        y = y - bounds.top;
      }

      drawableState.shape.onTouchDown(x, y);
      // stop cancels any running phase and resets the speed, so every press restarts the enter
      // phase from zero progress.
      stop();
      startEnterAnimation();
    }
  }

  protected void onTouchMove(float x, float y) {
    if (drawableState.shape != null) {
      final Rect bounds = getBounds();
      if (x > bounds.right) {
        x = bounds.width();
      } else {
        x = x - bounds.left;
      }

      if (y > bounds.bottom) {
        y = bounds.height();
      } else {
        y = y - bounds.top;
      }

      drawableState.shape.onTouchMove(x, y);
      // Switching to state 3 slows both animations to 0.28× and makes notifyExit able to fire.
      setState(3);
    }
  }

  @Override
  public int getChangingConfigurations() {
    return super.getChangingConfigurations()
        | drawableState.configBits;
  }

  @Override
  public int getIntrinsicHeight() {
    return drawableState.intrinsicHeight;
  }

  @Override
  public int getIntrinsicWidth() {
    return drawableState.intrinsicWidth;
  }

  /**
   * Every constructor and newDrawable path ends here; drawables built from one RippleState share
   * that object until mutate copies it.
   */
  private RippleDrawable(RippleState drawableState, Resources res, ColorStateList stateList) {
    super(stateList);
    this.drawableState = drawableState;
  }

  /**
   * 涟漪效果进入完成时调用回调
   */
  public interface OnEnterListener {
    void onEnter();
  }

  /**
   * 用于监听涟漪完成动画
   */
  public interface OnExitListener {
    void onExit();
  }

  /**
   * 自定义绘制形状方式
   *
   * @param shape  要绘制的形状
   * @param canvas 上下文
   * @param paint  画笔
   */
  protected void drawShape(RippleShape shape, Canvas canvas, Paint paint) {
    shape.draw(canvas, paint);
  }

  /**
   * 执行退出完成后调用
   */
  protected void onExitFinished() {
    // Clearing running makes later draws render nothing; the exit listener is not notified here.
    running = false;
  }

  /**
   * 动画效果基类
   */
  abstract class RippleAnimation implements Runnable {
    private boolean finished = true;
    private float progress = 0f;
    private float increment = 0f;
    Interpolator interpolator;
    int duration;

    abstract void init();

    RippleAnimation() {
      init();
    }

    abstract void onAnimationEnd();

    abstract void onAnimationUpdate(float progress);

    /**
     * 开始动画
     *
     * @param offset 时间偏移
     */
    public void startAnimation(int offset) {
      // Progress and increment are reset on every start, so restarting mid-run begins from zero;
      // the first frame is posted at uptime plus offset.
      finished = false;
      final long nextFrame = SystemClock.uptimeMillis() + offset;
      updateIncrement();
      progress = 0f;
      scheduleSelf(this, nextFrame);
    }

    /**
     * 取消掉动画
     */
    public void cancelAnimation() {
      unscheduleSelf(this);
      finished = true;
    }

    @Override
    public void run() {
      if (finished) {
        return;
      }

      // running becomes true only on the first real frame, so nothing is drawn during the start
      // offset.
      running = true; // 设置当前动画中

      // 设置当前进度
      progress += increment;
      // Frames repeat every 16 ms until linear progress reaches 1; the 160 ms exit at 1× steps by
      // 0.1 and ends after about ten frames.
      if (progress < 1f) { // 进度未达到1则调用器动画消息驱动器
        onAnimationUpdate(interpolator.getInterpolation(progress));
        invalidateSelf();
        final long nextFrame = SystemClock.uptimeMillis() + 16;
        scheduleSelf(this, nextFrame);
      } else { // 动画完成取消动画
        finished = true;
        unscheduleSelf(this);
        // The final value is forced to exactly 1, so the shape ends fully placed even when the
        // last step overshoots.
        onAnimationUpdate(1f);
        invalidateSelf();

        onAnimationEnd();
      }
    }

    public boolean isFinished() {
      return !finished;
    }

    public void updateIncrement() {
      // One 16 ms frame as a fraction of the duration, times the speed: 16 / 280 × 1 ≈ 0.057 for
      // the enter phase.
      this.increment = (16.f / duration) * speedScale; //  speedScale * (16 / duration)
    }

  }

  /**
   * {@link RippleDrawable} 当前绘制对象的数据
   */
  static final class RippleState extends ConstantState {
    /**
     * 标示改变了的配置
     */
    int configBits;
    /**
     * 不为空时表示可应用主题
     */
    int[] stateSet;
    /**
     * 当前绘制使用的形状对象
     */
    RippleShape shape;
    /**
     * 标示当前占用空间的填充大小
     */
    Rect padding;
    /**
     * 默认本地宽度
     */
    int intrinsicWidth;
    /**
     * 默认本地高度
     */
    int intrinsicHeight;

    /**
     * 监听数据变化回调
     */
    ShapeCallback listener;

    /**
     * Copies field references only, and configBits is not copied; mutate replaces padding and
     * shape with copies afterwards.
     */
    RippleState(RippleState orig) {
      if (orig != null) {
        stateSet = orig.stateSet;
        shape = orig.shape;
        padding = orig.padding;
        intrinsicWidth = orig.intrinsicWidth;
        intrinsicHeight = orig.intrinsicHeight;
        listener = orig.listener;
      }
    }

    /**
     * 生成一个新的绘制对象
     *
     * @return 绘制的对象
     */
    @Override
    public Drawable newDrawable() {
      // New drawables share this same state object, so shape and padding stay common until one of
      // them mutates.
      return new RippleDrawable(this, null, null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
      return new RippleDrawable(this, res, null);
    }

    @Override
    public boolean canApplyTheme() {
      return stateSet != null;
    }

    @Override
    public int getChangingConfigurations() {
      return configBits;
    }
  }
}
