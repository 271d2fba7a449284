package com.syterex.gundam.sdkcallback;

import android.content.Context;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.syterex.core.basecontent.http.inf.IAnalysisJson;
import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.fengwoscript.bean.respone.result.ResultRdataWrapper;
import com.syterex.gundam.model.ResultWrapper;
import com.syterex.gundam.model.request.BaseRequestInfo;
import com.syterex.gundam.model.response.MyFavoriteListV5ResultInfo;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.syterex.gundam.tools.login.LoginManager;
import com.syterex.gundam.utils.http.ActivityHttpHelper;
import com.syterex.gundam.utils.http.HttpUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

/**
 * 蜂窝(SyteRex) SDK 的入口：保存宿主的 Context 和渠道，提供登录、游戏脚本列表、扫码取脚本。
 */
public class SyteRexManager {

    private Context mContext;
    private String mChannel;

    private static class LazyHolder {
        private static final SyteRexManager INSTANCE = new SyteRexManager();
    }

    private SyteRexManager() {
    }

    public static SyteRexManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 启动 SDK
     *
     * @param channel 渠道号
     */
    public void init(Context context, String channel) {
        mContext = context.getApplicationContext();
        mChannel = channel;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 宿主账号登录成功后登录蜂窝账号(第三方登录，宿主用户ID作为OpenID)。
     * 成功回调 LoginResultV1Info：ReturnType 1 被踢，2 已登录
     */
    public void loginSuccess(GetDataListener listener, String userId, String channel) {
        LoginManager.getInstance().loginThirdStart(mContext, listener, userId, channel == null ? "" : channel);
    }

    /**
     * 某个游戏(话题)的脚本列表，成功时回调 List&lt;MyFavoriteInfo&gt;
     */
    public IBaseModel getGamesScriptList(final GetDataListener listener, long gameId) {
        final ActivityHttpHelper helper = new ActivityHttpHelper(new IUIDataListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void uiDataSuccess(Object object) {
                ResultRdataWrapper<MyFavoriteListV5ResultInfo> result = (ResultRdataWrapper<MyFavoriteListV5ResultInfo>) object;
                if (result == null || result.data == null || result.data.rdata == null) {
                    listener.onFaulure(0);
                } else {
                    listener.onSuccess(result.data.rdata);
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                listener.onFaulure(-1);
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String jsonData) {
                return HttpUtil.dataSwitch(jsonData, new TypeToken<ResultRdataWrapper<MyFavoriteListV5ResultInfo>>() {
                });
            }
        });
        try {
            GameScriptListRequestInfo info = new GameScriptListRequestInfo();
            info.TopicID = gameId;
            info.UserID = LoginManager.getInstance().getUid();
            helper.sendGetRequest(this, "http://app.sdkvendor.example/api/GetTopicScriptList?" + info.toPrames(), 15000);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            listener.onFaulure(-1);
        }
        return new IBaseModel() {
            @Override
            public void stopRequest() {
                helper.stopRequest(SyteRexManager.this);
            }
        };
    }

    /**
     * 扫码(二维码中的地址)或提取码获取脚本，成功时回调 ResultWrapper&lt;String&gt;(Data 为加密的脚本信息)
     */
    public IBaseModel scanQRCode(final GetDataListener listener, String key) {
        final ActivityHttpHelper helper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                listener.onSuccess(object);
            }

            @Override
            public void uiDataError(VolleyError error) {
                listener.onFaulure(-1);
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String jsonData) {
                return HttpUtil.dataSwitch(jsonData, new TypeToken<ResultWrapper<String>>() {
                });
            }
        });
        try {
            String url;
            if (key.startsWith("http")) {
                if (!isScriptHost(key)) {
                    throw new IllegalArgumentException("unsupported QR code host");
                }
                url = key + (key.contains("?") ? "&" : "?") + new BaseRequestInfo().toPrames();
            } else {
                ExtractCodeRequestInfo info = new ExtractCodeRequestInfo();
                info.ExtractCode = key;
                url = "http://app.vendor.example/api/GetTwitterByExtractCode?" + info.toPrames();
            }
            helper.sendGetRequest(this, url, 15000);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            listener.onFaulure(-1);
        }
        return new IBaseModel() {
            @Override
            public void stopRequest() {
                helper.stopRequest(SyteRexManager.this);
            }
        };
    }

    private static boolean isScriptHost(String url) {
        String host = Uri.parse(url).getHost();
        return "app.vendor.example".equalsIgnoreCase(host) || "app.sdkvendor.example".equalsIgnoreCase(host);
    }

    private static class GameScriptListRequestInfo extends BaseRequestInfo {
        private static final long serialVersionUID = 1L;
        long TopicID;
        long UserID;
    }

    private static class ExtractCodeRequestInfo extends BaseRequestInfo {
        private static final long serialVersionUID = 1L;
        String ExtractCode;
    }
}
