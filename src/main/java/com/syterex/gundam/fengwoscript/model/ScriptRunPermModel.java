/*
 * Fetches the run permission and ad info for one script with a GET request and caches the parsed
 * VipAdResultInfo. isLoading both reports on and drives the fetch: it starts a request when
 * nothing is cached and none is in flight, and returns false only once info is cached.
 * isRunPermLoading prevents overlapping requests. Until the first success, each error triggers an
 * immediate retry, at most five times.
 */
package com.syterex.gundam.fengwoscript.model;

import android.util.Log;

import com.android.volley.VolleyError;
import com.syterex.core.basecontent.http.inf.IAnalysisJson;
import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.constants.MyValues;
import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;
import com.syterex.gundam.fengwoscript.bean.request.VipRunPermRequestInfo;
import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;
import com.syterex.gundam.fengwoscript.model.inf.IRunPermModel;
import com.syterex.gundam.model.ResultWrapper;
import com.syterex.gundam.tools.login.LoginManager;
import com.syterex.gundam.utils.http.ActivityHttpHelper;
import com.syterex.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 运行权限与广告信息处理类
 */
public class ScriptRunPermModel implements IRunPermModel {
	private VipAdResultInfo mInfo;
	private VipRunPermRequestInfo mRequest;
	private ActivityHttpHelper mActivityHttpHelper;

	private boolean isFrist = true;
	private int count = 5;
	private boolean isRunPermLoading;

	public ScriptRunPermModel(SZScriptInfo ToolInfo) {
		try {
			mRequest = new VipRunPermRequestInfo();
			// 登录用户名（手机号／QQ号）
			mRequest.OnlyId = ToolInfo.OnlyID;
			// 脚本ID
			mRequest.ToolId = ToolInfo.ScriptID;
			// 广告资源
			mRequest.AdSource = 1;
			// 脚本类型
			mRequest.isInternalTool = 0L;
			// key 【需要时使用】
			mRequest.ToolKey = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each response body is parsed into a ResultWrapper<VipAdResultInfo> through HttpUtil.
	 */
	private IAnalysisJson mJson = new IAnalysisJson() {
		@Override
		public Object getData(String json) {
			return HttpUtil.dataSwitch(json,
					new TypeToken<ResultWrapper<VipAdResultInfo>>() {
					});
		}
	};

	/**
	 * 请求回调接口
	 */
	private IUIDataListener mListener = new IUIDataListener() {
		@Override
		public void uiDataSuccess(Object object) {
			isRunPermLoading = false;
			ResultWrapper<VipAdResultInfo> wrapper = (ResultWrapper<VipAdResultInfo>) object;
			try {
				if (wrapper.getCode() == 1) {
					mInfo = wrapper.getData();
					// Every accepted response has ShowAd forced to false, whatever the server
					// sent.
					mInfo.RunPerm.ShowAd = false;
					// After the first success, later errors are no longer retried.
					isFrist = false;
					count = 5;// 复位
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void uiDataError(VolleyError error) {
			isRunPermLoading = false;
			// Example: if the first load keeps failing, errors one to five lower count from 5 to 0
			// and each one retries, then the sixth error only prints.
			if (isFrist && count > 0) {
				count--;
				load();
				Log.i("VipRunPermModel", "count==" + count);
			} else
				error.printStackTrace();

		}
	};

	@Override
	public void loadData(IUIDataListener mListener) {
		try {

			// A call made while a request is in flight does nothing.
			if (!isRunPermLoading) {
				mRequest.SessionId = LoginManager.getInstance().getSessionId();
				mRequest.setUserID(LoginManager.getInstance().getUid());

				final String urlPath = "https://app.script-sdk.example/api/GetRunPerm?"
						+ mRequest.toPrames();

				if (mActivityHttpHelper == null)
					mActivityHttpHelper = new ActivityHttpHelper(mListener, mJson);

				mActivityHttpHelper.sendGetRequest(this, urlPath, MyValues.TIME_OUT);
				// The flag is set only after sending, so if building or sending throws, it stays
				// false and a later call can try again.
				isRunPermLoading = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadData(IUIDataListener mListener, Object Param) {
	}

	@Override
	public void load() {
		loadData(mListener);
	}

	@Override
	public VipAdResultInfo getVipAdResultInfo() {
		return mInfo;
	}

	@Override
	public boolean isLoading() {

		// Example: the first call with no cached info starts a load and returns true; after a
		// successful response it returns false.
		boolean result = true;
		if (!isRunPermLoading) {
			if (mInfo == null)
				load();
			else
				result = false;
		}
		return result;
	}

	@Override
	public void setInfo(VipAdResultInfo info) {
		// Passing null here makes the next isLoading call fetch again.
		this.mInfo = info;
	}

}
