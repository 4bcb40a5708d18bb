/*
 * Server reply to a sent chat message: the message id, content, image URL, send time and an error
 * code. Gson's @SerializedName reads the JSON key "message_id" into id and "date" into timeline,
 * so renaming those fields does not change the keys read; the other fields match keys by their own
 * names.
 */
package com.bralafen.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgSendResultInfo implements Serializable {

	/** 消息id */
	@SerializedName("message_id")
	private int id;

	/** 消息内容 */
	private String content;
	
	/** 发送的图片地址 */
	private String imageurl;

	/** 发送时间 */
	@SerializedName("date")
	private String timeline;

	/** 错误码 */
	private int error;

	public String getContent() {
		return content;
	}

	public int getError() {
		return error;
	}

	/**
	 * Holds the value of JSON "message_id".
	 */
	public int getId() {
		return id;
	}
	
	public String getImageurl() {
		return imageurl;
	}

	/**
	 * Holds the value of JSON "date", kept as the string the server sent.
	 */
	public String getTimeline() {
		return timeline;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setError(int error) {
		this.error = error;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

}
