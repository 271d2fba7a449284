package com.zalrezo.mobileanjian.vip.activity.find.presenter.fw;

import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwObtainAllGameInf;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取蜂窝全部游戏列表（用于把本机游戏与蜂窝脚本配对），结果以ArrayList交给页面
 */
public class FwObtainAllGamePresenter {

    private static final String TAG = FwObtainAllGamePresenter.class.getSimpleName();

    private FwObtainAllGameInf mView;
    private IBaseModel mRequest;

    public FwObtainAllGamePresenter(FwObtainAllGameInf view) {
        mView = view;
    }

    public void obtainAllGames() {
        mRequest = MyFWConfig.get().getAllGames(new GetDataListener() {
            @Override
            public void onSuccess(Object object) {
                SlLog.i(TAG, "obtainAllGames onSuccess --> ");
                if (mView == null) {
                    return;
                }
                ArrayList<GameModel> games = new ArrayList<GameModel>();
                if (object instanceof List) {
                    for (Object o : (List) object) {
                        if (o instanceof GameModel) {
                            games.add((GameModel) o);
                        }
                    }
                }
                mView.onSuccess(games);
            }

            @Override
            public void onFaulure(int code) {
                SlLog.i(TAG, "obtainAllGames onFaulure --> code=" + code);
                if (mView != null) {
                    mView.onFailure();
                }
            }
        });
    }

    public void cancelRequest() {
        if (mRequest != null) {
            mRequest.stopRequest();
            mRequest = null;
        }
        mView = null;
    }
}
