/*
 * Holds one category node as strings, plus its children in two forms. sub is a list of
 * insertion-ordered maps with string keys, and listCategoryDetail holds typed ItemCategoryDetail
 * objects with the same eight string fields. No method fills one form from the other, so
 * listCategoryDetail reads as null unless its setter was called.
 */
package com.talsato.zsb2c.model;

import java.util.LinkedHashMap;
import java.util.List;

public class ItemCategory {

	private String cid;
	private String clevel;
	private String cname;
	private String curl;
	/**
	 * fid and gc_parent_id are separate strings; nothing here keeps them equal or checks either
	 * against another node's cid.
	 */
	private String fid;
	private String gc_is_display;
	private String gc_parent_id;
	private String gc_pic_url;
	/**
	 * Map values are typed as Object, so readers must cast each entry.
	 */
	private List<LinkedHashMap<String, Object>> sub;
	private List<ItemCategoryDetail> listCategoryDetail;
	
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	public String getClevel() {
		return clevel;
	}
	public void setClevel(String clevel) {
		this.clevel = clevel;
	}
	
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	
	public String getCurl() {
		return curl;
	}
	public void setCurl(String curl) {
		this.curl = curl;
	}
	
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	
	public String getGc_is_display() {
		return gc_is_display;
	}
	public void setGc_is_display(String gc_is_display) {
		this.gc_is_display = gc_is_display;
	}
	
	public String getGc_parent_id() {
		return gc_parent_id;
	}
	public void setGc_parent_id(String gc_parent_id) {
		this.gc_parent_id = gc_parent_id;
	}
	
	public String getGc_pic_url() {
		return gc_pic_url;
	}
	public void setGc_pic_url(String gc_pic_url) {
		this.gc_pic_url = gc_pic_url;
	}
	
	public List<LinkedHashMap<String, Object>> getSub() {
		return sub;
	}
	public void setSub(List<LinkedHashMap<String, Object>> sub) {
		this.sub = sub;
	}
	
	public List<ItemCategoryDetail> getListCategoryDetail() {
		return listCategoryDetail;
	}
	public void setListCategoryDetail(List<ItemCategoryDetail> listCategoryDetail) {
		this.listCategoryDetail = listCategoryDetail;
	}
	
}
