/*
 * Holds one message's text fields and a SlideViewTwo reference. The text fields are plain Strings
 * set through the constructor or the setters.
 */
package com.talsato.zsb2c.model;

import com.talsato.zsb2c.util.SlideViewTwo;

import java.io.Serializable;

/**
 * 邮件实体  
 */
public class Message implements Serializable{

	private static final long serialVersionUID = 297617982646392265L;
	private String sl_id;			//邮件ID
	private String sl_title;		//邮件标题
	private String sl_content;		//邮件内容
	private String from_name;		//发件人
	private String rsl_is_look;		//是否已阅读
	private String sl_create_time;	//创建时间
    /**
     * Unlike the views in MemberAddress, this field is not transient, so default serialization of
     * a Message also tries to write it whenever it is set.
     */
    public SlideViewTwo slideView;

    public SlideViewTwo getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideViewTwo slideView) {
        this.slideView = slideView;
    }

    public String getSl_id() {
		return sl_id;
	}
	public void setSl_id(String sl_id) {
		this.sl_id = sl_id;
	}
	public String getSl_title() {
		return sl_title;
	}
	public void setSl_title(String sl_title) {
		this.sl_title = sl_title;
	}
	public String getSl_content() {
		return sl_content;
	}
	public void setSl_content(String sl_content) {
		this.sl_content = sl_content;
	}
	public String getFrom_name() {
		return from_name;
	}
	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}
	public String getRsl_is_look() {
		return rsl_is_look;
	}
	public void setRsl_is_look(String rsl_is_look) {
		this.rsl_is_look = rsl_is_look;
	}
	public String getSl_create_time() {
		return sl_create_time;
	}
	public void setSl_create_time(String sl_create_time) {
		this.sl_create_time = sl_create_time;
	}
	/**
	 * Fills only the title, content and creation time; the id, sender, read flag and slideView
	 * stay null.
	 */
	public Message(String sl_title, String sl_content,
			String sl_create_time) {
		this.sl_title = sl_title;
		this.sl_content = sl_content;
		this.sl_create_time = sl_create_time;
	}
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public Message() {
	}
	
}
