/*
 * Holds three strings behind plain accessors. logistic_price is text that callers must parse
 * before adding it to any sum, and nothing checks lt_id.
 */
package com.talsato.zsb2c.model;

public class LogisticInfo {

	private String lt_id;
	private String lc_name;
	private String logistic_price;
	
	public String getLt_id() {
		return lt_id;
	}
	public void setLt_id(String lt_id) {
		this.lt_id = lt_id;
	}
	
	public String getLc_name() {
		return lc_name;
	}
	public void setLc_name(String lc_name) {
		this.lc_name = lc_name;
	}
	
	public String getLogistic_price() {
		return logistic_price;
	}
	public void setLogistic_price(String logistic_price) {
		this.logistic_price = logistic_price;
	}
	
}
