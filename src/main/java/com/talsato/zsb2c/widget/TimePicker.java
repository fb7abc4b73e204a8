/*
 * Keeps an hour and a minute in one Calendar that starts at the current time and shows them in two
 * text columns. After each roll it rewrites both texts and, if a listener is set, reports the new
 * pair to it.
 */
package com.talsato.zsb2c.widget;

import java.util.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 时间选择：时、分两列，每列点“+”“－”加减（时在0-23、分在0-59内循环）。
 * 初始为当前时刻；设置监听后（控件显示时）回调一次初始值，之后每次变动都回调。
 */
public class TimePicker extends LinearLayout {

	public interface OnChangeListener {
		/** hour为0-23 */
		void onChange(int hour, int minute);
	}

	private final Calendar calendar = Calendar.getInstance();
	private TextView txtHour;
	private TextView txtMinute;
	private OnChangeListener onChangeListener;

	public TimePicker(Context context) {
		super(context);
		init();
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		txtHour = DatePicker.addColumn(this, Calendar.HOUR_OF_DAY);
		txtMinute = DatePicker.addColumn(this, Calendar.MINUTE);
		// update runs here before any listener can be set, so at this point only the two texts are
		// filled.
		update();
	}

	/**
	 * Calendar.roll changes only the given field and wraps within its range. Rolling MINUTE by +1
	 * at 59 gives 0 and leaves the hour unchanged. The method is package-visible, so code in this
	 * package can call it.
	 */
	void change(int field, int amount) {
		calendar.roll(field, amount);
		update();
	}

	private void update() {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		txtHour.setText(hour + "时");
		// Minutes under 10 get a leading zero, so 7 shows as 07分. Hours are not padded.
		txtMinute.setText((minute < 10 ? "0" : "") + minute + "分");
		if (onChangeListener != null) {
			onChangeListener.onChange(hour, minute);
		}
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
		// The posted update runs later on the UI thread and hands the current value to the new
		// listener without waiting for a change.
		post(new Runnable() {
			@Override
			public void run() {
				update();
			}
		});
	}
}
