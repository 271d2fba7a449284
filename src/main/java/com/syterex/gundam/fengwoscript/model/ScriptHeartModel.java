/*
 * Sends a repeating heartbeat request for one user and script, timing each request with a Handler
 * message whose what is 1. startHear posts the first request almost at once with state 1. Each
 * success with code 1 schedules the next request after the interval with state 2. Failures go
 * through reLoad, which either requests again at once after advancing ScriptHeartPathModel's
 * counter, or schedules another try after the interval, up to three times in a row. isHeartFlag
 * gates the cycle: once removeHeart clears it, late responses and parsing are ignored.
 */
package com.syterex.gundam.fengwoscript.model;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.syterex.core.basecontent.http.inf.IAnalysisJson;
import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.constants.MyValues;
import com.syterex.gundam.fengwoscript.bean.request.VipScriptHeartRequestInfo;
import com.syterex.gundam.fengwoscript.bean.respone.VipScriptHeartInfo;
import com.syterex.gundam.fengwoscript.model.inf.IVipHeartbeatModel;
import com.syterex.gundam.model.ResultWrapper;
import com.syterex.gundam.tools.login.LoginManager;
import com.syterex.gundam.utils.http.ActivityHttpHelper;
import com.syterex.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;

public class ScriptHeartModel implements IVipHeartbeatModel {
	private VipScriptHeartRequestInfo mRequest;
	private ScriptHeartPathModel mPathModel;
	private ActivityHttpHelper mActivityHttpHelper;

	private HeartHandler mHeartHandler;

	/**
	 * 心跳间隔时间
	 */
	private int mHeartbeatInterval;

	private boolean isHeartFlag;
	private int mHeartCount;
	private VipScriptHeartInfo mInfo;


	/**
	 * 心跳状态：开始为1，后续心跳为2
	 */
	private int mStartOrStop;

	/**
	 * @param OnlyId 登录用户名（手机号/QQ号）
	 * @param ToolId 脚本ID
	 */
	public ScriptHeartModel(String OnlyId, long ToolId) {
		mRequest = new VipScriptHeartRequestInfo();
		mRequest.OnlyId = OnlyId;
		mRequest.ToolId = ToolId;
		mPathModel = new ScriptHeartPathModel();
	}

	@Override
	public void stopHear() {
		removeHeart();
		mHeartHandler = null;
	}

	@Override
	public void startHear(int HeartbeatInterval) {
		this.mHeartbeatInterval = HeartbeatInterval;
		// State 1 marks the first beat, and the path counter starts again from 0 before it is
		// sent.
		mStartOrStop = 1;
		mPathModel.setCount(0);
		sendHeartHandler(1);
	}

	private void pauseHear() {
		removeHeart();
	}

	private void resumeHear() {
		mStartOrStop = 2;
		mPathModel.setCount(0);
		// The interval is in seconds: 0 or a negative value falls back to 300, and, for example,
		// 60 gives a 60000 ms delay.
		if (mHeartbeatInterval <= 0)
			mHeartbeatInterval = 5 * 60;
		sendHeartHandler(mHeartbeatInterval * 1000);
	}

	private void load() {
		loadData(mListener);
	}

	/**
	 * 心跳请求回调接口
	 */
	private IUIDataListener mListener = new IUIDataListener() {
		@Override
		public void uiDataSuccess(Object object) {
			// A response that arrives after the heartbeat was stopped is dropped.
			if (!isHeartFlag)
				return;
			try {
				// Resetting here means the three-try limit in reLoad counts only consecutive
				// failures.
				mHeartCount = 0;
				ResultWrapper<VipScriptHeartInfo> wrapper = (ResultWrapper<VipScriptHeartInfo>) object;

				// Any other code schedules nothing, so the heartbeat cycle ends here.
				if (wrapper.getCode() == 1)
					resumeHear();

			} catch (Exception e) {
				e.printStackTrace();
				if (!reLoad()) {
				}
			}
		}

		@Override
		public void uiDataError(VolleyError error) {
			if (!isHeartFlag)
				return;
			if (!reLoad()) {
			}
			error.printStackTrace();
		}
	};
	/**
	 * 获取心跳数据解析类
	 */
	private IAnalysisJson mJson = new IAnalysisJson() {
		@Override
		public Object getData(String json) {
			// After a stop, parsing is skipped and null is handed on.
			return !isHeartFlag ? null : HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<VipScriptHeartInfo>>() {
			});
		}
	};

	@Override
	public void loadData(IUIDataListener mListener) {
		try {
			mRequest.SessionId = LoginManager.getInstance().getSessionId();
			mRequest.setUserID(LoginManager.getInstance().getUid());
			mRequest.StartOrStop = mStartOrStop;


			final String urlPath = mPathModel.getHeartPath() + "/api/ToolHeartbeat?" + mRequest.toPrames();

			// The helper is built only on the first call, so the listener and parser it gets then
			// are the ones used for every later request.
			if (mActivityHttpHelper == null)
				mActivityHttpHelper = new ActivityHttpHelper(mListener, mJson);

			mActivityHttpHelper.sendGetRequest(this, urlPath, MyValues.TIME_OUT3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadData(IUIDataListener mListener, Object Param) {
	}


	private void removeHeart() {
		isHeartFlag = false;
		if (mHeartHandler != null) {
			// This drops a pending beat. A request already sent may still answer, but isHeartFlag
			// is now false, so the answer is ignored.
			mHeartHandler.removeMessages(1);
			// 释放内存
			mHeartHandler = null;
		}
	}

	private void sendHeartHandler(int interval) {
		isHeartFlag = true;
		if (mHeartHandler == null)
			mHeartHandler = new HeartHandler();
		// Removing before posting keeps at most one pending beat.
		mHeartHandler.removeMessages(1);
		mHeartHandler.sendEmptyMessageDelayed(1, interval);
	}

	@Override
	public boolean isUpdateStatue(Object obj) {
		VipScriptHeartInfo info = (VipScriptHeartInfo) obj;
		boolean result = false;
		// Returns true for the first info or when Status changes; mInfo is replaced either way.
		if (mInfo == null || info.Status != mInfo.Status)
			result = true;
		mInfo = info;

		return result;
	}

	private class HeartHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			load();
		}

	}

	/**
	 * @return true 继续 false 结束
	 */
	private boolean reLoad() {

		// Example: if isExceedHeart() is false and two fallbacks already happened, mHeartCount
		// becomes 3, nothing is scheduled and false is returned.
		if (mPathModel.isExceedHeart()) {
			mPathModel.addCount();
			load();
		} else {
			mHeartCount++;
			if (mHeartCount < 3) {
				resumeHear();
			} else {
				return false;
			}
		}
		return true;
	}

}
