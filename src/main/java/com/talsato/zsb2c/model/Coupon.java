/*
 * Carries nine string fields behind plain getters and setters. Every value is kept as unparsed
 * text, including the money amounts and the start and end times.
 */
package com.talsato.zsb2c.model;

public class Coupon {

	private String c_sn;
	private String c_name;
	private String c_type;
	/**
	 * Stored as text, not a number, so callers must parse it before comparing it with
	 * c_condition_money; nothing here checks that it parses.
	 */
	private String c_money;
	private String c_condition_money;
	/**
	 * No check ties c_start_time to c_end_time, so either may be null or later than the other.
	 */
	private String c_start_time;
	private String c_end_time;
	/**
	 * c_is_use and is_receive are independent strings, so setting one never changes the other.
	 */
	private String c_is_use;
	private String is_receive;
	
	public String getC_sn() {
		return c_sn;
	}
	public void setC_sn(String c_sn) {
		this.c_sn = c_sn;
	}
	
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	
	public String getC_type() {
		return c_type;
	}
	public void setC_type(String c_type) {
		this.c_type = c_type;
	}
	
	public String getC_money() {
		return c_money;
	}
	public void setC_money(String c_money) {
		this.c_money = c_money;
	}
	
	public String getC_condition_money() {
		return c_condition_money;
	}
	public void setC_condition_money(String c_condition_money) {
		this.c_condition_money = c_condition_money;
	}
	
	public String getC_start_time() {
		return c_start_time;
	}
	public void setC_start_time(String c_start_time) {
		this.c_start_time = c_start_time;
	}
	
	public String getC_end_time() {
		return c_end_time;
	}
	public void setC_end_time(String c_end_time) {
		this.c_end_time = c_end_time;
	}
	
	public String getC_is_use() {
		return c_is_use;
	}
	public void setC_is_use(String c_is_use) {
		this.c_is_use = c_is_use;
	}
	
	public String getIs_receive() {
		return is_receive;
	}
	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}
	
}
