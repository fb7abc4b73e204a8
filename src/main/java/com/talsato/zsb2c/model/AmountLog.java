/*
 * Carries one amount log entry as seven string fields, with plain getters and setters and no
 * validation, so any field may be null until it is set.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;

public class AmountLog implements Serializable {

	private static final long serialVersionUID = -1233225119253271872L;
	
	private String name;	//金额种类名称
	/**
	 * Kept as text and never parsed here, so a reader must convert it, for example with new
	 * BigDecimal("12.50"), before doing arithmetic.
	 */
	private String money;
	private String type_code;	//账单类型(中文)
	private String tradeno;	//账单(中文)
	private String memo;
	private String djbh;
	/**
	 * Unformatted string. Ordering entries by it only works if every value uses the same
	 * fixed-width format.
	 */
	private String create_time;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	
	public String getType_code() {
		return type_code;
	}
	public void setType_code(String type_code) {
		this.type_code = type_code;
	}
	
	public String getTradeno() {
		return tradeno;
	}
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}
	
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public String getDjbh() {
		return djbh;
	}
	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}
	
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
}
