/*
 * Counts down days, hours, minutes and seconds in its own text. setTimes loads the four values.
 * beginRun stores an optional button, sets the run flag and runs the first tick at once. Each tick
 * then reposts itself on this view every second until the day count drops below zero or stopRun
 * clears the flag. At the end, the view's tag chooses the final text and, for some tags, the
 * button's enabled state and background.
 */
package com.talsato.zsb2c.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talsato.zsb2c.R;

public class TimerTextView extends TextView implements Runnable{

	private long mday; // 天
	private long mhour; // 小时
	private long mmin; // 分钟
	private long msecond; // 秒钟
	private boolean run=false;
	private View view=null;

	public TimerTextView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * times needs at least four elements, in the order days, hours, minutes, seconds.
	 */
	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	/**
	 * run()会一直运行，所以我们要进行时间计算
	 */
	private void ComputeTime() {
		// Borrows down the units: 0d 1h 0m 0s becomes 0d 0h 59m 59s, and 0d 0h 0m 0s becomes -1d
		// 23h 59m 59s, which ends the countdown.
		msecond--;
		if(msecond<0){
			mmin--;
			msecond = 59;
			if(mmin<0){
				mmin = 59;
				mhour--;
				if(mhour<0){
					mhour = 23;
					mday--;
				}
			}
		}
	}

	public boolean isRun(){
		return run;
	}

	public TimerTextView beginRun(View view){
		this.view=view;
		this.run=true;
		// The first tick runs synchronously, so the first value shown is already one second lower
		// than the one set.
		this.run();
		return this;
	}

	public void stopRun(){
		this.run=false;
	}

	@Override
	public void run() {
		if(!run){
			// 停止计时
			removeCallbacks(this);
			return ;
		}

		this.ComputeTime();
		if(mday>=0){
			// 显示
			String strTime = mday + "天:" + mhour + "时:" + mmin + "分:" + msecond+"秒";
			setText(strTime);
			// 规定1000ms后执行run()
			postDelayed(this, 1000);
		}else{
			
			// Tags "1" and "3" show the ended text and "2" and "4" the started text. "3" also
			// disables the button and swaps in its inactive background, while "4" enables it; any
			// other tag leaves the text unchanged.
			if(ZsUtils.isNotEmpty(getTag())){
				if("1".equals(getTag().toString())){
					setText("已结束");
				}else if("2".equals(getTag().toString())){
					setText("已开始");
				}else if("3".equals(getTag().toString())){
					setText("已结束");
					if(ZsUtils.isNotEmpty(view)){
						view.setEnabled(false);
						view.setBackgroundResource(R.drawable.btn_now_buy_false);
					}
				}else if("4".equals(getTag().toString())){
					setText("已开始");
					if(ZsUtils.isNotEmpty(view)){
						view.setEnabled(true);
						view.setBackgroundResource(R.drawable.btn_now_buy);
					}
				}
			}

			removeCallbacks(this);
		}

	}


}
