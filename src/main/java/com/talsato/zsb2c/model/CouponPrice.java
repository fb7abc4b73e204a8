/*
 * Groups eight string amounts under o_ names, each reached through its own getter and setter. No
 * method adds, subtracts or checks them, so any total among them is only what was stored.
 */
package com.talsato.zsb2c.model;

public class CouponPrice {

	/**
	 * Like every field here, it stays null until its setter runs, and an empty or non-numeric
	 * string is accepted as is.
	 */
	private String o_goods_all_saleprice;
	private String o_all_price;
	private String o_coupon_menoy;
	private String o_bonus_money;
	private String o_promotion_price;
	private String o_cost_freight;
	/**
	 * o_freeze_point and o_point_money are separate strings, and nothing here converts one to the
	 * other.
	 */
	private String o_freeze_point;
	private String o_point_money;
	
	public String getO_goods_all_saleprice() {
		return o_goods_all_saleprice;
	}
	public void setO_goods_all_saleprice(String o_goods_all_saleprice) {
		this.o_goods_all_saleprice = o_goods_all_saleprice;
	}
	
	public String getO_all_price() {
		return o_all_price;
	}
	public void setO_all_price(String o_all_price) {
		this.o_all_price = o_all_price;
	}
	
	public String getO_coupon_menoy() {
		return o_coupon_menoy;
	}
	public void setO_coupon_menoy(String o_coupon_menoy) {
		this.o_coupon_menoy = o_coupon_menoy;
	}
	
	public String getO_bonus_money() {
		return o_bonus_money;
	}
	public void setO_bonus_money(String o_bonus_money) {
		this.o_bonus_money = o_bonus_money;
	}
	
	public String getO_promotion_price() {
		return o_promotion_price;
	}
	public void setO_promotion_price(String o_promotion_price) {
		this.o_promotion_price = o_promotion_price;
	}
	
	public String getO_cost_freight() {
		return o_cost_freight;
	}
	public void setO_cost_freight(String o_cost_freight) {
		this.o_cost_freight = o_cost_freight;
	}
	
	public String getO_freeze_point() {
		return o_freeze_point;
	}
	public void setO_freeze_point(String o_freeze_point) {
		this.o_freeze_point = o_freeze_point;
	}
	
	public String getO_point_money() {
		return o_point_money;
	}
	public void setO_point_money(String o_point_money) {
		this.o_point_money = o_point_money;
	}
	
}
