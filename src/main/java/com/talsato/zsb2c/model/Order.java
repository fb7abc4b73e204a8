/*
 * Holds one order as strings covering receiver address parts, status flags, refund and delivery
 * fields and totals. Its goods come in two forms: goods_data, a list of insertion-ordered maps
 * with string keys, and listGoodsInfo, a list of typed GoodsInfo objects. No method converts
 * between the two, so each is filled separately and either may be null. Every field is read and
 * written as given with no parsing, so status codes and amounts are compared as text.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class Order implements Serializable {

	/**
	 * Fixed so that earlier serialized orders still load after compatible changes; a new number
	 * makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1001016421294103094L;
	
	private String o_id;
	private String o_create_time;
	private String o_receiver_name;
	/**
	 * Receiver state, city, county and address are four separate strings, and no method joins
	 * them, so a display line must be built by the caller.
	 */
	private String o_receiver_state;
	private String o_receiver_city;
	private String o_receiver_county;
	private String o_receiver_address;
	private String o_receiver_mobile;
	private String payment_name;
	/**
	 * o_all_price and o_payment are independent strings; nothing here checks that one equals or
	 * exceeds the other.
	 */
	private String o_all_price;
	/**
	 * o_status, o_pay_status and deliver_status are kept apart, so this class rules out no
	 * combination among them.
	 */
	private String o_status;
	private String o_pay_status;
	/**
	 * is_refund, refund_status and refund_goods_status are likewise unrelated here; setting one
	 * leaves the others as they were.
	 */
	private String is_refund;
	private String refund_status;
	private String refund_goods_status;
	private String shop_name;
	private String od_logi_name;
	private String od_logi_no;
	private String deliver_status;
	private String o_payment;
	/**
	 * goods_num is text and is never counted from goods_data or listGoodsInfo, so it can differ
	 * from either list's size.
	 */
	private String goods_num;
	/**
	 * Serializing an Order also writes this list and each map value, so those values must be
	 * Serializable or writeObject throws NotSerializableException.
	 */
	private List<LinkedHashMap<String, Object>> goods_data;
	private List<GoodsInfo> listGoodsInfo;
	
	public String getO_id() {
		return o_id;
	}
	public void setO_id(String o_id) {
		this.o_id = o_id;
	}
	
	public String getO_create_time() {
		return o_create_time;
	}
	public void setO_create_time(String o_create_time) {
		this.o_create_time = o_create_time;
	}
	
	public String getO_receiver_name() {
		return o_receiver_name;
	}
	public void setO_receiver_name(String o_receiver_name) {
		this.o_receiver_name = o_receiver_name;
	}
	
	public String getO_receiver_state() {
		return o_receiver_state;
	}
	public void setO_receiver_state(String o_receiver_state) {
		this.o_receiver_state = o_receiver_state;
	}
	
	public String getO_receiver_city() {
		return o_receiver_city;
	}
	public void setO_receiver_city(String o_receiver_city) {
		this.o_receiver_city = o_receiver_city;
	}
	
	public String getO_receiver_county() {
		return o_receiver_county;
	}
	public void setO_receiver_county(String o_receiver_county) {
		this.o_receiver_county = o_receiver_county;
	}
	
	public String getO_receiver_address() {
		return o_receiver_address;
	}
	public void setO_receiver_address(String o_receiver_address) {
		this.o_receiver_address = o_receiver_address;
	}
	
	public String getO_receiver_mobile() {
		return o_receiver_mobile;
	}
	public void setO_receiver_mobile(String o_receiver_mobile) {
		this.o_receiver_mobile = o_receiver_mobile;
	}
	
	public String getPayment_name() {
		return payment_name;
	}
	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}
	
	public String getO_all_price() {
		return o_all_price;
	}
	public void setO_all_price(String o_all_price) {
		this.o_all_price = o_all_price;
	}
	
	public String getO_status() {
		return o_status;
	}
	public void setO_status(String o_status) {
		this.o_status = o_status;
	}
	
	public String getO_pay_status() {
		return o_pay_status;
	}
	public void setO_pay_status(String o_pay_status) {
		this.o_pay_status = o_pay_status;
	}
	
	public String getIs_refund() {
		return is_refund;
	}
	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}
	
	public String getRefund_status() {
		return refund_status;
	}
	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}
	
	public String getRefund_goods_status() {
		return refund_goods_status;
	}
	public void setRefund_goods_status(String refund_goods_status) {
		this.refund_goods_status = refund_goods_status;
	}
	
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	
	public String getOd_logi_name() {
		return od_logi_name;
	}
	public void setOd_logi_name(String od_logi_name) {
		this.od_logi_name = od_logi_name;
	}
	
	public String getOd_logi_no() {
		return od_logi_no;
	}
	public void setOd_logi_no(String od_logi_no) {
		this.od_logi_no = od_logi_no;
	}
	
	public String getDeliver_status() {
		return deliver_status;
	}
	public void setDeliver_status(String deliver_status) {
		this.deliver_status = deliver_status;
	}
	
	public String getO_payment() {
		return o_payment;
	}
	public void setO_payment(String o_payment) {
		this.o_payment = o_payment;
	}
	
	public String getGoods_num() {
		return goods_num;
	}
	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}
	
	public List<LinkedHashMap<String, Object>> getGoods_data() {
		return goods_data;
	}
	public void setGoods_data(List<LinkedHashMap<String, Object>> goods_data) {
		this.goods_data = goods_data;
	}
	
	public List<GoodsInfo> getListGoodsInfo() {
		return listGoodsInfo;
	}
	public void setListGoodsInfo(List<GoodsInfo> listGoodsInfo) {
		this.listGoodsInfo = listGoodsInfo;
	}
	
}
