/*
 * Sends the network requests for a community topic screen: loading topic info, adding or deleting
 * a favorite, and posting or deleting comments. Each method fills a request model and appends its
 * toPrames query string to a fixed endpoint. It then sends through the ActivityHttpHelper the
 * caller passes in, so the caller's listener and parser receive the result. User ids are read from
 * UserInfoManager. Every method except the POST variant swallows exceptions silently.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

import android.content.Context;

import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.AddFavoriteRequest;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.BBSInfoRequest;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.BBSRealseCommentRequest;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.DeleteCommentRequest;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.DeleteMyCollectRequest;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.PostBBsListRequest;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;

import java.util.Map;

public class FindCommunitySubjectOpera implements ViewOpera {

	/**
	 * Pages are fixed at 10 items.
	 */
	public void loadData(String SearchData,ActivityHttpHelper mA,Context context,long BBSID) {
		
		try {
			BBSInfoRequest request = new BBSInfoRequest(); 
			request.setBBSID(BBSID);
			request.setSearchData(SearchData);
			request.setPageSize(10);
			
			// The user id is added only when logged in, so anonymous viewers can still load topic
			// info.
			if(UserInfoManager.getInstance().isLogin()){
				request.setUserID( UserInfoManager.getInstance().getUserInfo().UserID);
			}
			
			String url = "http://app.host.example/api/BBSInfo?" + request.toPrames();
			
			mA.sendGetRequest(context, url); 

		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 我的收藏请求
	 */
	public void requestAddFavoriteUrl(ActivityHttpHelper mA,Context context,long BBSID) {
		try {
			AddFavoriteRequest request = new AddFavoriteRequest(); 
			
			request.setBBSID(BBSID);
			// There is no login check here, so the caller must ensure a user is logged in. Any
			// exception raised while reading the user info lands in the empty catch, and then no
			// request is sent.
			request.setUserID( UserInfoManager.getInstance().getUserInfo().UserID);
			
			String url = "http://app.host.example/api/AddFavorite?" + request.toPrames();
			mA.sendGetRequest(context, url);

		} catch (Exception e) {
		}

	}
	
	/**
	 * 评论提交
	 */
	public void requestBBSRealseComment(ActivityHttpHelper mA,Context context,BBSRealseCommentRequest realseCommentRequest) {
		try {
			// The caller builds the whole comment request; this method only turns it into a GET
			// URL.
			String url = "http://app.host.example/api/BBSRealseComment?" + realseCommentRequest.toPrames();
			mA.sendGetRequest(context, url);

		} catch (Exception e) {
		}

	}
	//POST方法
	public void PostrequestBBSRealseComment(ActivityHttpHelper mA,Context context,PostBBsListRequest postBBsListRequest) {
		try {
			// The POST variant sends the form map from toPostMapPrames to the same endpoint with
			// no query string, and prints any exception.
			String url = "http://app.host.example/api/BBSRealseComment";
			Map<String, String> map =postBBsListRequest.toPostMapPrames();
			mA.sendPostRequest(context, url,map);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除评论/回复请求
	 */
	public void requestDeleteCommentOrReply(ActivityHttpHelper mA,Context context,int RelaseType,long ReplyID) {
		try {
			DeleteCommentRequest request = new DeleteCommentRequest(); 
			
			// This needs a logged-in user like requestAddFavoriteUrl. RelaseType is forwarded
			// unchanged as the delete type, and ReplyID as the ID.
			request.setUserID(UserInfoManager.getInstance().getUserInfo().UserID);
			request.setDeleteType(RelaseType);
			request.setID(ReplyID);
			String url = "http://app.host.example/api/DeleteComment?" + request.toPrames();
			mA.sendGetRequest(context, url);

		} catch (Exception e) {
		}

	}
	
	
	/**
	 * 我的收藏删除请求
	 */

	public void requestDeleteFavorite(ActivityHttpHelper mA,Context context,long id) {
		try {
			DeleteMyCollectRequest request = new DeleteMyCollectRequest(); 
	
			request.setUserID( UserInfoManager.getInstance().getUserInfo().UserID);
			// The id argument is sent as the BBSID of the favorite to remove.
			request.setBBSID(id);
			
			String url = "http://app.host.example/api/DeleteFavorite?" + request.toPrames();
			mA.sendGetRequest(context, url);

		} catch (Exception e) {
		}

	}
	
}
