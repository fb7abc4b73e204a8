/*
 * Holds one group-purchase entry as twelve strings behind plain getters and setters, and is
 * Serializable with a fixed serialVersionUID. Counts, prices and times are all text. No method
 * compares gp_now_number with gp_number, checks gp_start_time against gp_end_time, or relates
 * gp_price to cust_price.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;

public class GroupPurchase implements Serializable {

	private static final long serialVersionUID = 2191575365069103949L;
	
	private String gp_id;
	/**
	 * g_id links to a goods record only by value; nothing here loads or checks that record.
	 */
	private String g_id;
	private String gp_title;
	private String gp_picture;
	private String gp_price;
	private String cust_price;
	/**
	 * Parsing any of the three number fields is up to the caller; a null or non-numeric string
	 * would make Integer.parseInt throw NumberFormatException.
	 */
	private String gp_number;
	private String gp_now_number;
	private String gp_per_number;
	/**
	 * Times are kept as whatever text was set, with no format fixed by this class.
	 */
	private String gp_start_time;
	private String gp_end_time;
	private String gp_mobile_desc;
	
	public String getGp_id() {
		return gp_id;
	}
	public void setGp_id(String gp_id) {
		this.gp_id = gp_id;
	}
	
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	
	public String getGp_title() {
		return gp_title;
	}
	public void setGp_title(String gp_title) {
		this.gp_title = gp_title;
	}
	
	public String getGp_picture() {
		return gp_picture;
	}
	public void setGp_picture(String gp_picture) {
		this.gp_picture = gp_picture;
	}
	
	public String getGp_price() {
		return gp_price;
	}
	public void setGp_price(String gp_price) {
		this.gp_price = gp_price;
	}
	
	public String getCust_price() {
		return cust_price;
	}
	public void setCust_price(String cust_price) {
		this.cust_price = cust_price;
	}
	
	public String getGp_number() {
		return gp_number;
	}
	public void setGp_number(String gp_number) {
		this.gp_number = gp_number;
	}
	
	public String getGp_now_number() {
		return gp_now_number;
	}
	public void setGp_now_number(String gp_now_number) {
		this.gp_now_number = gp_now_number;
	}
	
	public String getGp_per_number() {
		return gp_per_number;
	}
	public void setGp_per_number(String gp_per_number) {
		this.gp_per_number = gp_per_number;
	}
	
	public String getGp_start_time() {
		return gp_start_time;
	}
	public void setGp_start_time(String gp_start_time) {
		this.gp_start_time = gp_start_time;
	}
	
	public String getGp_end_time() {
		return gp_end_time;
	}
	public void setGp_end_time(String gp_end_time) {
		this.gp_end_time = gp_end_time;
	}
	
	public String getGp_mobile_desc() {
		return gp_mobile_desc;
	}
	public void setGp_mobile_desc(String gp_mobile_desc) {
		this.gp_mobile_desc = gp_mobile_desc;
	}
	
}
