/*
 * Wraps one string named html, stored and returned unchanged.
 */
package com.talsato.zsb2c.model;

public class OrderParams {

	private String html;
	
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	
}
