/*
 * Holds one goods record as strings, with a list of detail pictures, a list of GoodsStandardDetail
 * entries and a selected flag. Every accessor stores or returns the value as given, with no
 * parsing or checking. The price fields, quantities and ids are therefore independent text that
 * may be null. Because the class is Serializable, an instance can be written out with its lists,
 * which works only if the list objects and their elements serialize too.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible field changes; changing
	 * the number makes earlier serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1615659596466767352L;
	
	private String g_id;
	private String g_name;
	private String g_picture;
	/**
	 * g_price, price, mprice, pdt_market_price and oi_price are five separate strings; no method
	 * here derives one from another or keeps them equal.
	 */
	private String g_price;
	private String g_salenum;
	private String pdt_market_price;
	private String price;
	private String mprice;
	private String num;
	private String num_iid;
	private String skuid;
	private String approve_status;
	private String mobile_show;
	private String app_desc;
	private String itemextraunsaleprop;
	private String is_have_comment;
	/**
	 * The four oi_ fields sit beside g_name and num but are never filled from them.
	 */
	private String oi_g_name;
	private String oi_price;
	private String oi_nums;
	private String oi_ship_status;
	/**
	 * Stored by reference, so the setter keeps the caller's list and later edits to it show
	 * through getDetailPictures.
	 */
	private List<String> detailPictures;
	/**
	 * Each entry carries its own sku_id and price; nothing here checks them against skuid or price
	 * on this record.
	 */
	private List<GoodsStandardDetail> listSkus;
	/**
	 * The only primitive field, so it starts as false rather than null; under the boolean naming
	 * rule its getter is isSelected.
	 */
	private boolean selected;
	
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	
	public String getG_name() {
		return g_name;
	}
	public void setG_name(String g_name) {
		this.g_name = g_name;
	}
	
	public String getG_picture() {
		return g_picture;
	}
	public void setG_picture(String g_picture) {
		this.g_picture = g_picture;
	}
	
	public String getG_price() {
		return g_price;
	}
	public void setG_price(String g_price) {
		this.g_price = g_price;
	}
	
	public String getG_salenum() {
		return g_salenum;
	}
	public void setG_salenum(String g_salenum) {
		this.g_salenum = g_salenum;
	}
	
	public String getPdt_market_price() {
		return pdt_market_price;
	}
	public void setPdt_market_price(String pdt_market_price) {
		this.pdt_market_price = pdt_market_price;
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
	
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	public String getNum_iid() {
		return num_iid;
	}
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	
	public String getSkuid() {
		return skuid;
	}
	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}
	
	public String getApprove_status() {
		return approve_status;
	}
	public void setApprove_status(String approve_status) {
		this.approve_status = approve_status;
	}
	
	public String getMobile_show() {
		return mobile_show;
	}
	public void setMobile_show(String mobile_show) {
		this.mobile_show = mobile_show;
	}
	
	public String getApp_desc() {
		return app_desc;
	}
	public void setApp_desc(String app_desc) {
		this.app_desc = app_desc;
	}
	
	public String getItemextraunsaleprop() {
		return itemextraunsaleprop;
	}
	public void setItemextraunsaleprop(String itemextraunsaleprop) {
		this.itemextraunsaleprop = itemextraunsaleprop;
	}
	
	public String getIs_have_comment() {
		return is_have_comment;
	}
	public void setIs_have_comment(String is_have_comment) {
		this.is_have_comment = is_have_comment;
	}
	
	public String getOi_g_name() {
		return oi_g_name;
	}
	public void setOi_g_name(String oi_g_name) {
		this.oi_g_name = oi_g_name;
	}
	
	public String getOi_price() {
		return oi_price;
	}
	public void setOi_price(String oi_price) {
		this.oi_price = oi_price;
	}
	
	public String getOi_nums() {
		return oi_nums;
	}
	public void setOi_nums(String oi_nums) {
		this.oi_nums = oi_nums;
	}
	
	public String getOi_ship_status() {
		return oi_ship_status;
	}
	public void setOi_ship_status(String oi_ship_status) {
		this.oi_ship_status = oi_ship_status;
	}
	
	public List<String> getDetailPictures() {
		return detailPictures;
	}
	public void setDetailPictures(List<String> detailPictures) {
		this.detailPictures = detailPictures;
	}
	
	public List<GoodsStandardDetail> getListSkus() {
		return listSkus;
	}
	public void setListSkus(List<GoodsStandardDetail> listSkus) {
		this.listSkus = listSkus;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
