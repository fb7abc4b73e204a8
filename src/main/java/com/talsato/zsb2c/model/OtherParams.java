/*
 * Holds eleven unrelated strings behind plain getters and setters, so one instance can carry any
 * mix of counts, status text, messages, points and amounts. Fields that are never set stay null,
 * and no method parses or links them.
 */
package com.talsato.zsb2c.model;

public class OtherParams {

	private String num;
	private String orderStatus;
	/**
	 * status and orderStatus are separate fields, so setting one never updates the other.
	 */
	private String status;
	private String message;
	/**
	 * This sub_msg is independent of the field of the same name in ErrorInfo, and no value is
	 * shared between them.
	 */
	private String sub_msg;
	/**
	 * points, amount and consumed_rate are text and must be parsed before any arithmetic; a null
	 * or empty value would make Double.parseDouble throw.
	 */
	private String points;
	private String amount;
	private String coupon_status;
	private String point_status;
	private String consumed_rate;
	private String invoice_content;
	
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getSub_msg() {
		return sub_msg;
	}
	public void setSub_msg(String sub_msg) {
		this.sub_msg = sub_msg;
	}
	
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public String getCoupon_status() {
		return coupon_status;
	}
	public void setCoupon_status(String coupon_status) {
		this.coupon_status = coupon_status;
	}
	
	public String getPoint_status() {
		return point_status;
	}
	public void setPoint_status(String point_status) {
		this.point_status = point_status;
	}
	
	public String getConsumed_rate() {
		return consumed_rate;
	}
	public void setConsumed_rate(String consumed_rate) {
		this.consumed_rate = consumed_rate;
	}
	
	public String getInvoice_content() {
		return invoice_content;
	}
	public void setInvoice_content(String invoice_content) {
		this.invoice_content = invoice_content;
	}
	
}
