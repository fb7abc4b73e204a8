/*
 * Holds cart price totals and point figures as strings in one serializable object, with a getter
 * and setter per field and no computation of its own. Nothing here derives one total from another.
 * Values such as the discounted total and the final payable price are only as consistent as
 * whatever set them.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;

public class AryPriceData implements Serializable {
	
	private static final long serialVersionUID = 4863191938682791158L;
	
	//所有用途描述请参照购物车客户端
	private String all_nums;			//商品购买总数量
	private String all_pdt_price;		//商品总
	private String all_price;			//商品总金额			
	private String all_weight;			//商品总重量
	private String consume_point;		//消费积分
	/**
	 * A string flag, not a boolean, so its accepted values are whatever the sender writes; a check
	 * must compare strings.
	 */
	private String is_use_point;		//是否使用总积分	
	private String pre_price;			//最后要支付的价格
	private String reward_point;		//奖励积分
	/**
	 * Because totals are strings, comparing them as text misorders amounts: "100.00" sorts before
	 * "99.00", so parse before comparing.
	 */
	private String total_price;			//优惠后的商品总价
	public String getAll_nums() {
		return all_nums;
	}
	public void setAll_nums(String all_nums) {
		this.all_nums = all_nums;
	}
	public String getAll_pdt_price() {
		return all_pdt_price;
	}
	public void setAll_pdt_price(String all_pdt_price) {
		this.all_pdt_price = all_pdt_price;
	}
	public String getAll_price() {
		return all_price;
	}
	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}
	public String getAll_weight() {
		return all_weight;
	}
	public void setAll_weight(String all_weight) {
		this.all_weight = all_weight;
	}
	public String getConsume_point() {
		return consume_point;
	}
	public void setConsume_point(String consume_point) {
		this.consume_point = consume_point;
	}
	public String getIs_use_point() {
		return is_use_point;
	}
	public void setIs_use_point(String is_use_point) {
		this.is_use_point = is_use_point;
	}
	public String getPre_price() {
		return pre_price;
	}
	public void setPre_price(String pre_price) {
		this.pre_price = pre_price;
	}
	public String getReward_point() {
		return reward_point;
	}
	public void setReward_point(String reward_point) {
		this.reward_point = reward_point;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
