/*
 * Plain holder for one points record: a type, u_create and the consumed and rewarded point values,
 * all kept as strings exactly as set, so any number parsing is left to the caller.
 */
package com.talsato.zsb2c.model;

public class PointLog {

	private String type;
	private String u_create;
	private String consume_point;
	private String reward_point;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getU_create() {
		return u_create;
	}
	public void setU_create(String u_create) {
		this.u_create = u_create;
	}
	
	public String getConsume_point() {
		return consume_point;
	}
	public void setConsume_point(String consume_point) {
		this.consume_point = consume_point;
	}
	
	public String getReward_point() {
		return reward_point;
	}
	public void setReward_point(String reward_point) {
		this.reward_point = reward_point;
	}
	
}
