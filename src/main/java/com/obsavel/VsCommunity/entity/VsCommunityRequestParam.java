package com.obsavel.VsCommunity.entity;

import com.google.gson.Gson;

/**
 * One community request as the worker sends it: its action id, the request param as JSON, the
 * param type (0 = app server, else zone server) and the HTTP method (0 = POST).
 */
public class VsCommunityRequestParam {
	private String actionID;
	private Object data;
	private int param_type;
	private int httpMothod;

	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getDataToString() {
		return new Gson().toJson(data);
	}

	public int getParam_type() {
		return param_type;
	}

	public void setParam_type(int param_type) {
		this.param_type = param_type;
	}

	public int getHttpMothod() {
		return httpMothod;
	}
}
