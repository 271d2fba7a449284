package com.zalrezo.mobileanjian.vip.model;

/**
 * 标题栏按钮及其弹框的操作类型
 */
public enum ActionBarOperaEnum {
    /** 重命名 */
    RENAME,
    /** 删除 */
    DELETE,
    /** 移动 */
    MOVE,
    /** 编辑脚本 */
    EDIT_SCRIPT,
    /** 取消 */
    CANCLE,
    /** 全选 */
    ALL_CHECK,
    /** 取消全选 */
    NO_ALL_CHECK,
    /** 云脚本 */
    CLOUD,
    /** 新建文件夹 */
    CREATE_NEW_FILE,
    /** 头像 */
    HEAD_ICON,
    /** 保存 */
    SAVE,
    /** 运行脚本 */
    RUN_SCRIPT
}
