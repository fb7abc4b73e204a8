/*
 * OrderAllActivity subclass that only presets the inherited status filter in its constructor.
 */
package com.talsato.zsb2c.ui;

/**
 * 我的订单-待支付：全部订单的列表，只查状态"2"（待支付）的订单
 */
public class WaitBuyActivity extends OrderAllActivity {

	public WaitBuyActivity() {
		status = "2";
	}
}
