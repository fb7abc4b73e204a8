package com.talsato.zsb2c.widget;

import java.util.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 日期选择：年、月、日三列，每列点“+”“－”加减（月、日在本年、本月内循环）。
 * 初始为今天；设置监听后（控件显示时）回调一次初始值，之后每次变动都回调。
 */
public class DatePicker extends LinearLayout {

	public interface OnChangeListener {
		/** month从1开始，day_of_week为Calendar的1(周日)至7(周六) */
		void onChange(int year, int month, int day, int day_of_week);
	}

	private static final String[] WEEK_CN = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Starts at the current moment in the default time zone.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private TextView txtYear;
	private TextView txtMonth;
	private TextView txtDay;
	private OnChangeListener onChangeListener;

	public DatePicker(Context context) {
		super(context);
		init();
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		txtYear = addColumn(this, Calendar.YEAR);
		txtMonth = addColumn(this, Calendar.MONTH);
		txtDay = addColumn(this, Calendar.DAY_OF_MONTH);
		// No listener is set yet, so this call only fills in the texts.
		update();
	}

	/**
	 * 在picker里加一列“+ / 数值 / －”，点击时调用picker的change(field, ±1)，返回数值控件。
	 */
	static TextView addColumn(final LinearLayout picker, final int field) {
		Context context = picker.getContext();
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER);
		TextView value = new TextView(context);
		value.setGravity(Gravity.CENTER);
		value.setTextSize(18);
		String[] signs = { "+", "－" };
		for (int i = 0; i < signs.length; i++) {
			// "+" adds one and "－" subtracts one. The value sits between the two buttons.
			final int amount = i == 0 ? 1 : -1;
			TextView button = new TextView(context);
			button.setText(signs[i]);
			button.setTextSize(22);
			button.setGravity(Gravity.CENTER);
			button.setPadding(30, 10, 30, 10);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A picker that is not a DatePicker must be a TimePicker, or the cast fails.
					if (picker instanceof DatePicker) {
						((DatePicker) picker).change(field, amount);
					} else {
						((TimePicker) picker).change(field, amount);
					}
				}
			});
			column.addView(button);
			if (i == 0) {
				column.addView(value);
			}
		}
		// Zero width with weight 1 gives each column an equal share.
		picker.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return value;
	}

	private void change(int field, int amount) {
		if (field == Calendar.YEAR) {
			// The year uses add, which carries and clamps, so 29 Feb plus a year becomes 28 Feb.
			// Month and day roll within their range without changing larger fields: day 31 plus
			// one becomes 1.
			calendar.add(field, amount);
		} else {
			calendar.roll(field, amount);
		}
		update();
	}

	private void update() {
		txtYear.setText(calendar.get(Calendar.YEAR) + "年");
		txtMonth.setText((calendar.get(Calendar.MONTH) + 1) + "月");
		txtDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
		if (onChangeListener != null) {
			onChangeListener.onChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK));
		}
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
		// Posted, so the initial value reaches the listener on a later pass of the UI thread, not
		// inside this call.
		post(new Runnable() {
			@Override
			public void run() {
				update();
			}
		});
	}

	/** Calendar的星期1..7转为“日”“一”…“六”。 */
	public static String getDayOfWeekCN(int day_of_week) {
		// Only 1..7 are valid. Any other value throws ArrayIndexOutOfBoundsException.
		return WEEK_CN[day_of_week - 1];
	}
}
