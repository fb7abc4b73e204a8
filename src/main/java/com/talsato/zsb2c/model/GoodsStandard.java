/*
 * Holds one named option whose values are stored twice, as a List and as a String array, plus a
 * chosen value. No method keeps the two value holders alike or checks that selectedValue is among
 * them.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;
import java.util.List;

public class GoodsStandard implements Serializable {

	/**
	 * Changing this number breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 6518343094217386411L;
	
	private String sku_name;
	private List<String> sku_value;
	private String[] valueArr;
	private String selectedValue;
	
	public String getSku_name() {
		return sku_name;
	}
	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}
	
	public List<String> getSku_value() {
		return sku_value;
	}
	public void setSku_value(List<String> sku_value) {
		this.sku_value = sku_value;
	}
	
	public String[] getValueArr() {
		return valueArr;
	}
	public void setValueArr(String[] valueArr) {
		this.valueArr = valueArr;
	}
	
	public String getSelectedValue() {
		return selectedValue;
	}
	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
	
}
