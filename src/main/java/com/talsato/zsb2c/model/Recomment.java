/*
 * Holds one comment's text and creation time, plus a reply in two forms: the raw key/value map and
 * a typed Reply.
 */
package com.talsato.zsb2c.model;

import java.util.LinkedHashMap;

public class Recomment {

	private String gcom_content;
	private String gcom_create_time;
	private LinkedHashMap<String, Object> reply;
	/**
	 * reply and replyData are independent fields: setting one never fills or updates the other, so
	 * code that reads both must set both.
	 */
	private Reply replyData;
	
	public String getGcom_content() {
		return gcom_content;
	}
	public void setGcom_content(String gcom_content) {
		this.gcom_content = gcom_content;
	}
	
	public String getGcom_create_time() {
		return gcom_create_time;
	}
	public void setGcom_create_time(String gcom_create_time) {
		this.gcom_create_time = gcom_create_time;
	}
	
	public LinkedHashMap<String, Object> getReply() {
		return reply;
	}
	public void setReply(LinkedHashMap<String, Object> reply) {
		this.reply = reply;
	}
	
	public Reply getReplyData() {
		return replyData;
	}
	public void setReplyData(Reply replyData) {
		this.replyData = replyData;
	}
	
}
