package com.zalrezo.mobileanjian.vip.activity.find.inf.fw;

import com.syterex.gundam.sdkcallback.bean.GameModel;

import java.util.List;

/**
 * 获取蜂窝全部游戏列表的回调
 */
public interface FwObtainAllGameInf {

    void onSuccess(List<GameModel> allGames);

    void onFailure();
}
