package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit inside nested layouts (a plain RadioGroup only sees its
 * direct children). Checking one button unchecks the one checked before, and the listener is told
 * the id of the newly checked button.
 */
public class RadioGroupNest extends LinearLayout {

	public interface OnNestCheckedChangeListener {
		void onCheckedChanged(RadioGroupNest group, int checkedId);
	}

	private int checkedId = View.NO_ID;
	/** Set while the group itself unchecks a button, so that change is not taken as a new check. */
	private boolean protectFromCheckedChange = false;
	private OnNestCheckedChangeListener onCheckedChangeListener;
	/**
	 * Any checked change the group did not make itself is taken as this button becoming the
	 * checked one.
	 */
	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (protectFromCheckedChange) {
				return;
			}
			// Unchecking the old button fires this listener again; the flag makes that call return
			// at once.
			protectFromCheckedChange = true;
			if (checkedId != View.NO_ID) {
				setCheckedStateForView(checkedId, false);
			}
			protectFromCheckedChange = false;
			setCheckedId(button.getId());
		}
	};

	public RadioGroupNest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnNestCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	/**
	 * The other addView overloads, and inflation, end here. Buttons added later into a nested
	 * layout, not through this group, are never hooked.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		attachButtons(child);
	}

	/**
	 * Hooks every RadioButton in the added subtree; a button already checked in the layout becomes
	 * the checked one.
	 */
	private void attachButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.isChecked()) {
				protectFromCheckedChange = true;
				if (checkedId != View.NO_ID) {
					setCheckedStateForView(checkedId, false);
				}
				protectFromCheckedChange = false;
				// Set directly, so a button checked in the layout does not call the listener.
				checkedId = button.getId();
			}
			// Replaces any listener the button already had.
			button.setOnCheckedChangeListener(childListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attachButtons(group.getChildAt(i));
			}
		}
	}

	/**
	 * Checks the button with this id and unchecks the others, telling the listener once; checking
	 * the checked one again does nothing.
	 */
	public void check(int id) {
		// check(View.NO_ID) passes this test, unchecks the current button and tells the listener
		// NO_ID.
		if (id != View.NO_ID && id == checkedId) {
			return;
		}
		protectFromCheckedChange = true;
		if (checkedId != View.NO_ID) {
			setCheckedStateForView(checkedId, false);
		}
		if (id != View.NO_ID) {
			setCheckedStateForView(id, true);
		}
		protectFromCheckedChange = false;
		setCheckedId(id);
	}

	private void setCheckedId(int id) {
		checkedId = id;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, checkedId);
		}
	}

	private void setCheckedStateForView(int id, boolean checked) {
		// Searches the whole subtree; with repeated ids the first match is the one changed.
		View view = findViewById(id);
		if (view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}
}
