package com.evvario.permission.bean;

/**
 * 一项要申请的权限：权限名、显示名、用途说明，以及是否需要申请
 */
public class PermissionBean {

    public String PermissionName;
    public String PermissonShowName;
    public String Remarks;
    public boolean isRequest;
}
