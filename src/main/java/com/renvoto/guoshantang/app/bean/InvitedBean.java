package com.renvoto.guoshantang.app.bean;

/**
 * 被推荐人
 */
public class InvitedBean extends UserInfo {
	
}
