/*
 * Fetches the current user's favorites list with a GET request and reports the outcome to a
 * GetDataListener. requestMyFavoriteInfos stores the listener, creates one helper on first use
 * wired to the two anonymous objects below, and sends the request with the logged-in uid. The
 * parser turns the JSON into a ResultRdataWrapper, which the UI listener unpacks.
 */
package com.syterex.gundam.manager;

import com.android.volley.VolleyError;
import com.syterex.core.basecontent.http.inf.IAnalysisJson;
import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.fengwoscript.bean.respone.result.ResultRdataWrapper;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.model.request.MyFavoriteListV5RequestInfo;
import com.syterex.gundam.model.response.MyFavoriteListV5ResultInfo;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.tools.login.LoginManager;
import com.syterex.gundam.utils.http.ActivityHttpHelper;
import com.syterex.gundam.utils.http.HttpUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyFavoriteInfoManager {
	/**
	 * Only the latest caller's listener is kept, so a response to an earlier request is delivered
	 * to whoever asked last.
	 */
	private GetDataListener iGetDataListener;
	private ActivityHttpHelper activityHttpHelper;
	
	/**
	 * http必须的两个
	 */
	private IUIDataListener myFaforiteInfoUIListener = new IUIDataListener() {
		
		@Override
		public void uiDataSuccess(Object object) {
			// A null listener drops the response. A missing body and an empty list both report
			// code 0.
			if (iGetDataListener != null) {
				ResultRdataWrapper<MyFavoriteListV5ResultInfo> resultWrapper = (ResultRdataWrapper<MyFavoriteListV5ResultInfo>) object;
				if (resultWrapper == null || resultWrapper.data == null) {
					iGetDataListener.onFaulure(0);
				} else {
					List<MyFavoriteInfo> myFavoriteInfos = resultWrapper.data.rdata;
					if (myFavoriteInfos == null || myFavoriteInfos.isEmpty()) {
						iGetDataListener.onFaulure(0);
					} else {
						iGetDataListener.onSuccess(myFavoriteInfos);
					}
				}
			}
		}
		
		@Override
		public void uiDataError(VolleyError error) {
			// Network errors report -1, which separates them from the 0 given for an empty or
			// missing result.
			iGetDataListener.onFaulure(-1);
		}
	};
	/**
	 * 解析返回的json类
	 */
	private IAnalysisJson myFavoriteInfoJson = new IAnalysisJson() {
		
		@Override
		public Object getData(String jsonData) {
			// The anonymous TypeToken subclass keeps the full generic type for the parser, which
			// the cast in uiDataSuccess depends on.
			return HttpUtil.dataSwitch(jsonData, new TypeToken<ResultRdataWrapper<MyFavoriteListV5ResultInfo>>() {
			});
		}
	};
	
	/**
	 * 请求收藏列表
	 */
	public void requestMyFavoriteInfos(GetDataListener dataListener) {
		this.iGetDataListener = dataListener;
		// Created once and then reused by every later request from this manager.
		if (activityHttpHelper == null) {
			activityHttpHelper = new ActivityHttpHelper(myFaforiteInfoUIListener, myFavoriteInfoJson);
		}
		MyFavoriteListV5RequestInfo myFavoriteListV5RequestInfo = new MyFavoriteListV5RequestInfo();
		myFavoriteListV5RequestInfo.UserID = LoginManager.getInstance().getUid();
		try {
			String url = "http://app.sdkvendor.example/api/MyFavoriteListV5?" + myFavoriteListV5RequestInfo.toPrames();
			activityHttpHelper.sendGetRequest(this, url, 15000);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
}
