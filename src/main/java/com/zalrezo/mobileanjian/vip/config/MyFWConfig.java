package com.zalrezo.mobileanjian.vip.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syterex.gundam.manager.MyFavoriteInfoManager;
import com.syterex.gundam.manager.TopicManager;
import com.syterex.gundam.model.LoginResultInfo;
import com.syterex.gundam.sdkcallback.IntentUtil;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.FetchAllGamesListener;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.syterex.gundam.tools.login.LoginManager;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;

import java.util.List;

/**
 * 蜂窝(FW, SyteRex SDK)的入口：SDK的启动与退出、FW账号的登录状态与会员信息、FW数据请求。
 * 登录状态与会员信息都取自SDK保存的登录用户(LoginManager)，未登录时不是会员。
 */
public class MyFWConfig {

    /**
     * SDK回调广播：action为"包名.syterex.callback"，类型放在KEY_CALLBACK_TYPE中
     */
    private static final String CALLBACK_ACTION_SUFFIX = ".syterex.callback";
    private static final String KEY_CALLBACK_TYPE = "key_syterex_callback_type";
    /**
     * 会员到期时间已更新
     */
    private static final String CALLBACK_TYPE_VIP_DATE = "FwVipDateTime";

    private static MyFWConfig sInstance;

    private Context mContext;

    /**
     * 本进程是否已启动SDK
     */
    private boolean isSyteRexStarted;

    private MyFWConfig() {
    }

    public static synchronized MyFWConfig get() {
        if (sInstance == null) {
            sInstance = new MyFWConfig();
        }
        return sInstance;
    }

    /**
     * 启动SDK
     *
     * @param channel 渠道号
     */
    public void initSyteRex(Context context, String channel) {
        mContext = context.getApplicationContext();
        SyteRexManager.getInstance().init(mContext, channel);
        isSyteRexStarted = true;
    }

    /**
     * 退出SDK(退出应用时)
     */
    public void killSyteRex() {
        LoginManager.getInstance().destory();
        isSyteRexStarted = false;
    }

    /**
     * 不使用蜂窝：本进程没有启动SDK时，直接使用按键精灵账号
     */
    public boolean isRemoveFw() {
        return !isSyteRexStarted;
    }

    public boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    /**
     * 当前登录的FW用户，未登录时为null
     */
    public LoginResultInfo getUserInfo() {
        return LoginManager.getInstance().getInfo();
    }

    /**
     * 是否为FW会员：1 是，0 否(未登录也为0)
     */
    public int isVip() {
        LoginResultInfo info = isLogin() ? getUserInfo() : null;
        return info == null ? 0 : info.IsVip;
    }

    /**
     * 打开会员充值界面
     */
    public void pay() {
        IntentUtil.toWXPayEntryActivity(getContext());
    }

    /**
     * 退出FW账号
     */
    public void loginOut() {
        LoginManager.getInstance().exitLogin();
    }

    /**
     * 重新获取当前用户的会员信息，更新后回调listener(参数为更新后的用户)
     */
    public IBaseModel requestUserInfoEvent(final GetDataListener listener) {
        if (!isLogin()) {
            listener.onFaulure(-1);
            return new IBaseModel() {
                @Override
                public void stopRequest() {
                }
            };
        }
        final UserInfoReceiver receiver = new UserInfoReceiver(getContext(), listener);
        receiver.register();
        LoginManager.getInstance().loadUserInfo();
        return new IBaseModel() {
            @Override
            public void stopRequest() {
                receiver.unregister();
            }
        };
    }

    /**
     * 蜂窝全部游戏列表，成功时回调List&lt;GameModel&gt;
     */
    public IBaseModel getAllGames(final GetDataListener listener) {
        final StoppableListener stoppable = new StoppableListener(listener);
        TopicManager.getInstance().getTopicList(new FetchAllGamesListener() {
            @Override
            public void fetchSuccess(List list) {
                stoppable.onSuccess(list);
            }

            @Override
            public void fetchError(int code, String msg) {
                stoppable.onFaulure(code);
            }
        });
        return new IBaseModel() {
            @Override
            public void stopRequest() {
                stoppable.stop();
                TopicManager.getInstance().destory();
            }
        };
    }

    /**
     * 某个游戏的蜂窝脚本列表
     */
    public IBaseModel getGamesScriptList(GetDataListener listener, long gameId) {
        return SyteRexManager.getInstance().getGamesScriptList(listener, gameId);
    }

    /**
     * 扫码/提取码获取脚本，成功时回调ResultWrapper&lt;String&gt;(Data为加密的脚本信息)
     */
    public IBaseModel scanQRCode(GetDataListener listener, String key) {
        return SyteRexManager.getInstance().scanQRCode(listener, key);
    }

    /**
     * 最近运行过的脚本，成功时回调List&lt;MyFavoriteInfo&gt;
     */
    public IBaseModel getRecentlyRunScriptList(GetDataListener listener) {
        final StoppableListener stoppable = new StoppableListener(listener);
        new MyFavoriteInfoManager().requestMyFavoriteInfos(stoppable);
        return new IBaseModel() {
            @Override
            public void stopRequest() {
                stoppable.stop();
            }
        };
    }

    private Context getContext() {
        return mContext != null ? mContext : BaseApplication.getInstance();
    }

    /**
     * 停止后不再把结果交给调用方
     */
    private static class StoppableListener implements GetDataListener {
        private final GetDataListener listener;
        private volatile boolean isStopped;

        StoppableListener(GetDataListener listener) {
            this.listener = listener;
        }

        void stop() {
            isStopped = true;
        }

        @Override
        public void onSuccess(Object object) {
            if (!isStopped) {
                listener.onSuccess(object);
            }
        }

        @Override
        public void onFaulure(int code) {
            if (!isStopped) {
                listener.onFaulure(code);
            }
        }
    }

    /**
     * 等待SDK的会员信息更新广播，收到一次后即注销
     */
    private class UserInfoReceiver extends BroadcastReceiver {
        private final Context context;
        private final GetDataListener listener;
        private boolean isRegistered;

        UserInfoReceiver(Context context, GetDataListener listener) {
            this.context = context;
            this.listener = listener;
        }

        synchronized void register() {
            context.registerReceiver(this, new IntentFilter(context.getPackageName() + CALLBACK_ACTION_SUFFIX));
            isRegistered = true;
        }

        synchronized void unregister() {
            if (isRegistered) {
                isRegistered = false;
                context.unregisterReceiver(this);
            }
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            if (CALLBACK_TYPE_VIP_DATE.equals(intent.getStringExtra(KEY_CALLBACK_TYPE))) {
                unregister();
                listener.onSuccess(getUserInfo());
            }
        }
    }
}
