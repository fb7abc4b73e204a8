/*
 * Wraps one string, sub_msg, with a plain getter and setter.
 */
package com.talsato.zsb2c.model;

public class ErrorInfo {

	private String sub_msg;
	
	public String getSub_msg() {
		return sub_msg;
	}
	public void setSub_msg(String sub_msg) {
		this.sub_msg = sub_msg;
	}
	
}
