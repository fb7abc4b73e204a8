/*
 * Holds one address as a serializable bean, together with a SlideView and a TextView reference
 * attached to it. Both view fields are transient, so only the String fields are kept when an
 * address is serialized or put in an Intent. The postcode getter is the only accessor that changes
 * a value: it turns a stored "0" into an empty string. Every other getter returns its field
 * unchanged.
 */
package com.talsato.zsb2c.model;

import android.widget.TextView;

import com.talsato.zsb2c.util.SlideView;

import java.io.Serializable;

public class MemberAddress implements Serializable{

	private static final long serialVersionUID = 703944058819679337L;
	private String ra_id;
	private String cr_id;
	private String m_id;
	private String ra_name;
	private String ra_detail;
	/**
	 * 如果没有邮编，获取到的时候会是0
	 */
	private String ra_post_code;
	private String ra_phone;
	private String ra_mobile_phone;
	/**
	 * The default flag is a String, and nothing here compares it across addresses; callers test
	 * the text themselves.
	 */
	private String ra_is_default;
	private String ra_status;
	private String ra_create_time;
	private String ra_update_time;
	private String country;
	private String province;
	private String city;
	private String district;
	/**
	 * Public and also exposed through a getter and setter, so it can be replaced without going
	 * through setSlideView. SlideView is not Serializable either, so this field is transient too.
	 */
	public transient SlideView slideView;
	/**
	 * Holds a combined region text alongside the separate country, province, city and district
	 * fields and their ids. No setter updates one from the others, so changing a region part
	 * leaves this string unchanged until it is set again.
	 */
	private String country_province_city_district;
	/**
	 * TextView is not Serializable, so this field is transient. It is not written when the address
	 * is serialized or passed in an Intent, and it is null after the address is read back.
	 */
	private transient TextView addAddressTextView;
	/**
	 * 用来判断是添加地址还是更新地址
	 */
	private String isAddOrUpdate;
	
	public String getIsAddOrUpdate() {
		return isAddOrUpdate;
	}
	public void setIsAddOrUpdate(String isAddOrUpdate) {
		this.isAddOrUpdate = isAddOrUpdate;
	}
	public TextView getAddAddressTextView() {
		return addAddressTextView;
	}
	public void setAddAddressTextView(TextView addAddressTextView) {
		this.addAddressTextView = addAddressTextView;
	}
	/**
	 * Region ids are kept apart from the region names; setting an id does not change the matching
	 * name, or the reverse.
	 */
	private String province_id;
	private String city_id;
	private String district_id;
	
	public String getProvince_id() {
		return province_id;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getDistrict_id() {
		return district_id;
	}
	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}
	
	
	public String getCountry_province_city_district() {
		return country_province_city_district;
	}
	public void setCountry_province_city_district(
			String country_province_city_district) {
		this.country_province_city_district = country_province_city_district;
	}
	public SlideView getSlideView() {
		return slideView;
	}
	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
	public String getRa_id() {
		return ra_id;
	}
	public void setRa_id(String ra_id) {
		this.ra_id = ra_id;
	}
	public String getCr_id() {
		return cr_id;
	}
	public void setCr_id(String cr_id) {
		this.cr_id = cr_id;
	}
	public String getM_id() {
		return m_id;
	}
	public void setM_id(String m_id) {
		this.m_id = m_id;
	}
	public String getRa_name() {
		return ra_name;
	}
	public void setRa_name(String ra_name) {
		this.ra_name = ra_name;
	}
	public String getRa_detail() {
		return ra_detail;
	}
	public void setRa_detail(String ra_detail) {
		this.ra_detail = ra_detail;
	}
	/**
	 * Maps the placeholder "0" to "": a stored "0" returns "", "100000" returns "100000", and null
	 * returns null because "0".equals(null) is false. The field itself still holds "0", and
	 * serialization writes that raw value.
	 */
	public String getRa_post_code() {
		return "0".equals(ra_post_code) ? "" : ra_post_code;
	}
	public void setRa_post_code(String ra_post_code) {
		this.ra_post_code = ra_post_code;
	}
	public String getRa_phone() {
		return ra_phone;
	}
	public void setRa_phone(String ra_phone) {
		this.ra_phone = ra_phone;
	}
	public String getRa_mobile_phone() {
		return ra_mobile_phone;
	}
	public void setRa_mobile_phone(String ra_mobile_phone) {
		this.ra_mobile_phone = ra_mobile_phone;
	}
	public String getRa_is_default() {
		return ra_is_default;
	}
	public void setRa_is_default(String ra_is_default) {
		this.ra_is_default = ra_is_default;
	}
	public String getRa_status() {
		return ra_status;
	}
	public void setRa_status(String ra_status) {
		this.ra_status = ra_status;
	}
	public String getRa_create_time() {
		return ra_create_time;
	}
	public void setRa_create_time(String ra_create_time) {
		this.ra_create_time = ra_create_time;
	}
	public String getRa_update_time() {
		return ra_update_time;
	}
	public void setRa_update_time(String ra_update_time) {
		this.ra_update_time = ra_update_time;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
}
