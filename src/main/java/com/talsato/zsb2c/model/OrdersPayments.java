/*
 * Holds a pair of strings, pc_id and pc_custom_name, with plain accessors; neither is checked or
 * required.
 */
package com.talsato.zsb2c.model;

public class OrdersPayments {

	private String pc_id;
	private String pc_custom_name;
	
	public String getPc_id() {
		return pc_id;
	}
	public void setPc_id(String pc_id) {
		this.pc_id = pc_id;
	}
	
	public String getPc_custom_name() {
		return pc_custom_name;
	}
	public void setPc_custom_name(String pc_custom_name) {
		this.pc_custom_name = pc_custom_name;
	}
	
}
