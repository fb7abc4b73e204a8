/*
 * Typed form of a reply, holding only its comment text.
 */
package com.talsato.zsb2c.model;

public class Reply {

	private String gcom_content;
	
	public String getGcom_content() {
		return gcom_content;
	}
	public void setGcom_content(String gcom_content) {
		this.gcom_content = gcom_content;
	}
	
}
