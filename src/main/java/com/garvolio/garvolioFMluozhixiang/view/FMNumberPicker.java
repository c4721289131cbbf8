/*
 * Builds a horizontal row of a "-" button, a centred value label and a "+" button, and keeps one
 * clamped integer shown as the number, a space, then the unit text. Each click goes through
 * onClick, which moves the value by the step, clamps it through setCurrent, and calls the listener
 * only when the value really changed. setRange and setUnitText both re-run setCurrent, so the
 * clamp and the label follow new settings at once.
 */
package com.garvolio.garvolioFMluozhixiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number picker made of a "-" button, the value with its unit, and a "+" button. The value
 * moves by the step and stays within the range.
 */
public class FMNumberPicker extends LinearLayout implements View.OnClickListener {

	public interface OnChangedListener {
		void onChanged(FMNumberPicker picker, int oldVal, int newVal);
	}

	private Button decrementButton;
	private Button incrementButton;
	private TextView valueText;
	private OnChangedListener listener = null;
	/**
	 * With both bounds at 0 until setRange is called, every value clamps to 0.
	 */
	private int min = 0;
	private int max = 0;
	private int step = 1;
	private int current = 0;
	private String unitText = "";

	public FMNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		decrementButton = new Button(context);
		decrementButton.setText("-");
		decrementButton.setOnClickListener(this);
		valueText = new TextView(context);
		valueText.setGravity(Gravity.CENTER);
		valueText.setPadding(20, 0, 20, 0);
		incrementButton = new Button(context);
		incrementButton.setText("+");
		incrementButton.setOnClickListener(this);
		addView(decrementButton);
		addView(valueText);
		addView(incrementButton);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		setCurrent(current);
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setUnitText(String unitText) {
		this.unitText = unitText;
		setCurrent(current);
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int value) {
		// Clamps into [min, max]. For example, with range 0..10 and step 3 at 9, a "+" click asks
		// for 12 and stores 10. If min exceeds max, the result is min, because Math.max is applied
		// last.
		current = Math.max(min, Math.min(max, value));
		valueText.setText(current + " " + unitText);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		incrementButton.setEnabled(enabled);
	}

	public void onClick(View v) {
		int old = current;
		setCurrent(v == incrementButton ? current + step : current - step);
		// A click at a bound leaves current unchanged, so no callback fires.
		if (listener != null && old != current) {
			listener.onChanged(this, old, current);
		}
	}
}
