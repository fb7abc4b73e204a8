/*
 * Plain bean for one region entry holding an id and a display name; CityAdapter shows the name and
 * uses the id as the row's tag.
 */
package com.talsato.zsb2c.util;

/**
 * 地区选择列表项：city_region表的一行(cr_id, cr_name)。
 */
public class AddressListItem {

	private String cr_id;
	private String cr_name;

	public AddressListItem() {
	}

	public String getCr_id() {
		return cr_id;
	}

	public void setCr_id(String cr_id) {
		this.cr_id = cr_id;
	}

	public String getCr_name() {
		return cr_name;
	}

	public void setCr_name(String cr_name) {
		this.cr_name = cr_name;
	}
}
