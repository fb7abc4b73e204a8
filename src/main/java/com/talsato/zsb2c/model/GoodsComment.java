/*
 * Holds one comment's string fields plus two forms of its replies. recomment and reply are raw
 * lists of maps or maps with string keys, while listRecomment and replyData are typed objects. No
 * method converts one form into the other, so each pair is filled separately and may disagree or
 * be null. The String overloads of setRecomment and setReply leave the stored map untouched, so a
 * value set earlier survives such a call.
 */
package com.talsato.zsb2c.model;

import java.util.LinkedHashMap;
import java.util.List;

public class GoodsComment {

	private String gcom_id;
	private String gcom_mbname;
	private String gcom_email;
	private String gcom_phone;
	private String gcom_create_time;
	private String gcom_content;
	/**
	 * Held as text, so no range on the score is checked here.
	 */
	private String gcom_star_score;
	/**
	 * LinkedHashMap keeps keys in insertion order, so iterating an entry follows the order its
	 * keys were put in.
	 */
	private List<LinkedHashMap<String, Object>> recomment;
	private LinkedHashMap<String, Object> reply;
	/**
	 * Set only through setReplyData; the map setters never fill it.
	 */
	private Reply replyData;
	/**
	 * Filled only by setListRecomment; setRecomment never touches it.
	 */
	private List<Recomment> listRecomment;
	
	public String getGcom_id() {
		return gcom_id;
	}
	public void setGcom_id(String gcom_id) {
		this.gcom_id = gcom_id;
	}
	
	public String getGcom_mbname() {
		return gcom_mbname;
	}
	public void setGcom_mbname(String gcom_mbname) {
		this.gcom_mbname = gcom_mbname;
	}
	
	public String getGcom_email() {
		return gcom_email;
	}
	public void setGcom_email(String gcom_email) {
		this.gcom_email = gcom_email;
	}
	
	public String getGcom_phone() {
		return gcom_phone;
	}
	public void setGcom_phone(String gcom_phone) {
		this.gcom_phone = gcom_phone;
	}
	
	public String getGcom_create_time() {
		return gcom_create_time;
	}
	public void setGcom_create_time(String gcom_create_time) {
		this.gcom_create_time = gcom_create_time;
	}
	
	public String getGcom_content() {
		return gcom_content;
	}
	public void setGcom_content(String gcom_content) {
		this.gcom_content = gcom_content;
	}
	
	public String getGcom_star_score() {
		return gcom_star_score;
	}
	public void setGcom_star_score(String gcom_star_score) {
		this.gcom_star_score = gcom_star_score;
	}
	
	public List<LinkedHashMap<String, Object>> getRecomment() {
		return recomment;
	}
	public void setRecomment(List<LinkedHashMap<String, Object>> recomment) {
		this.recomment = recomment;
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
	
	public List<Recomment> getListRecomment() {
		return listRecomment;
	}
	public void setListRecomment(List<Recomment> listRecomment) {
		this.listRecomment = listRecomment;
	}
	
	// called with the text when classType is null; nothing to keep
	public void setRecomment(String recomment) {
	}
	
	// called with the text when classType is null; nothing to keep
	public void setReply(String reply) {
	}
	
}
