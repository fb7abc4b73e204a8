/*
 * Bottom popup for picking a date and a time. Each picker change rewrites its label's text and
 * stores a machine form in the label's tag. It then rebuilds the confirm button's tag as "date
 * time", so the caller's click listener can read the chosen moment from that view. The caller's
 * dimming layout all_choice_layout is shown when the popup is built and hidden when a tap above
 * the panel closes it.
 */
package com.talsato.zsb2c.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.widget.DatePicker;
import com.talsato.zsb2c.widget.TimePicker;

/**
 * 选择时间弹窗
 */
public class SelectTimePopupWindow extends PopupWindow {

	private View mMenuView;  
    private View.OnClickListener itemsOnClick;
    private LinearLayout all_choice_layout;
    
    private TextView select_time_dialog_cancel;
    private TextView select_time_dialog_confirm;
    
    private TextView lbl_date;
	private TextView lbl_time;
	private DatePicker dp_test;
	private TimePicker tp_test;
	
	/**
	 * Month and day are not zero-padded: month 3 and day 7 give a tag ending "-3-7". The confirm
	 * tag joins this with the current time tag.
	 */
	DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {
		public void onChange(int year, int month, int day, int day_of_week) {
			lbl_date.setText(year + "年" + month + "月" + day + "日  星期" + DatePicker.getDayOfWeekCN(day_of_week));
			String date=year+"-"+month+"-"+day;
			lbl_date.setTag(date);
			select_time_dialog_confirm.setTag(date+" "+lbl_time.getTag());
		}
	};

	TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
		public void onChange(int hour, int minute) {
			String minuteTemp="";
			// Pads only the minute to two digits, and seconds are always ":00", so hour 9 and
			// minute 5 give "9:05:00".
			minuteTemp=minute<10?"0"+minute:minute+"";
			lbl_time.setText(hour + "时" + minuteTemp + "分");
			String date = hour + ":" + minuteTemp + ":00";
			lbl_time.setTag(date);
			select_time_dialog_confirm.setTag(lbl_date.getTag()+" "+date);
		}
	};
	
    @SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public SelectTimePopupWindow(Activity context, View.OnClickListener itemsOnClick,LinearLayout all_choice_layout) { 
    	
        super(context);  
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // Inflated without a parent, so layout params are set by hand next.
        mMenuView = inflater.inflate(R.layout.select_time_alert_dialog, null);  
		mMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
				ViewGroup.LayoutParams.FILL_PARENT));  
        
        // Both arguments are stored before initView and initUI run, since the touch listener uses
        // all_choice_layout and initUI attaches itemsOnClick.
        this.itemsOnClick=itemsOnClick;
        this.all_choice_layout=all_choice_layout;
        
        initView();
        
        initUI();

        all_choice_layout.setVisibility(View.VISIBLE);
    } 

	@SuppressLint("ClickableViewAccessibility")
	public void initView(){
		this.setContentView(mMenuView);  
        // The popup spans the full width, wraps its height and uses the itemInfoGuige animation.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.itemInfoGuige);
        // Colour 0 is fully transparent.
        ColorDrawable dw = new ColorDrawable(0);  
        this.setBackgroundDrawable(dw);  
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// On finger-up above the panel's top edge, the popup closes and hides the dimming
				// layout. For example, with the panel top at 300, lifting at y=120 closes it.
				// Touches on the panel are consumed with no effect.
				int height=mMenuView.findViewById(R.id.ll_select_time_pop).getTop();
				int y=(int)event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
						all_choice_layout.setVisibility(View.GONE);
					}
				}
				return true;
			}
		});
	}
	
	public void initUI(){

		select_time_dialog_cancel=(TextView)mMenuView.findViewById(R.id.txt_select_time_dialog_cancel);
		select_time_dialog_confirm=(TextView)mMenuView.findViewById(R.id.txt_select_time_dialog_confirm);
		
		lbl_date = (TextView) mMenuView.findViewById(R.id.txt_select_time_left);
		dp_test = (DatePicker) mMenuView.findViewById(R.id.datePicker_select_time);
		// The listeners write into lbl_date and lbl_time, so each label is looked up before its
		// picker's listener is set.
		dp_test.setOnChangeListener(dp_onchanghelistener);
		
		lbl_time = (TextView) mMenuView.findViewById(R.id.txt_select_time_right);
		tp_test = (TimePicker) mMenuView.findViewById(R.id.timePicker_select_time);
		tp_test.setOnChangeListener(tp_onchanghelistener);
		
		// Cancel and confirm share the caller's listener, which must tell them apart by view.
		select_time_dialog_cancel.setOnClickListener(itemsOnClick);
		select_time_dialog_confirm.setOnClickListener(itemsOnClick);
	}
    
}
