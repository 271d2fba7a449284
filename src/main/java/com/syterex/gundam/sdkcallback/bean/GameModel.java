package com.syterex.gundam.sdkcallback.bean;

/**
 * 丰沃的一个专题（游戏）。PackageNames 和 GameNames 为 "|" 分隔的多个包名 / 游戏名。
 */
public class GameModel {

    public String TopicName;
    public String PackageNames;
    public String GameNames;
    public String IconUrl;
    public long GameID;
    public String GameDesc;
    public int ScriptCount;
}
