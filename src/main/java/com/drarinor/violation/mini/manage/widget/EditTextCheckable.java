package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;

/**
 * EditText that carries a valid flag and shows it. The screen decides validity (setValid) by its
 * own rule, usually when the field loses focus, and the field shows the state: while it has focus
 * and text, a clear mark that empties it on tap; without focus, a wrong mark when invalid and a
 * right mark when it holds valid text, at the right end of the field.
 * <p>
 * The field is its own focus listener. A screen that sets another one passes the event on through
 * onFocusChange after setting validity, so the display follows the new state.
 */
public class EditTextCheckable extends EditText implements View.OnFocusChangeListener {

	public interface OnTextChangedListener {
		/**
		 * Called on every change of the text. Returns true when it has set the validity itself;
		 * on false the change clears an earlier invalid mark.
		 */
		boolean onTextChanged(EditTextCheckable field, String text);
	}

	/** An untouched field counts as valid. */
	private boolean valid = true;
	/** Whether an empty field is invalid when it loses focus. */
	private boolean required = false;
	/** The view that shows the state; the field itself unless initCheck names another. */
	private TextView markView = this;
	private boolean clearShown = false;
	private OnTextChangedListener onTextChangedListener;

	public EditTextCheckable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnFocusChangeListener(this);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (onTextChangedListener == null
						|| !onTextChangedListener.onTextChanged(EditTextCheckable.this, s.toString())) {
					// This only resets to valid. Neither a false from the listener nor a missing
					// listener makes the field invalid.
					valid = true;
				}
				// Runs on every change, including setText from code, so the marks follow text set
				// by the screen too.
				refreshValidState();
			}
		});
	}

	/**
	 * Sets up the check: required makes an empty field invalid when it loses focus, and the state
	 * is shown on markView.
	 */
	public void initCheck(boolean required, TextView markView) {
		this.required = required;
		this.markView = markView;
		// So the new mark view shows the current state at once.
		refreshValidState();
	}

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		this.onTextChangedListener = listener;
	}

	public void setMaxLength(int maxLength) {
		// Replaces every other input filter the field had.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Sets the flag only; refreshValidState or onFocusChange shows it.
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only a required field turns invalid here, and only on losing focus. Text of spaces alone
		// counts as empty. The field never turns valid here.
		if (!hasFocus && required && getText().toString().trim().length() == 0) {
			valid = false;
		}
		refreshValidState();
	}

	/**
	 * Shows the current state: the clear mark while focused with text, otherwise wrong, right or
	 * nothing.
	 */
	public void refreshValidState() {
		boolean hasText = length() > 0;
		if (isFocused()) {
			showMark(hasText ? R.drawable.img_et_common_clear : 0);
			// Tracked so that onTouchEvent reacts only while the clear mark shows.
			clearShown = hasText;
		} else if (!valid) {
			showError();
		} else {
			showMark(hasText ? R.drawable.img_et_common_right : 0);
			clearShown = false;
		}
	}

	/**
	 * Shows the wrong mark now, even while the field has focus.
	 */
	public void showError() {
		// Also called while the field has focus, so it replaces the clear mark until the next
		// refresh.
		showMark(R.drawable.img_et_common_wrong);
		clearShown = false;
	}

	/**
	 * When the trimmed text is empty: marks the field invalid, focuses it, shows the error and the
	 * tip as a toast, and returns true. Otherwise returns false.
	 */
	public boolean checkEmpty(int tipResId) {
		return checkEmpty(getContext().getString(tipResId), -1);
	}

	/**
	 * As checkEmpty(int), with the toast placed by the gravity.
	 */
	public boolean checkEmpty(int tipResId, int gravity) {
		return checkEmpty(getContext().getString(tipResId), gravity);
	}

	public boolean checkEmpty(String tip) {
		return checkEmpty(tip, -1);
	}

	/**
	 * As checkEmpty, but an invalid field with text fails too.
	 */
	public boolean checkError(int tipResId, int gravity) {
		if (checkEmpty(tipResId, gravity)) {
			return true;
		}
		// The field has text at this point, so this fails a field the screen marked invalid by its
		// own rule.
		if (!valid) {
			fail(getContext().getString(tipResId), gravity);
			return true;
		}
		return false;
	}

	private boolean checkEmpty(String tip, int gravity) {
		if (getText().toString().trim().length() == 0) {
			fail(tip, gravity);
			return true;
		}
		return false;
	}

	private void fail(String tip, int gravity) {
		valid = false;
		// Focus must come first: gaining focus runs refreshValidState, which shows the clear mark.
		// The showError after it brings back the wrong mark.
		requestFocus();
		showError();
		ToastUtils.makeToast(tip, gravity);
	}

	/**
	 * A tap on the clear mark empties the field.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only when the field shows its own marks. With another markView, the clear mark is not
		// among this field's drawables.
		if (clearShown && markView == this
				&& event.getAction() == MotionEvent.ACTION_UP) {
			Drawable right = getCompoundDrawables()[2];
			// Taps within the icon's width inside the right padding count. A 600px field with 20px
			// padding and a 48px icon takes x from 532.
			if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
				// Consumes the touch, so the cursor does not also move.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private void showMark(int iconResId) {
		Drawable[] drawables = markView.getCompoundDrawables();
		// Resource id 0 removes the right drawable.
		Drawable icon = iconResId == 0 ? null : getResources().getDrawable(iconResId);
		if (icon != null) {
			// setCompoundDrawables draws nothing without bounds. The intrinsic size keeps the icon
			// unscaled.
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		}
		// The mark view's left, top and bottom drawables stay as they were.
		markView.setCompoundDrawables(drawables[0], drawables[1], icon, drawables[3]);
	}
}
