package com.obsavel.VsCommunity.entity;

/**
 * Header of every community reply: the echoed action id, the result code (a string here) and its
 * message.
 */
public class BaseResonseParam {
	private String actionId;
	private String retCode;
	private String retMsg;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
}
