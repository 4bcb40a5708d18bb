/*
 * Download record stored in the xUtils "download" table: URL, save path, file name, sizes,
 * creation time and flags for auto-renaming, resuming and deleting the file. The state is kept in
 * two forms: a @Transient HttpHandler.State used in memory and an int stateValue that is stored in
 * the table. Both start as WAITING, but their setters are independent, so whoever changes one must
 * also change the other. Progress is also in memory only.
 */
package com.bralafen.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.Serializable;

@Table(name = "download")
public class DownloadInfo implements Serializable {

	/**
	 * Progress value kept only in memory; it is not stored and starts at 0 after a load.
	 */
	@Transient
	private int mProgress;

	/**
	 * Not stored; after a record is loaded this is WAITING again until setState is called,
	 * whatever stateValue holds.
	 */
	@Transient
	private HttpHandler.State state = HttpHandler.State.WAITING; // 下载状态

	@Column(column = "oid")
	private int oid;

	@Column(column = "thum")
	private String thum;

	@Column(column = "del")
	private boolean delete; // 是否删除文件

	@Column(column = "fileName")
	private String fileName;

	@Column(column = "origin")
	private String origin; // 原网址

	@Column(column = "url")
	private String url;

	@Column(column = "path")
	private String path;

	@Column(column = "rename")
	private boolean autoRename; // 是否自动重命名（如果文件已存在是否重命名）

	@Column(column = "size")
	private long size;

	@Column(column = "currSize")
	private long currSize;

	@Column(column = "cTime")
	private long cTime;

	/**
	 * Stored form of the state, made with State.value(); a loaded record carries its state only
	 * here.
	 */
	@Column(column = "state")
	private int stateValue = HttpHandler.State.WAITING.value();

	@Column(column = "resume")
	private boolean autoResume; // 是否自动续传（文件不支持断点续传，则从头开始下载）

	/**
	 * Returns currSize as stored; this class does not tie it to size or to progress.
	 */
	public long getCurrSize() {
		return currSize;
	}

	public String getFileName() {
		return fileName;
	}

	public int getId() {
		return id;
	}
	
	public int getOid() {
		return oid;
	}
	
	public String getOrigin() {
		return origin;
	}

	public String getPath() {
		return path;
	}

	public int getProgress() {
		return mProgress;
	}

	public long getSize() {
		return size;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public int getStateValue() {
		return stateValue;
	}

	public String getThum() {
		return thum;
	}

	public String getUrl() {
		return url;
	}

	public long getcTime() {
		return cTime;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public void setCurrSize(long currSize) {
		this.currSize = currSize;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	public void setProgress(int progress) {
		this.mProgress = progress;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public void setStateValue(int stateValue) {
		this.stateValue = stateValue;
	}

	public void setThum(String thum) {
		this.thum = thum;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setcTime(long cTime) {
		this.cTime = cTime;
	}

	private int id;

}
