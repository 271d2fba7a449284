/*
 * Loads the full game list through MyFWConfig and drives the load-state and list views, following
 * the same pattern as the HTTP presenters but without BasicNetPresenter. firstLoadData shows the
 * loading state first and repeatLoadData does not; both go through obtainAllGames. The IBaseModel
 * returned by that call is kept so cancelRequest can stop the request.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.zalrezo.core.content.loadstate.ILoadState;
import com.zalrezo.mobileanjian.vip.activity.find.inf.FindBasicInf;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.loadstate.helper.LoadViewHelper;
import com.zalrezo.util.NetworkUtils;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;

import java.util.List;

/**
 * 蜂窝精选游戏
 */
public class HoneycombBoutiquePresenter {

    private Context mContext;
    private IBaseModel iBaseModel;
    /**
     * Public and set by each load call before the request. The callback reads the field when the
     * result arrives, not a copy taken at request time.
     */
    public int currentState;
    protected ILoadState iLoadState;
    private FindBasicInf findBasicInf;


    public HoneycombBoutiquePresenter(Context mContext, FindBasicInf findBasicInf, ILoadState iLoadState) {
        this.iLoadState = iLoadState;
        this.mContext = mContext;
        this.findBasicInf = findBasicInf;
    }


    public void firstLoadData(int currentState) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            iLoadState.onLoadStart();
            this.currentState = currentState;
            obtainAllGames();
        } else {
            iLoadState.onLoadNotNetwork();
        }
    }


    public void repeatLoadData(int currentState) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            this.currentState = currentState;
            obtainAllGames();

        } else {
            // Without a network, the loading indicator is hidden before the no-network state is
            // shown.
            findBasicInf.hideLoading();
            iLoadState.onLoadNotNetwork();
        }
    }

    public void obtainAllGames() {
        // Each call replaces iBaseModel, so cancelRequest reaches only the latest request.
        iBaseModel = MyFWConfig.get().getAllGames(new GetDataListener() {
            @Override
            public void onSuccess(Object o) {
                List<GameModel> gameModels = null;
                gameModels = (List<GameModel>) o;
                // A null list and an empty list are both success without data. Otherwise the raw
                // object is passed on with null page info, since this source gives no paging.
                if (gameModels == null || gameModels.size() <= 0) {
                    LoadViewHelper.loadSuccessNoData(findBasicInf, currentState);
                } else {
                    LoadViewHelper.loadSuccessHasData(findBasicInf, currentState, o, null);
                }
            }

            @Override
            public void onFaulure(int i) {
                // The failure argument is not used; every failure reaches the view as an error
                // with no VolleyError.
                LoadViewHelper.loadDataError(findBasicInf, null, currentState);
            }
        });
    }

    public void cancelRequest() {
        // Before the first load iBaseModel is null, so there is nothing to stop.
        if (iBaseModel != null) {
            iBaseModel.stopRequest();
        }
    }
}
