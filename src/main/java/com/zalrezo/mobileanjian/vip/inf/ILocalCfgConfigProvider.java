package com.zalrezo.mobileanjian.vip.inf;

import com.zalrezo.mobileanjian.vip.model.bean.LocalCfgConfig;

import java.util.List;

/**
 * 脚本配置方案列表的提供者
 */
public interface ILocalCfgConfigProvider {

    /**
     * 本地目录下的配置方案
     */
    List<LocalCfgConfig> getLocalCfgConfigList(String localCfgFilePath);

    /**
     * 本地目录与云端目录下的配置方案
     */
    List<LocalCfgConfig> getLocalCfgConfigList(String localCfgFilePath, String cloudCfgFilePath);
}
