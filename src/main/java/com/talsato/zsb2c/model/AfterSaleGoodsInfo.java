/*
 * Describes one returned goods line of an after-sale record: ids, unit price, refund count,
 * picture and name, all as strings with plain accessors.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;

public class AfterSaleGoodsInfo implements Serializable {
	
	private static final long serialVersionUID = 9191349659514034623L;
	
	private String g_id;	//商品ID
	private String pdt_id;	//产品ID
	private String oi_price;
	/**
	 * Text like the price. A line total such as "2" times "15.00", giving 30.00, needs both values
	 * parsed first.
	 */
	private String refund_num;
	private String oi_pic;
	private String oi_g_name;
	
	public String getOi_price() {
		return oi_price;
	}
	public void setOi_price(String oi_price) {
		this.oi_price = oi_price;
	}
	public String getOi_g_name() {
		return oi_g_name;
	}
	public void setOi_g_name(String oi_g_name) {
		this.oi_g_name = oi_g_name;
	}
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	public String getPdt_id() {
		return pdt_id;
	}
	public void setPdt_id(String pdt_id) {
		this.pdt_id = pdt_id;
	}
	public String getRefund_num() {
		return refund_num;
	}
	public void setRefund_num(String refund_num) {
		this.refund_num = refund_num;
	}
	public String getOi_pic() {
		return oi_pic;
	}
	public void setOi_pic(String oi_pic) {
		this.oi_pic = oi_pic;
	}
	
}
