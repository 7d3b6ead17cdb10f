/*
 * Carries the common fields of a request: an action id, the app version, an external value, a
 * request id and an integer param type, each read and written through a getter and setter.
 * Building an instance fills the app version from the running application's version name, while
 * the other fields stay null or zero until a caller sets them.
 */
package com.obsavel.VsCommunity.entity;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;

public class BaseRequestParam {
	private String actionId;
	private String appVersion;
	private String external;
	private String requestId;
	private int param_type;

	public BaseRequestParam() {
		appVersion = MediaEnvironmentUtils.getVersionName(VideoEditorApplication.getInstance());
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}


	public String getExternal() {
		return external;
	}

	public void setExternal(String external) {
		this.external = external;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public int getParam_type() {
		return param_type;
	}

	public void setParam_type(int param_type) {
		this.param_type = param_type;
	}
}
