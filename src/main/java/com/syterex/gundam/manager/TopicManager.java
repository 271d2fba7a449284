/*
 * Loads the list of all topics through a single shared instance. The private constructor builds
 * one helper whose parser turns the JSON into a ResultWrapper of AllTopicInfo. getTopicList stores
 * the caller's listener and sends the GET request, and the response callbacks report to that
 * stored listener. destory stops this instance's requests and drops the listener.
 */
package com.syterex.gundam.manager;

import com.android.volley.VolleyError;
import com.syterex.core.basecontent.http.inf.IAnalysisJson;
import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.model.AllTopicInfo;
import com.syterex.gundam.model.ResultWrapper;
import com.syterex.gundam.model.request.BaseRequestInfo;
import com.syterex.gundam.sdkcallback.inf.FetchAllGamesListener;
import com.syterex.gundam.utils.http.ActivityHttpHelper;
import com.syterex.gundam.utils.http.HttpUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

public class TopicManager {

	private FetchAllGamesListener iListener;
	private ActivityHttpHelper mActivityHttpHelper;

	private TopicManager() {
		initHttpInfo();
	}

	public static TopicManager getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * The instance is created on the first getInstance call, and JVM class initialization
	 * guarantees that this happens only once, even across threads.
	 */
	private static class LazyHolder {
		private static final TopicManager INSTANCE = new TopicManager();
	}

	public void destory() {
		mActivityHttpHelper.stopRequest(this);
		iListener = null;
	}

	private void initHttpInfo() {

		mActivityHttpHelper = new ActivityHttpHelper(new IUIDataListener() {
			@Override
			public void uiDataSuccess(Object object) {
				try {
				ResultWrapper<AllTopicInfo> result = (ResultWrapper<AllTopicInfo>) object;
				// A null result or any code other than 1 is reported as failure 100.
				if (result == null || result.getCode() != 1) {
					iListener.fetchError(100, "获取数据失败");
					return;
				}
					iListener.fetchSuccess(result.getData().getRdata());
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					iListener.fetchError(100, "获取数据失败");
				}
			}

			@Override
			public void uiDataError(VolleyError error) {
				ThrowableExtension.printStackTrace(error);
				// Transport failures report 101, distinct from the 100 given for bad content.
				iListener.fetchError(101, "网络异常");

			}
		}, new IAnalysisJson() {

			@Override
			public Object getData(String jsonData) {

				return HttpUtil.dataSwitch(jsonData, new TypeToken<ResultWrapper<AllTopicInfo>>() {
				});
			}
		});
	}

	public void getTopicList(FetchAllGamesListener iListener) {
		try {
			this.iListener = iListener;

			BaseRequestInfo info = new BaseRequestInfo();
			String url = "http://app.sdkvendor.example/api/GetAllTopic?";
			url = url + info.toPrames();
			mActivityHttpHelper.sendGetRequest(this, url, 10000);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

}
