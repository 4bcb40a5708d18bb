package com.bralafen.event;

import com.bralafen.entity.DownloadInfo;

/**
 * Carries a DownloadInfo, which may be null until setInfo is called.
 */
public class DownloadEvent extends BaseEvent {

	private DownloadInfo info;
	/**
	 * @param info the info to set
	 */
	public void setInfo(DownloadInfo info) {
		this.info = info;
	}
	/**
	 * @return the info
	 */
	public DownloadInfo getInfo() {
		return info;
	}
}
