/*
 * Update event carrying one of five state codes, 0 to 4, plus an int progress that starts at 0;
 * VersionNotifier posts it with STATE_NEW and the version entity in its extras.
 */
package com.bralafen.event;

import java.io.Serializable;

public class UpdateEvent extends BaseEvent implements Serializable {

	private static final long serialVersionUID = 8210004237217672424L;

	public static final int STATE_START = 0;
	public static final int STATE_SUCCEED = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_ONGOING = 3;
	public static final int STATE_NEW = 4;

	private int progress;

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}
}
