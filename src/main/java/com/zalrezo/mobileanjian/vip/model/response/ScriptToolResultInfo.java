/*
 * Holds a single ScriptToolDetail result behind a plain getter and setter.
 */
package com.zalrezo.mobileanjian.vip.model.response;

public class ScriptToolResultInfo {

	private com.zalrezo.mobileanjian.vip.model.bean.ScriptToolDetail ScriptToolDetail;

	public com.zalrezo.mobileanjian.vip.model.bean.ScriptToolDetail getScriptToolDetail() {
		return ScriptToolDetail;
	}

	public void setScriptToolDetail(com.zalrezo.mobileanjian.vip.model.bean.ScriptToolDetail scriptToolDetail) {
		ScriptToolDetail = scriptToolDetail;
	}
}
