/*
 * Holds one variant record as seven strings behind plain accessors. It is Serializable, so it can
 * travel inside a serialized GoodsInfo list.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;

public class GoodsStandardDetail implements Serializable {

	private static final long serialVersionUID = 2132119618617863593L;
	
	private String sku_id;
	private String properties_name;
	/**
	 * quantity is text, so a stock check must parse it first; an empty or non-numeric value passes
	 * through unchanged.
	 */
	private String quantity;
	/**
	 * price, mprice and pdt_collocation_price are independent; none is derived from another here.
	 */
	private String price;
	private String mprice;
	/**
	 * num_iid is not matched against any parent record's id by this class.
	 */
	private String num_iid;
	private String pdt_collocation_price;
	
	public String getSku_id() {
		return sku_id;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	
	public String getProperties_name() {
		return properties_name;
	}
	public void setProperties_name(String properties_name) {
		this.properties_name = properties_name;
	}
	
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getMprice() {
		return mprice;
	}
	public void setMprice(String mprice) {
		this.mprice = mprice;
	}
	
	public String getNum_iid() {
		return num_iid;
	}
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	
	public String getPdt_collocation_price() {
		return pdt_collocation_price;
	}
	public void setPdt_collocation_price(String pdt_collocation_price) {
		this.pdt_collocation_price = pdt_collocation_price;
	}
	
}
