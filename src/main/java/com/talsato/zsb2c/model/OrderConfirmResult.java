/*
 * Holds four strings as one result behind plain accessors, and is Serializable with a fixed
 * serialVersionUID. total_sale_price and payment are separate text values that nothing here checks
 * against each other, and payment_id is not looked up.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;

public class OrderConfirmResult implements Serializable {

	private static final long serialVersionUID = 2897019354774810385L;
	
	private String po_id;
	private String total_sale_price;
	private String payment;
	private String payment_id;
	
	public String getPo_id() {
		return po_id;
	}
	public void setPo_id(String po_id) {
		this.po_id = po_id;
	}
	
	public String getTotal_sale_price() {
		return total_sale_price;
	}
	public void setTotal_sale_price(String total_sale_price) {
		this.total_sale_price = total_sale_price;
	}
	
	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	
	public String getPayment_id() {
		return payment_id;
	}
	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}
	
}
