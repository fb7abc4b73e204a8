package com.talsato.zsb2c.sys;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reply of the version check: code "SUCCEED" or "APP_NOT_EXIST", data holding the latest
 * version (read into listAppInfo), and a message set by the client on failure.
 */
public class CheckAppVersionResult {

	private String code;
	private LinkedHashMap<String, Object> data;
	/**
	 * When not empty, CenterSetActivity shows this as the failure toast instead of its default
	 * text.
	 */
	private String message;
	/**
	 * Only the first element is used. A null or empty list counts as a failed check even when code
	 * is "SUCCEED".
	 */
	private List<CheckAppVersion> listAppInfo;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public LinkedHashMap<String, Object> getData() {
		return data;
	}

	public void setData(LinkedHashMap<String, Object> data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<CheckAppVersion> getListAppInfo() {
		return listAppInfo;
	}

	public void setListAppInfo(List<CheckAppVersion> listAppInfo) {
		this.listAppInfo = listAppInfo;
	}
}
