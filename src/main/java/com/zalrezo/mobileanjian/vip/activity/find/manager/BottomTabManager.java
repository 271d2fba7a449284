/*
 * Keeps an in-memory, process-wide table from bottom-tab switch names (the three *_SWITCH keys) to
 * an int setting, filled through putTabSetting and read back as a boolean through
 * getSettingByTabName. The single instance comes from getInstance, so every caller reads and
 * writes the same table.
 */
package com.zalrezo.mobileanjian.vip.activity.find.manager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 底部TAB控制管理类
 */

public class BottomTabManager {

    /*********************************************************************************************************************************************************************
     * 控制 TAG
     *******************************************************************************************************************************************************************/
    /**
     * 0为禁用，1为开启
     */
    public static final int TAG_DISABLE = 0;
    /**
     * Only TAG_DISABLE is tested when reading; any other stored int, including TAG_ENABLE, reads
     * back as false.
     */
    public static final int TAG_ENABLE = 1;

    /*********************************************************************************************************************************************************************
     * 控制类型 TAG
     *******************************************************************************************************************************************************************/
    //精品辅助开关
    public static final String BOUTIQUE_ASSIST_SWITCH = "boutique_assist_switch";

    //发现开关
    public static final String FIND_SWITCH = "find_switch";

    //游戏开关
    public static final String GAME_SWITCH = "game_switch";


    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile BottomTabManager instance;

    private BottomTabManager() {

    }

    /*********************************************************************************************************************************************************************
     * 底部TAB管理类
     * K:TAB名称，V：开关状态
     * 0表示禁用，1表示开启
     *******************************************************************************************************************************************************************/
    private HashMap<String, Integer> mTabSettingMap = new LinkedHashMap<>();

    /**
     * Checks once without the lock for the common case, then again inside the lock so two threads
     * racing on first use still create only one instance.
     */
    public static BottomTabManager getInstance() {
        if (instance == null) {
            synchronized (BottomTabManager.class) {
                if (instance == null) {
                    instance = new BottomTabManager();
                }
            }
        }
        return instance;
    }


    /**
     * 根据TAB名字获取对应的状态
     *
     * @param tabName
     * @return 状态为 TAG_DISABLE 时返回 true，否则返回 false
     */
    public boolean getSettingByTabName(String tabName) {
        boolean isEnable = false;
        try {
            // A tab name never put returns false, e.g. getSettingByTabName("find_switch") before
            // any putTabSetting call yields false.
            if (mTabSettingMap.containsKey(tabName)) {
                // Values only enter through the int parameter of putTabSetting, so this unboxing
                // does not meet a null.
                int tabSetting = mTabSettingMap.get(tabName);
                if (tabSetting == TAG_DISABLE) {
                    isEnable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * 存入 TABNAME 及 TABSETTING 对应值
     *
     * @param tabName
     * @param tabSetting
     */
    public void putTabSetting(String tabName, int tabSetting) {
        try {
            // A repeated tab name overwrites the earlier setting, while the LinkedHashMap keeps
            // the position from its first insertion.
            mTabSettingMap.put(tabName, tabSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
