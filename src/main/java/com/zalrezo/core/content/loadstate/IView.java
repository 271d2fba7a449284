package com.zalrezo.core.content.loadstate;

/**
 * 界面初始化的四个步骤，按顺序调用：
 * initDataBeforView -> initView -> initDataAfterView -> initListener
 */
public interface IView {

    /**
     * 加载布局之前的数据准备
     */
    void initDataBeforView();

    /**
     * 查找控件
     */
    void initView();

    /**
     * 控件就绪后的数据处理
     */
    void initDataAfterView();

    /**
     * 设置监听
     */
    void initListener();
}
