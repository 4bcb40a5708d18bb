/*
 * Holds one chat message both as a row of the xUtils "chat" table and as a Serializable object:
 * sender and receiver ids, a time string, content, a message type (MESSAGE_TEXT or MESSAGE_IMAGE)
 * and a send state code from SENDING to ENVELOPE_TRANS. The static constants and the File are
 * marked @Transient, so the ORM keeps no column for them. Because of @NoAutoIncrement the id is
 * not generated on insert; it stays at 0 until setId is called. A new message starts with
 * sendState 1 (SEND_OR_DOWNLOAD_SUCCEED) and read 0.
 */
package com.bralafen.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.File;
import java.io.Serializable;

/**
 * 聊天
 */
@Table(name = "chat")
public class ChatEntity implements Serializable {

	/** 消息类型-文字 */
	@Transient
	public static final int MESSAGE_TEXT = 0;
	/** 消息类型-图片 */
	@Transient
	public static final int MESSAGE_IMAGE = 1;

	/* 发送状态 */

	/** 正在发送 */
	@Transient
	public static final int SENDING = 0;
	/** 发送或下载成功 */
	@Transient
	public static final int SEND_OR_DOWNLOAD_SUCCEED = 1;
	/** 发送失败 */
	@Transient
	public static final int SEND_FAILED = 2;
	/** 下载失败 */
	@Transient
	public static final int DOWNLOAD_FAILED = 3;
	/** 领取红包，但未打开 */
	@Transient
	public static final int ENVELOPE_READ = 4;
	/** 打开 */
	@Transient
	public static final int ENVELOPE_TRANS = 5;
	
	@Transient
	private static final long serialVersionUID = 2416135328745772393L;

	/** id */
	@NoAutoIncrement
	@Id
	private int id = 0;

	/** 发送方id 接收方id 先暂定 */
	private String sendid;

	/** 接收方id */
	private String uid;

	/** 时间 */
	private String timeline;

	/** 内容 */
	private String content;

	/** 消息类型 */
	private int type;

	/** 发送状态 */
	private int sendState = 1;

	/** 是否本地未读取的数据 */
	private int read = 0;
	
	/** 文件对象，上传用得到 */
	@Transient
	private File file;

	/** 下载完文件保存的文件名 */
	private String fileName;
	
	/** 图片的位置 */
	private int position;

	/**
	 * The no-argument constructor is what the ORM and deserialisation use to build instances
	 * before filling the fields.
	 */
	public ChatEntity() {
	}

	/**
	 * Two messages are equal when their ids match, whatever their content, state or type; two
	 * unsaved messages with id 0 are therefore equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		// Comparing exact classes means an instance of a subclass is never equal to a plain
		// ChatEntity, even with the same id.
		if (getClass() != object.getClass())
			return false;
		ChatEntity message = (ChatEntity) object;
		if (id != message.id)
			return false;
		return true;
	}

	public String getContent() {
		return content;
	}

	public File getFile() {
		return file;
	}

	public String getFileName() {
		return fileName;
	}

	public int getId() {
		return id;
	}

	public int getPosition() {
		return position;
	}

	public int getRead() {
		return read;
	}

	public int getSendState() {
		return sendState;
	}

	public String getSendid() {
		return sendid;
	}

	public String getTimeline() {
		return timeline;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Built only from id so that it stays consistent with equals; for example, id 5 gives 31 * 1 +
	 * 5 = 36.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
