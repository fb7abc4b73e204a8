/*
 * Holds three strings set once by the constructor. With no setters, they cannot change through
 * this class after construction.
 */
package com.talsato.zsb2c.model;

public class MessageTwo {

	private String title;
	private String content;
	private String sendName;
	
	public MessageTwo(String title, String content, String sendName) {
		this.title = title;
		this.content = content;
		this.sendName = sendName;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getSendName() {
		return sendName;
	}
	
}
