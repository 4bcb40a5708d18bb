/*
 * Event whose state is one of three codes, 0 to 2; the no-argument constructor leaves the state at
 * 0, which equals SHARE.
 */
package com.bralafen.event;

import java.io.Serializable;

public class CouponsEvent extends BaseEvent implements Serializable {

	private static final long serialVersionUID = 4823629591690155180L;

	public static final int SHARE = 0;
	
	public static final int RELOAD = 1;
	/**
	 * 加载分享信息
	 */
	public static final int LOAD_SHARE_INFO = 2;
	
	
	public CouponsEvent() {
		super();
	}
	
	public CouponsEvent(int state) {
		super();
		this.eventState=state;
	}
}
