/*
 * Base request that adds device fields for login calls. At construction it records the device
 * model, a URL-encoded UUID and an MD5 hash of the local IP address. The numbered log lines mark
 * how far construction got.
 */
package com.syterex.gundam.model.request;

import android.util.Log;

import com.zalrezo.util.MD5Util;
import com.syterex.gundam.tools.login.LoginManager;
import com.syterex.gundam.utils.Util;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.net.URLEncoder;

public class BaseLoginRequestInfo extends BaseRequestInfo {

	private String DeviceModel;
	private String DeviceCode;
	private String DeviceCode2;
	public BaseLoginRequestInfo() {
		Log.i(LoginManager.class.getSimpleName(),"111");
		DeviceModel = Util.getDeviceModel();
		Log.i(LoginManager.class.getSimpleName(),"112");
		try {
			// The UUID is encoded as UTF-8 so it can go into a query string. If this step throws,
			// DeviceCode2 also stays null because the catch skips the hashing step.
			DeviceCode = URLEncoder.encode(Util.getUUID(), "UTF-8");
			Log.i(LoginManager.class.getSimpleName(),"113");
			DeviceCode2 = MD5Util.MD5(Util.getLocalIPAddress());
		} catch (IOException e) {
			Log.i(LoginManager.class.getSimpleName(),"114");
			ThrowableExtension.printStackTrace(e);
		}

	}

	public String getDeviceCode2() {
		return DeviceCode2;
	}

	public void setDeviceCode2(String deviceCode2) {
		DeviceCode2 = deviceCode2;
	}

	public String getDeviceModel() {
		return DeviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		DeviceModel = deviceModel;
	}

	public String getDeviceCode() {
		return DeviceCode;
	}
	
	public void setDeviceCode(String deviceCode) {
		DeviceCode = deviceCode;
	}
	
}
