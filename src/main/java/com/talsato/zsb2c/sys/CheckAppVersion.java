package com.talsato.zsb2c.sys;

/**
 * The latest app version from the version check: its version name, what is new in it, and the
 * URL of its APK.
 */
public class CheckAppVersion {

	private String versionName;
	private String content;
	private String downloadUrl;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * CenterSetActivity opens this directly with ACTION_VIEW, so it must be a complete URI.
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
