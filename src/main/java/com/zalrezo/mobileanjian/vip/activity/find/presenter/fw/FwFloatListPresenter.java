/*
 * Fetches the script list for a game id through MyFWConfig and forwards either the list or the
 * error code to FwFloatListInf. The IBaseModel it keeps lets stopRequest cancel the fetch.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.fw;

import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwFloatListInf;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;

import java.util.List;

public class FwFloatListPresenter {
    private FwFloatListInf mFloatList;

    public FwFloatListPresenter(FwFloatListInf mFloatList) {
        this.mFloatList = mFloatList;
    }

    private IBaseModel mIModel;

    /**
     * Each call replaces mIModel, so stopRequest can stop only the latest request.
     */
    public void getScriptListById(long gameId) {
        mIModel = MyFWConfig.get().getGamesScriptList(new GetDataListener() {
            @Override
            public void onSuccess(Object object) {
                // The object is cast to a raw List with no element check.
                mFloatList.onSuccess((List) object);
            }

            @Override
            public void onFaulure(int i) {
                mFloatList.onFailure(i);
            }
        }, gameId);
    }

    public void stopRequest() {
        if (mIModel != null) {
            mIModel.stopRequest();
        }
    }
}
