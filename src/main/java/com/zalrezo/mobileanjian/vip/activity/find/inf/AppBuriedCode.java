package com.zalrezo.mobileanjian.vip.activity.find.inf;

/**
 * 所有应用内埋点均在此添加
 */
public class AppBuriedCode {

    /**
     * 首页脚本列表下载成功
     */
    public static final int CODE_1001 = 1001;
    /**
     * 首页脚本列表icon点击
     */
    public static final int CODE_1002 = 1002;

    /**
     * 首页脚本列表下载
     */
    public static final int CODE_1003 = 1003;
    /**
     * 我的脚本删除
     */
    public static final int CODE_1004 = 1004;
    /**
     * 我的脚本脚本列表icon点击
     */
    public static final int CODE_1005 = 1005;
    /**
     * 我的脚本添加
     */
    public static final int CODE_1006 = 1006;
    /**
     * 我的脚本编辑
     */
    public static final int CODE_1007 = 1007;
    /**
     * 传说列表icon点击
     */
    public static final int CODE_1008 = 1008;
    /**
     * 传说列表下载成功
     */
    public static final int CODE_1009 = 1009;
    /**
     * 传说列表下载
     */
    public static final int CODE_1010 = 1010;
    /**
     * 传说列表授权被冻结
     */
    public static final int CODE_1011 = 1011;
    /**
     * 传说列表授权失效
     */
    public static final int CODE_1012 = 1012;
    /**
     * 涉嫌侵权杀毒对话框点击
     */
    public static final int CODE_1013 = 1013;

    /**
     * 找世界列表
     */
    public static final int CODE_1014 = 1014;
    /**
     * 找世界列表-搜索框点击
     */
    public static final int CODE_1015 = 1015;
    /**
     * 找世界列表-搜索到的应用下载或更新成功
     */
    public static final int CODE_1016 = 1016;
    /**
     * 找世界列表-搜索到的应用更新
     */
    public static final int CODE_1017 = 1017;
    /**
     * 找世界列表-搜索到的应用下载
     */
    public static final int CODE_1018 = 1018;
    /**
     * 找世界列表-搜索到的应用详情点击
     */
    public static final int CODE_1019 = 1019;
    /**
     * 找世界列表-搜索到的应用进入点击
     */
    public static final int CODE_1020 = 1020;
    /**
     * 找世界列表-搜索
     */
    public static final int CODE_1021 = 1021;
    /**
     * 找世界列表-搜索切换热门搜索
     */
    public static final int CODE_1022 = 1022;

    /**
     * 找世界列表-搜索列表点击应用进行环境检测
     */
    public static final int CODE_1023 = 1023;
    /**
     * 落马原生广告加载完成
     */
    public static final int CODE_1024 = 1024;
    /**
     * 落马原生广告APP启动下载点击
     */
    public static final int CODE_1025 = 1025;
    /**
     * 落马原生广告网页跳转点击
     */
    public static final int CODE_1026 = 1026;
    /**
     * 落马原生广告APP启动已安装点击
     */
    public static final int CODE_1027 = 1027;
    /**
     * 新闻详情
     */
    public static final int CODE_1028 = 1028;
    /**
     * 新闻详情-新闻分享
     */
    public static final int CODE_1029 = 1029;

    /**
     * 找世界列表-类型标签点击
     */
    public static final int CODE_1030 = 1030;

    /**
     * 找世界列表-精选标签列表应用下载或更新成功
     */
    public static final int CODE_1031 = 1031;
    /**
     * 找世界列表-搜索到的应用下载或更新成功
     */
    public static final int CODE_1032 = 1032;
    /**
     * 其他应用-进入环境、列表点击进入应用、列表点击应用详情
     */
    public static final int CODE_1039 = 1039;

    /**
     * 云控的连接地址
     */
    public static final int CODE_1033 = 1033;
    /**
     * 云控开关-精品辅助开关
     */
    public static final int CODE_1034 = 1034;
    /**
     * 云控开关-发现开关
     */
    public static final int CODE_1035 = 1035;
    /**
     * 云控开关-游戏开关
     */
    public static final int CODE_1036 = 1036;
    /**
     * 首页场景列表icon点击
     */
    public static final int CODE_1037 = 1037;
    /**
     * 首页脚本列表下载成功(场景脚本)
     */
    public static final int CODE_1038 = 1038;

    /**
     * 翻阅到底(搜索列表)
     */
    public static final int CODE_1040 = 1040;

    /**
     * 点击搜索取消(搜索列表)
     */
    public static final int CODE_1041 = 1041;

    /**
     * 首页场景列表下载
     */
    public static final int CODE_1042 = 1042;
    /**
     * 首页脚本列表添加进我的脚本
     */
    public static final int CODE_1043 = 1043;


    /**
     * 点击新闻头部返回按钮(新闻详情)
     */
    public static final int CODE_1053 = 1053;

    /**
     * 点击登录按钮(我的APP)
     */
    public static final int CODE_1054 = 1054;

    /**
     * 点击退出按钮(我的APP)
     */
    public static final int CODE_1055 = 1055;


}
