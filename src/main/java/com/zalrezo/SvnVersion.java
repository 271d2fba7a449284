package com.zalrezo;

/**
 * 脚本引擎的 svn 版本号
 */
public class SvnVersion {

    public static final int svn_version_anjian_vip = 1459;
}
