/*
 * Holds one after-sale return or refund record as plain text fields. The returned goods are
 * carried in two forms: a typed list of AfterSaleGoodsInfo and a list of ordered key-value maps.
 * No field is checked or converted: every setter stores the given value or reference as is, and
 * every getter hands it straight back. Every field stays null until it is set. With a fixed
 * serialVersionUID, adding or removing fields keeps older serialized forms readable, and any field
 * absent from the stream is left null.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class AfterSale implements Serializable {

	/**
	 * Kept constant so serialized forms stay compatible when fields change; changing it makes
	 * objects written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8604420891805097081L;
	
	/**
	 * Typed view of the returned goods. Serializing this object also serializes this list, so the
	 * list implementation and its elements must be serializable at that moment.
	 */
	private List<AfterSaleGoodsInfo> listAfterSaleGoodsInfo;
	private String o_id;	//订单编码
	private String o_source_id;
	private String m_id;
	/**
	 * Amounts such as this one and or_money are kept as text, so any arithmetic needs parsing by
	 * the reader. A null or non-numeric value is passed through untouched, for example "12.50"
	 * stays the string "12.50" until someone converts it.
	 */
	private String o_goods_all_price;
	private String or_id;	//退货业务ID
	/**
	 * Account, bank and payee are independent strings; nothing here requires them to be set
	 * together or checks one against another.
	 */
	private String or_account;
	private String or_bank;
	private String or_payee;
	private String or_currency;
	private String or_money;
	private String or_t_sent;
	private String or_t_received;
	private String or_buyer_memo;
	private String or_seller_memo;
	private String or_refund_type;
	private String or_return_sn;
	private String or_return_logic_sn;
	/**
	 * Status and verify fields are free text; this class attaches no meaning or allowed set of
	 * values to any of them, so callers must agree on the codes.
	 */
	private String or_processing_status;
	private String or_service_verify;
	private String or_finance_verify;
	private String or_pay_type_id;
	private String or_reason;
	/**
	 * Times here, and the service and finance times further down, are plain strings with no format
	 * enforced. Sorting records by them only works if every value uses the same fixed-width
	 * format.
	 */
	private String or_create_time;
	private String or_update_time;
	private String m_name;	//会员名称
	private String u_id;
	private String u_name;
	private String or_picture;
	/**
	 * Handler fields come in id/name pairs that are set independently, so nothing keeps an id and
	 * its name consistent; a caller changing one should set the other too.
	 */
	private String or_service_u_id;
	private String or_service_u_name;
	private String or_finance_u_id;
	private String or_finance_u_name;
	private String or_service_time;
	private String or_finance_time;
	private String or_refuse_reason;
	private String or_refunds_type;
	private String initial_tid;		//ishop平台退款码
	private String refund_status;	//ishop平台退款状态
	private String refund_goods_status;
	/**
	 * Held as a string rather than a number, so a count such as "2" must be parsed before it is
	 * compared or summed.
	 */
	private String refund_unms;	//产品数量
	/**
	 * Untyped view of the goods, one LinkedHashMap per item, which keeps keys in insertion order.
	 * Every value put into a map must be serializable, or writing this object throws
	 * NotSerializableException.
	 */
	private List<LinkedHashMap<String, Object>> goods_info;

	public String getRefund_goods_status() {
		return refund_goods_status;
	}
	public void setRefund_goods_status(String refund_goods_status) {
		this.refund_goods_status = refund_goods_status;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
	 * through this object and to every other holder of it.
	 */
	public List<AfterSaleGoodsInfo> getListAfterSaleGoodsInfo() {
		return listAfterSaleGoodsInfo;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show up here as well.
	 */
	public void setListAfterSaleGoodsInfo(List<AfterSaleGoodsInfo> listAfterSaleGoodsInfo) {
		this.listAfterSaleGoodsInfo = listAfterSaleGoodsInfo;
	}
	/**
	 * Same sharing rule as the typed list: the returned list and its maps are the live objects
	 * held by this record.
	 */
	public List<LinkedHashMap<String, Object>> getGoods_info() {
		return goods_info;
	}
	public void setGoods_info(List<LinkedHashMap<String, Object>> goods_info) {
		this.goods_info = goods_info;
	}
	public String getO_id() {
		return o_id;
	}
	public void setO_id(String o_id) {
		this.o_id = o_id;
	}
	public String getO_source_id() {
		return o_source_id;
	}
	public void setO_source_id(String o_source_id) {
		this.o_source_id = o_source_id;
	}
	public String getM_id() {
		return m_id;
	}
	public void setM_id(String m_id) {
		this.m_id = m_id;
	}
	public String getO_goods_all_price() {
		return o_goods_all_price;
	}
	public void setO_goods_all_price(String o_goods_all_price) {
		this.o_goods_all_price = o_goods_all_price;
	}
	public String getOr_id() {
		return or_id;
	}
	public void setOr_id(String or_id) {
		this.or_id = or_id;
	}
	public String getOr_account() {
		return or_account;
	}
	public void setOr_account(String or_account) {
		this.or_account = or_account;
	}
	public String getOr_bank() {
		return or_bank;
	}
	public void setOr_bank(String or_bank) {
		this.or_bank = or_bank;
	}
	public String getOr_payee() {
		return or_payee;
	}
	public void setOr_payee(String or_payee) {
		this.or_payee = or_payee;
	}
	public String getOr_currency() {
		return or_currency;
	}
	public void setOr_currency(String or_currency) {
		this.or_currency = or_currency;
	}
	public String getOr_money() {
		return or_money;
	}
	public void setOr_money(String or_money) {
		this.or_money = or_money;
	}
	public String getOr_t_sent() {
		return or_t_sent;
	}
	public void setOr_t_sent(String or_t_sent) {
		this.or_t_sent = or_t_sent;
	}
	public String getOr_t_received() {
		return or_t_received;
	}
	public void setOr_t_received(String or_t_received) {
		this.or_t_received = or_t_received;
	}
	public String getOr_buyer_memo() {
		return or_buyer_memo;
	}
	public void setOr_buyer_memo(String or_buyer_memo) {
		this.or_buyer_memo = or_buyer_memo;
	}
	public String getOr_seller_memo() {
		return or_seller_memo;
	}
	public void setOr_seller_memo(String or_seller_memo) {
		this.or_seller_memo = or_seller_memo;
	}
	public String getOr_refund_type() {
		return or_refund_type;
	}
	public void setOr_refund_type(String or_refund_type) {
		this.or_refund_type = or_refund_type;
	}
	public String getOr_return_sn() {
		return or_return_sn;
	}
	public void setOr_return_sn(String or_return_sn) {
		this.or_return_sn = or_return_sn;
	}
	public String getOr_return_logic_sn() {
		return or_return_logic_sn;
	}
	public void setOr_return_logic_sn(String or_return_logic_sn) {
		this.or_return_logic_sn = or_return_logic_sn;
	}
	public String getOr_processing_status() {
		return or_processing_status;
	}
	public void setOr_processing_status(String or_processing_status) {
		this.or_processing_status = or_processing_status;
	}
	public String getOr_service_verify() {
		return or_service_verify;
	}
	public void setOr_service_verify(String or_service_verify) {
		this.or_service_verify = or_service_verify;
	}
	public String getOr_finance_verify() {
		return or_finance_verify;
	}
	public void setOr_finance_verify(String or_finance_verify) {
		this.or_finance_verify = or_finance_verify;
	}
	public String getOr_pay_type_id() {
		return or_pay_type_id;
	}
	public void setOr_pay_type_id(String or_pay_type_id) {
		this.or_pay_type_id = or_pay_type_id;
	}
	public String getOr_reason() {
		return or_reason;
	}
	public void setOr_reason(String or_reason) {
		this.or_reason = or_reason;
	}
	public String getOr_create_time() {
		return or_create_time;
	}
	public void setOr_create_time(String or_create_time) {
		this.or_create_time = or_create_time;
	}
	public String getOr_update_time() {
		return or_update_time;
	}
	public void setOr_update_time(String or_update_time) {
		this.or_update_time = or_update_time;
	}
	public String getM_name() {
		return m_name;
	}
	public void setM_name(String m_name) {
		this.m_name = m_name;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getOr_picture() {
		return or_picture;
	}
	public void setOr_picture(String or_picture) {
		this.or_picture = or_picture;
	}
	public String getOr_service_u_id() {
		return or_service_u_id;
	}
	public void setOr_service_u_id(String or_service_u_id) {
		this.or_service_u_id = or_service_u_id;
	}
	public String getOr_service_u_name() {
		return or_service_u_name;
	}
	public void setOr_service_u_name(String or_service_u_name) {
		this.or_service_u_name = or_service_u_name;
	}
	public String getOr_finance_u_id() {
		return or_finance_u_id;
	}
	public void setOr_finance_u_id(String or_finance_u_id) {
		this.or_finance_u_id = or_finance_u_id;
	}
	public String getOr_finance_u_name() {
		return or_finance_u_name;
	}
	public void setOr_finance_u_name(String or_finance_u_name) {
		this.or_finance_u_name = or_finance_u_name;
	}
	public String getOr_service_time() {
		return or_service_time;
	}
	public void setOr_service_time(String or_service_time) {
		this.or_service_time = or_service_time;
	}
	public String getOr_finance_time() {
		return or_finance_time;
	}
	public void setOr_finance_time(String or_finance_time) {
		this.or_finance_time = or_finance_time;
	}
	public String getOr_refuse_reason() {
		return or_refuse_reason;
	}
	public void setOr_refuse_reason(String or_refuse_reason) {
		this.or_refuse_reason = or_refuse_reason;
	}
	public String getOr_refunds_type() {
		return or_refunds_type;
	}
	public void setOr_refunds_type(String or_refunds_type) {
		this.or_refunds_type = or_refunds_type;
	}
	public String getInitial_tid() {
		return initial_tid;
	}
	public void setInitial_tid(String initial_tid) {
		this.initial_tid = initial_tid;
	}
	public String getRefund_status() {
		return refund_status;
	}
	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}
	public String getRefund_unms() {
		return refund_unms;
	}
	public void setRefund_unms(String refund_unms) {
		this.refund_unms = refund_unms;
	}
	
}
