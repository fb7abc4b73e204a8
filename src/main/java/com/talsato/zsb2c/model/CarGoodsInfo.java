/*
 * Describes one shopping-cart line: product identity, prices, stock, availability and a selection
 * mark, all as strings. It also has three boolean flags for first-item, title-selected and
 * content-selected state. The flags start false, and restoreSelectedData sets all three back to
 * false together. The string fields change only through their setters.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;

public class CarGoodsInfo implements Serializable {
	
	/**
	 * Fixed so serialized cart items stay readable after fields are added; the boolean flags are
	 * serialized along with the strings.
	 */
	private static final long serialVersionUID = -4553080300826682472L;
	
	/**
	 * 此参数表示购物车项是第一项或者最后一项
	 */
	private boolean isFirstItem = false;
	
	/**
	 * 标题项被选中的状态
	 */
	private boolean isTitleSelected = false;
	
	/**
	 * 内容项被选中的状态
	 */
	private boolean isContentSelected = false;

	private String g_id;		//商品id	
	private String pdt_sn;		//货品货号
	private String g_sn;		//商品货号
	private String g_picture;	//商品图片
	private String g_name;		//商品名称
	private String pdt_id;		//货品id
	private String g_type;		//商品类型（普通商品还是虚拟商品，0是普通商品，1是虚拟商品）
	/**
	 * Cart quantity and stock are both strings. Checking a quantity "3" against stock "2" needs
	 * numeric parsing first, since text comparison would also put "10" before "9".
	 */
	private String pdt_nums;	//购物车中已添加的货品数量
	private String pdt_stock;	//更新产品库存数量
	/**
	 * Sale, market, trade and other prices are separate strings; none is computed from another
	 * here.
	 */
	private String pdt_sale_price;	//商品货品售价
	private String market_price;
	private String trade_price;
	private String shop_name;
	private String goodsType;
	private String pdt_preferential;
	private String f_price;
	private String pdt_rule_name;
	private String pdt_spec;
	private String disable;//0:有货;1:仓库没货;2:已下架
	private String errMsg;
	private String fc_id;	//购物车商品选中状态标记:0未选中,1选中

	public String getF_price() {
		return f_price;
	}

	public void setF_price(String f_price) {
		this.f_price = f_price;
	}
	/**
	 * This 0/1 mark is separate from the boolean flags. restoreSelectedData resets the flags
	 * without touching this value, so the two can hold different states.
	 */
	public String getFc_id() {
		return fc_id;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}
	

	/**
	 * These accessors sit above the type_id declaration; Java allows a field to be declared
	 * anywhere in the class body.
	 */
	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}


	private String type_id;
	
	/**
	 * Returns all three display flags to false, the same values a new instance has. The string
	 * fields, including fc_id, are left unchanged.
	 */
	public void restoreSelectedData() {
		isFirstItem = false;
		/**
		 * 标题项被选中的状态
		 */
		isTitleSelected = false;
		
		/**
		 * 内容项被选中的状态
		 */
		isContentSelected = false;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getPdt_preferential() {
		return pdt_preferential;
	}

	public void setPdt_preferential(String pdt_preferential) {
		this.pdt_preferential = pdt_preferential;
	}

	public String getPdt_rule_name() {
		return pdt_rule_name;
	}

	public void setPdt_rule_name(String pdt_rule_name) {
		this.pdt_rule_name = pdt_rule_name;
	}

	public String getPdt_spec() {
		return pdt_spec;
	}

	public void setPdt_spec(String pdt_spec) {
		this.pdt_spec = pdt_spec;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	/**
	 * JavaBeans naming turns isFirstItem()/setFirstItem into a property named firstItem, so
	 * reflective mappers see firstItem rather than isFirstItem. The same holds for titleSelected
	 * and contentSelected below.
	 */
	public boolean isFirstItem() {
		return isFirstItem;
	}

	public void setFirstItem(boolean isFirstItem) {
		this.isFirstItem = isFirstItem;
	}

	public boolean isTitleSelected() {
		return isTitleSelected;
	}

	public void setTitleSelected(boolean isTitleSelected) {
		this.isTitleSelected = isTitleSelected;
	}

	public boolean isContentSelected() {
		return isContentSelected;
	}

	public void setContentSelected(boolean isContentSelected) {
		this.isContentSelected = isContentSelected;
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

	/**
	 * Held as text, so a check must compare against the strings "0" or "1"; comparing with an
	 * Integer through equals would always be false.
	 */
	public String getG_type() {
		return g_type;
	}

	public void setG_type(String g_type) {
		this.g_type = g_type;
	}

	public String getPdt_nums() {
		return pdt_nums;
	}

	public void setPdt_nums(String pdt_nums) {
		this.pdt_nums = pdt_nums;
	}

	public String getPdt_stock() {
		return pdt_stock;
	}

	public void setPdt_stock(String pdt_stock) {
		this.pdt_stock = pdt_stock;
	}

	public String getPdt_sale_price() {
		return pdt_sale_price;
	}

	public void setPdt_sale_price(String pdt_sale_price) {
		this.pdt_sale_price = pdt_sale_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getTrade_price() {
		return trade_price;
	}

	public void setTrade_price(String trade_price) {
		this.trade_price = trade_price;
	}

	public String getPdt_sn() {
		return pdt_sn;
	}

	public void setPdt_sn(String pdt_sn) {
		this.pdt_sn = pdt_sn;
	}

	public String getG_sn() {
		return g_sn;
	}

	public void setG_sn(String g_sn) {
		this.g_sn = g_sn;
	}

	public String getG_picture() {
		return g_picture;
	}

	public void setG_picture(String g_picture) {
		this.g_picture = g_picture;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}
}
