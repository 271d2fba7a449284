/*
 * Sends community search requests: a keyword search over topics and a lookup of hot search words.
 * Results go to the listener of the caller-supplied ActivityHttpHelper, and exceptions are only
 * printed.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

import android.content.Context;

import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.FindSearchListRequest;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.SearchHotWordRequest;

public class FindSearch2CommunityOpera implements ViewOpera {

	public void loadData(String key,String lastResponseTime,ActivityHttpHelper mA,Context context) { 
		try {
			FindSearchListRequest request = new FindSearchListRequest();
			// Paging uses a time cursor: the caller passes the last reply time from the previous
			// page, and each page holds 10 results.
			request.setLastReplyTime(lastResponseTime);
			request.setPageSize(10);
			request.setKeyWord(key);
			String url = "http://app.host.example/api/BBSSearch?" + request.toPrames();
			mA.sendGetRequest(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadData4HotWord(ActivityHttpHelper mA, Context context, long type) {
		try {
			SearchHotWordRequest request = new SearchHotWordRequest(); 
			// The type picks the hot-word category on the shared SearchKey endpoint, which
			// FindSearch2GameOpera also calls.
			request.setKeyType(type);
			
			String url = "http://app.host.example/api/SearchKey?" + request.toPrames();
	
			mA.sendGetRequest(context, url);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
