package com.syterex.gundam.model;

import com.syterex.gundam.sdkcallback.bean.GameModel;

import java.util.List;

/**
 * 全部专题（游戏）列表
 */
public class AllTopicInfo {

    private List<GameModel> rdata;

    public List<GameModel> getRdata() {
        return rdata;
    }
}
