/*
 * Holds three string fields, each read and written through a plain getter and setter with no
 * checks, so any of them may be null.
 */
package com.talsato.zsb2c.model;

public class Article {

	private String a_id;
	private String a_title;
	private String a_content;
	
	public String getA_id() {
		return a_id;
	}
	public void setA_id(String a_id) {
		this.a_id = a_id;
	}
	
	public String getA_title() {
		return a_title;
	}
	public void setA_title(String a_title) {
		this.a_title = a_title;
	}
	
	public String getA_content() {
		return a_content;
	}
	public void setA_content(String a_content) {
		this.a_content = a_content;
	}
	
}
