/*
 * Serializable holder for one record keyed by sp_id and linked to g_id: title, picture, sp_price
 * and cust_price, sp_number and sp_now_number, start and end times and a mobile description. Every
 * value is a string kept exactly as set. No field is parsed, validated or derived from another, so
 * prices, numbers and times must be converted by whoever compares them.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;

public class SeckillPurchase implements Serializable {

	/**
	 * Fixed stream id for Java serialization: while it stays the same, streams written by a
	 * compatible field set still read back; changing it makes older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4295500321478930739L;
	
	private String sp_id;
	private String g_id;
	private String sp_title;
	private String sp_picture;
	private String sp_price;
	private String cust_price;
	private String sp_number;
	private String sp_now_number;
	private String sp_start_time;
	private String sp_end_time;
	private String sp_mobile_desc;
	
	public String getSp_id() {
		return sp_id;
	}
	public void setSp_id(String sp_id) {
		this.sp_id = sp_id;
	}
	
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	
	public String getSp_title() {
		return sp_title;
	}
	public void setSp_title(String sp_title) {
		this.sp_title = sp_title;
	}
	
	public String getSp_picture() {
		return sp_picture;
	}
	public void setSp_picture(String sp_picture) {
		this.sp_picture = sp_picture;
	}
	
	public String getSp_price() {
		return sp_price;
	}
	public void setSp_price(String sp_price) {
		this.sp_price = sp_price;
	}
	
	public String getCust_price() {
		return cust_price;
	}
	public void setCust_price(String cust_price) {
		this.cust_price = cust_price;
	}
	
	public String getSp_number() {
		return sp_number;
	}
	public void setSp_number(String sp_number) {
		this.sp_number = sp_number;
	}
	
	public String getSp_now_number() {
		return sp_now_number;
	}
	public void setSp_now_number(String sp_now_number) {
		this.sp_now_number = sp_now_number;
	}
	
	public String getSp_start_time() {
		return sp_start_time;
	}
	public void setSp_start_time(String sp_start_time) {
		this.sp_start_time = sp_start_time;
	}
	
	public String getSp_end_time() {
		return sp_end_time;
	}
	public void setSp_end_time(String sp_end_time) {
		this.sp_end_time = sp_end_time;
	}
	
	public String getSp_mobile_desc() {
		return sp_mobile_desc;
	}
	public void setSp_mobile_desc(String sp_mobile_desc) {
		this.sp_mobile_desc = sp_mobile_desc;
	}
	
}
