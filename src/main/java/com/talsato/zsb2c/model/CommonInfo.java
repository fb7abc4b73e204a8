/*
 * Holds a single string in an upper-case field, exposed through an unchecked getter and setter.
 */
package com.talsato.zsb2c.model;

public class CommonInfo {

	private String GY_SHOP_SERVER_PHONE;
	
	public String getGY_SHOP_SERVER_PHONE() {
		return GY_SHOP_SERVER_PHONE;
	}
	public void setGY_SHOP_SERVER_PHONE(String GY_SHOP_SERVER_PHONE) {
		this.GY_SHOP_SERVER_PHONE = GY_SHOP_SERVER_PHONE;
	}
	
}
