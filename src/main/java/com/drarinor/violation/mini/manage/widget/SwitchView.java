package com.drarinor.violation.mini.manage.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob that slides to the right when on. A tap asks
 * the state listener to switch; the listener decides and calls setOn with the state to show. The
 * default listener (SwitchStateNotifier) just follows the tap. setOpened sets the state without
 * the slide and without telling the listener.
 */
public class SwitchView extends View {

	static final int STATE_SWITCH_OFF = 1;
	static final int STATE_SWITCH_ON = 4;
	private static final long SLIDE_DURATION_MS = 200;

	public interface SwitchStateListener {
		/** The user tapped an off switch. */
		void onSwitchOn(View view);

		/** The user tapped an on switch. */
		void onSwitchOff(View view);
	}

	private int state = STATE_SWITCH_OFF;
	/** Knob position, 0 at the left (off) to 1 at the right (on). */
	private float knobPosition = 0f;
	private ValueAnimator slide;
	private SwitchStateListener listener = new SwitchStateNotifier(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStateChangedListener(SwitchStateListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return state == STATE_SWITCH_ON;
	}

	/**
	 * Cancelling first stops a running slide from moving the knob after the jump.
	 */
	public void setOpened(boolean opened) {
		if (slide != null) {
			slide.cancel();
		}
		state = opened ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
		knobPosition = opened ? 1f : 0f;
		invalidate();
	}

	/**
	 * Slides to the state after the current touch is done.
	 */
	public void setOn(boolean on) {
		// Runs on the UI thread once the current event is handled.
		post(new SwitchStateRunnable(this, on));
	}

	/**
	 * Takes the state (STATE_SWITCH_ON or STATE_SWITCH_OFF) and slides the knob to it.
	 */
	void notifyStateChange(int newState) {
		// The state changes at once, so isOpened gives the new state while the knob still moves.
		state = newState;
		if (slide != null) {
			slide.cancel();
		}
		// Starts from where the knob is, so a slide cut off midway carries on from there.
		slide = ValueAnimator.ofFloat(knobPosition, isOpened() ? 1f : 0f);
		slide.setDuration(SLIDE_DURATION_MS);
		slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				knobPosition = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		slide.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Taking the down event is what makes the up event arrive here.
			return true;
		case MotionEvent.ACTION_UP:
			// Click listeners and accessibility run before the state listener.
			performClick();
			if (isOpened()) {
				listener.onSwitchOff(this);
			} else {
				listener.onSwitchOn(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// 52x32 dp unless the parent asks for exact or smaller; at density 2 this is 104x64 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (32 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2;
		// The track turns from grey to green as the knob moves right.
		int grey = 0xFFCCCCCC;
		int green = 0xFF4CD964;
		paint.setColor(blend(grey, green, knobPosition));
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		float inset = height * 0.06f;
		// A 6% inset leaves a rim of track round the knob: height 64 gives a knob radius of 28.16.
		float knobRadius = radius - inset;
		// The knob centre runs from radius to width - radius: 32 to 72 for a 104x64 switch.
		float cx = radius + (width - 2 * radius) * knobPosition;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, knobRadius, paint);
	}

	/**
	 * Linear per channel, alpha always 255. Red at ratio 0.5: 204 + (76 - 204) * 0.5 = 140.
	 */
	private static int blend(int from, int to, float ratio) {
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
		return Color.rgb(r, g, b);
	}
}
