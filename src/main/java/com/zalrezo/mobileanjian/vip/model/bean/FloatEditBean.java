package com.zalrezo.mobileanjian.vip.model.bean;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;

import java.io.Serializable;

/**
 * 编辑 / 确认类弹框的内容：标题、正文（或输入框的初始文字）、左右按钮文字，
 * 以及确认时回传给 RightBtnOpera 的操作类型。
 */
public class FloatEditBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public String leftBtnName;
    public String rightBtnName;
    public ActionBarOperaEnum type;

    public FloatEditBean() {
    }

    public FloatEditBean(String title, String content, String leftBtnName, String rightBtnName, ActionBarOperaEnum type) {
        this.title = title;
        this.content = content;
        this.leftBtnName = leftBtnName;
        this.rightBtnName = rightBtnName;
        this.type = type;
    }

    /**
     * 删除确认框，content 为提示文字
     */
    public static FloatEditBean getDeleteFloatBean(Context context, String content) {
        return new FloatEditBean("删除", content, "取消", "确定", ActionBarOperaEnum.DELETE);
    }

    /**
     * 重命名输入框，name 为当前名字
     */
    public static FloatEditBean getEditFlloatBean(Context context, String name) {
        return new FloatEditBean("重命名", name, "取消", "确定", ActionBarOperaEnum.RENAME);
    }

    /**
     * 新建文件夹输入框，name 为默认名字
     */
    public static FloatEditBean getNewCreateFlloatBean(Context context, String name) {
        return new FloatEditBean("新建文件夹", name, "取消", "确定", ActionBarOperaEnum.CREATE_NEW_FILE);
    }

    /**
     * 退出编辑时询问是否保存
     */
    public static FloatEditBean getSaveFloatBean(Context context) {
        return new FloatEditBean("提示", "脚本已修改，是否保存？", "不保存", "保存", ActionBarOperaEnum.SAVE);
    }
}
