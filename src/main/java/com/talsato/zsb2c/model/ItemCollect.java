/*
 * Holds six strings for one collected goods entry behind plain accessors. g_price is text, so
 * totals need parsing by the caller, and g_id and g_sn are not checked against each other.
 */
package com.talsato.zsb2c.model;

public class ItemCollect {

	private String g_id;
	private String g_name;
	private String g_picture;
	private String g_price;
	private String g_sn;
	/**
	 * nums is plain text and may be null; nothing here keeps it at or above zero.
	 */
	private String nums;
	
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	
	public String getG_name() {
		return g_name;
	}
	public void setG_name(String g_name) {
		this.g_name = g_name;
	}
	
	public String getG_picture() {
		return g_picture;
	}
	public void setG_picture(String g_picture) {
		this.g_picture = g_picture;
	}
	
	public String getG_price() {
		return g_price;
	}
	public void setG_price(String g_price) {
		this.g_price = g_price;
	}
	
	public String getG_sn() {
		return g_sn;
	}
	public void setG_sn(String g_sn) {
		this.g_sn = g_sn;
	}
	
	public String getNums() {
		return nums;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	
}
