/*
 * Carries one of the int codes below as its event state, passed in through the constructor and
 * read back via the inherited getEventState. The codes are not contiguous: 0 through 7 form one
 * run, then 20, 30 and 40 follow, so receivers should match the named constants rather than test a
 * range.
 */
package com.bralafen.event;

import java.io.Serializable;

public class ArticleEvent extends BaseEvent implements Serializable {

	private static final long serialVersionUID = -5283056288976983562L;

	/**
	 * 余额不足
	 */
	public static final int MONEY_EXHAUSTED = 0;
	/**
	 * 答题续费
	 */
	public static final int ANSWERED = 1;
	/**
	 * 答题正确
	 */
	public static final int ANSWER_RIGHT = 2;
	/**
	 * 答题错误
	 */
	public static final int ANSWER_WRONG = 3;
	/**
	 * 用户登陆
	 */
	public static final int USER_LOGIN = 4;
	/**
	 * 成功领取红包
	 */
	public static final int ENVELOPE_GOTTEN = 5;
	/**
	 * 地域不符
	 */
	public static final int DISTRICT_MISMATCH = 6;
	/**
	 * 立即领取
	 */
	public static final int DIRECTLY_RECEIVE = 7;
	
	/**
	 * 分享
	 */
	public static final int SHARE = 30;
	
	/**
	 * 打开题目大图
	 */
	public static final int OPEN_IMAGE = 20;
	
	/**
	 * 重新加载文章
	 */
	public static final int RELOAD=40;

	public ArticleEvent(int eventState) {
		super();
		this.eventState = eventState;
	}

}
