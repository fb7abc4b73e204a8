/*
 * ORMLite mapping of the goods_info table. Each row holds a member id, g_id, name, picture,
 * g_salenum and two prices, all stored as strings.
 */
package com.talsato.zsb2c.ormlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 浏览足迹：每次查看商品详情保存一条
 */
@DatabaseTable(tableName = "goods_info")
public class GoodsInfoEntity {

	/**
	 * Filled in by the database when the row is created. There is no accessor, so code outside the
	 * class can neither read nor set it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String m_id; // 会员id，游客为"0"
	@DatabaseField
	private String g_id;
	@DatabaseField
	private String g_name;
	@DatabaseField
	private String g_picture;
	@DatabaseField
	private String g_salenum;
	@DatabaseField
	private String pdt_market_price;
	@DatabaseField
	private String pdt_sale_price;

	/**
	 * ORMLite needs this no-argument constructor to build objects from the rows a query returns.
	 */
	public GoodsInfoEntity() {
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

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

	public String getPdt_sale_price() {
		return pdt_sale_price;
	}

	public void setPdt_sale_price(String pdt_sale_price) {
		this.pdt_sale_price = pdt_sale_price;
	}
}
