/*
 * A FrameLayout that draws a rectangle outline over its children and fades that outline out after
 * start(). dispatchDraw() paints the outline after the children using outlineAlpha, which
 * AnimationTicker lowers on each frame through CubicEaseOutInterpolator. start() records the start
 * time and posts the first tick, and the ticker calls stop() when the fade ends.
 */
package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.drarinor.violation.mini.manage.R;

public class CircleLoadingView extends FrameLayout implements Animatable {
  private Paint paint;

  /**
   * Integer division makes this 16 ms.
   */
  private final static long FRAME_DELAY_MS = 1000 / 60;
  private static final long DURATION_MS = 500;

  private boolean running = false;
  long startTime;
  float outlineAlpha = 1.0f;

  final Interpolator interpolator = new CubicEaseOutInterpolator(this);
  final Runnable animationTicker = new AnimationTicker(this);

  public CircleLoadingView(Context context) {
    super(context);
    initPaint();
  }

  public CircleLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  /**
   * Sets a 2 dp stroke and 10 dp of padding on every side; the color set here is replaced in
   * dispatchDraw().
   */
  private void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(dpToPx(getResources(), 2));
    paint.setColor(getResources().getColor(R.color.blue));
    paint.setStyle(Paint.Style.STROKE);

    int padding = dpToPx(getResources(), 10);
    setPadding(padding, padding, padding, padding);
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);

    // The outline is inset 5 dp from each edge, so it sits in the 10 dp padding band around the
    // children.
    int offset = dpToPx(getResources(), 5);
    if (paint.getColor() != CarViewPager.outlineColor) {
      paint.setColor(CarViewPager.outlineColor);
    }
    // An alpha of 0.875 becomes 223 after truncation.
    paint.setAlpha((int) (outlineAlpha * 255));
    canvas.drawRect(new Rect(offset, offset, getMeasuredWidth() - offset, getMeasuredHeight() - offset), paint);
  }

  public void setOutlineAlpha(float alpha) {
    this.outlineAlpha = alpha;
  }

  @Override public boolean isRunning() {
    return running;
  }

  /**
   * A call while the animation is already running is ignored, so the start time is not reset
   * mid-fade.
   */
  @Override public void start() {
    if (!running) {
      running = true;
      startTime = AnimationUtils.currentAnimationTimeMillis();
      post(animationTicker);
    }
  }

  @Override public void stop() {
    if (running) {
      running = false;
    }
  }

  public static int dpToPx(Resources resources, int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
  }
}
