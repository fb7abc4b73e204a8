/*
 * Holds one member's account data as a serializable bean. Each scalar field is a String stored
 * exactly as passed to its setter, with no parsing, trimming or validation, and it stays null
 * until set. The two lists, carGoodsInfo and memberAddress, are held by reference, so whoever sets
 * a list and whoever later gets it share the same list object. No method reads one field to
 * compute another, so whoever fills the object must keep related values, such as the credit
 * figures or the points, consistent.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;
import java.util.List;

public class Member implements Serializable {

    /**
     * Set explicitly, so adding a field keeps older serialized Member data readable, with the new
     * field reading back as null. Changing this number makes previously serialized instances fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -5942072807495335455L;
    private String m_id;
    private String m_name;
    private String m_password;
    private String m_real_name;
    private String m_sex;
    private String cr_id;
    private String m_address_detail;
    private String m_zipcode;
    private String m_birthday;
    private String m_mobile;
    private String m_telphone;
    private String m_status;
    private String m_email;
    private String ml_id;
    private String mo_id;
    private String m_wangwang;
    private String m_qq;
    private String m_website_url;
    private String m_verify;
    /**
     * Money amounts such as the balance and total cost are kept as Strings. A caller doing
     * arithmetic must parse them and handle null (never set) or non-numeric text itself; for
     * example, new BigDecimal(getM_balance()) throws a NullPointerException when the balance was
     * never set.
     */
    private String m_balance;
    private String m_all_cost;
    /**
     * Point counts are Strings too. Nothing here relates total_point to freeze_point, so the
     * caller computes any figure that combines them.
     */
    private String total_point;
    private String freeze_point;
    /**
     * Timestamps are kept as the raw text given to the setters and no format is enforced.
     * Comparing them as Strings orders them correctly only if every source uses the same
     * fixed-width format.
     */
    private String m_create_time;
    private String m_last_login_time;
    private String m_update_time;
    private String thd_guid;
    private String m_recommended;
    private String m_security_deposit;
    private String m_alipay_name;
    private String m_balance_name;
    private String m_order_status;
    private String is_proxy;
    private String m_subcompany_id;
    private String login_type;
    private String m_pic;
    /**
     * HTML is held as plain text; whatever is set is returned unchanged, with no escaping here.
     */
    private String homePageHtml;
    private String agreementHtml;
    /**
     * These counts and amounts are Strings with no link to total_point, m_balance or any other
     * field, so setting one never updates another.
     */
    private String points;
    private String amount;
    private String messageCount;
    /**
     * Serializing a Member also serializes this list and each element in it, so every object it
     * holds must itself be serializable. A null list is written as null.
     */
    private List<CarGoodsInfo> carGoodsInfo;

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getAgreementHtml() {
        return agreementHtml;
    }

    public void setAgreementHtml(String agreementHtml) {
        this.agreementHtml = agreementHtml;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHomePageHtml() {
        return homePageHtml;
    }

    public void setHomePageHtml(String homePageHtml) {
        this.homePageHtml = homePageHtml;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this Member's list.
     */
    public List<CarGoodsInfo> getCarGoodsInfo() {
        return carGoodsInfo;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here. Passing null clears the field.
     */
    public void setCarGoodsInfo(List<CarGoodsInfo> carGoodsInfo) {
        this.carGoodsInfo = carGoodsInfo;
    }

    private String order_num;
    
    /**
     * The three credit figures are independent Strings. No method works out the available credit
     * from the limit and the used amount, so a caller that changes one must update the others.
     */
    private String m_used_credit;
    private String m_credit;//信用额度
    private String m_ava_credit;//可用信用额度
    
    /**
     * MemberAddress is Serializable and its view fields are transient, so a Member holding
     * addresses can be serialized. Those views come back null on the deserialized copy.
     */
    private List<MemberAddress> memberAddress;

    public List<MemberAddress> getMemberAddress() {
		return memberAddress;
	}

	public void setMemberAddress(List<MemberAddress> memberAddress) {
		this.memberAddress = memberAddress;
	}

	public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getM_password() {
        return m_password;
    }

    public void setM_password(String m_password) {
        this.m_password = m_password;
    }

    public String getM_real_name() {
        return m_real_name;
    }

    public void setM_real_name(String m_real_name) {
        this.m_real_name = m_real_name;
    }

    public String getM_sex() {
        return m_sex;
    }

    public void setM_sex(String m_sex) {
        this.m_sex = m_sex;
    }

    public String getCr_id() {
        return cr_id;
    }

    public void setCr_id(String cr_id) {
        this.cr_id = cr_id;
    }

    public String getM_address_detail() {
        return m_address_detail;
    }

    public void setM_address_detail(String m_address_detail) {
        this.m_address_detail = m_address_detail;
    }

    public String getM_zipcode() {
        return m_zipcode;
    }

    public void setM_zipcode(String m_zipcode) {
        this.m_zipcode = m_zipcode;
    }

    public String getM_birthday() {
        return m_birthday;
    }

    public void setM_birthday(String m_birthday) {
        this.m_birthday = m_birthday;
    }

    public String getM_mobile() {
        return m_mobile;
    }

    public void setM_mobile(String m_mobile) {
        this.m_mobile = m_mobile;
    }

    public String getM_telphone() {
        return m_telphone;
    }

    public void setM_telphone(String m_telphone) {
        this.m_telphone = m_telphone;
    }

    public String getM_status() {
        return m_status;
    }

    public void setM_status(String m_status) {
        this.m_status = m_status;
    }

    public String getM_email() {
        return m_email;
    }

    public void setM_email(String m_email) {
        this.m_email = m_email;
    }

    public String getMl_id() {
        return ml_id;
    }

    public void setMl_id(String ml_id) {
        this.ml_id = ml_id;
    }

    public String getMo_id() {
        return mo_id;
    }

    public void setMo_id(String mo_id) {
        this.mo_id = mo_id;
    }

    public String getM_wangwang() {
        return m_wangwang;
    }

    public void setM_wangwang(String m_wangwang) {
        this.m_wangwang = m_wangwang;
    }

    public String getM_qq() {
        return m_qq;
    }

    public void setM_qq(String m_qq) {
        this.m_qq = m_qq;
    }

    public String getM_website_url() {
        return m_website_url;
    }

    public void setM_website_url(String m_website_url) {
        this.m_website_url = m_website_url;
    }

    public String getM_verify() {
        return m_verify;
    }

    public void setM_verify(String m_verify) {
        this.m_verify = m_verify;
    }

    public String getM_balance() {
        return m_balance;
    }

    public void setM_balance(String m_balance) {
        this.m_balance = m_balance;
    }

    public String getM_all_cost() {
        return m_all_cost;
    }

    public void setM_all_cost(String m_all_cost) {
        this.m_all_cost = m_all_cost;
    }

    public String getTotal_point() {
        return total_point;
    }

    public void setTotal_point(String total_point) {
        this.total_point = total_point;
    }

    public String getFreeze_point() {
        return freeze_point;
    }

    public void setFreeze_point(String freeze_point) {
        this.freeze_point = freeze_point;
    }

    public String getM_create_time() {
        return m_create_time;
    }

    public void setM_create_time(String m_create_time) {
        this.m_create_time = m_create_time;
    }

    public String getM_last_login_time() {
        return m_last_login_time;
    }

    public void setM_last_login_time(String m_last_login_time) {
        this.m_last_login_time = m_last_login_time;
    }

    public String getM_update_time() {
        return m_update_time;
    }

    public void setM_update_time(String m_update_time) {
        this.m_update_time = m_update_time;
    }

    public String getThd_guid() {
        return thd_guid;
    }

    public void setThd_guid(String thd_guid) {
        this.thd_guid = thd_guid;
    }

    public String getM_recommended() {
        return m_recommended;
    }

    public void setM_recommended(String m_recommended) {
        this.m_recommended = m_recommended;
    }

    public String getM_security_deposit() {
        return m_security_deposit;
    }

    public void setM_security_deposit(String m_security_deposit) {
        this.m_security_deposit = m_security_deposit;
    }

    public String getM_alipay_name() {
        return m_alipay_name;
    }

    public void setM_alipay_name(String m_alipay_name) {
        this.m_alipay_name = m_alipay_name;
    }

    public String getM_balance_name() {
        return m_balance_name;
    }

    public void setM_balance_name(String m_balance_name) {
        this.m_balance_name = m_balance_name;
    }

    public String getM_order_status() {
        return m_order_status;
    }

    public void setM_order_status(String m_order_status) {
        this.m_order_status = m_order_status;
    }

    /**
     * Flag-like values such as this one are Strings, so callers compare text with equals rather
     * than test a boolean. Null means the flag was never set.
     */
    public String getIs_proxy() {
        return is_proxy;
    }

    public void setIs_proxy(String is_proxy) {
        this.is_proxy = is_proxy;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getM_subcompany_id() {
        return m_subcompany_id;
    }

    public void setM_subcompany_id(String m_subcompany_id) {
        this.m_subcompany_id = m_subcompany_id;
    }

    public String getM_credit() {
		return m_credit;
	}

	public void setM_credit(String m_credit) {
		this.m_credit = m_credit;
	}

	public String getM_used_credit() {
		return m_used_credit;
	}

	public void setM_used_credit(String m_used_credit) {
		this.m_used_credit = m_used_credit;
	}

	public String getM_ava_credit() {
		return m_ava_credit;
	}

	public void setM_ava_credit(String m_ava_credit) {
		this.m_ava_credit = m_ava_credit;
	}

	/**
	 * Declared after the credit accessors but serialized like every other non-transient field; its
	 * position in the class has no effect on behavior.
	 */
	private String m_role;

    public String getM_role() {
        return m_role;
    }

    public void setM_role(String m_role) {
        this.m_role = m_role;
    }

    /**
     * Stored as a String like the rest; returns null until setOrder_num is called.
     */
    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
