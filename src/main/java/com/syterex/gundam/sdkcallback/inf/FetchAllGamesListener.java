package com.syterex.gundam.sdkcallback.inf;

import java.util.List;

/**
 * 获取蜂窝全部游戏(话题)列表的回调
 */
public interface FetchAllGamesListener {

    void fetchSuccess(List list);

    void fetchError(int code, String msg);
}
