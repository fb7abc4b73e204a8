/*
 * Holds two coupon lists by reference. The setters store the given list without copying, so later
 * changes to that list show through the getters.
 */
package com.talsato.zsb2c.model;

import java.util.List;

public class CouponType {

	private List<Coupon> listCouponZk;
	private List<Coupon> listCouponXj;
	
	public List<Coupon> getListCouponZk() {
		return listCouponZk;
	}
	public void setListCouponZk(List<Coupon> listCouponZk) {
		this.listCouponZk = listCouponZk;
	}
	
	public List<Coupon> getListCouponXj() {
		return listCouponXj;
	}
	public void setListCouponXj(List<Coupon> listCouponXj) {
		this.listCouponXj = listCouponXj;
	}
	
}
