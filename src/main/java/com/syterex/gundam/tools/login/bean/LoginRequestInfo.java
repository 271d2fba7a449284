package com.syterex.gundam.tools.login.bean;

import com.syterex.gundam.model.request.BaseLoginRequestInfo;

/**
 * 登录请求（第三方登录时 OpenID 为第三方账号 id，LoginType 为 6）
 */
public class LoginRequestInfo extends BaseLoginRequestInfo {

    private static final long serialVersionUID = 1L;

    private String OpenID;
    private int LoginType;
    private String ImgPath;
    private String NickName;
    private String PassWord;
    private String UserName;
    private String Token;

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setToken(String token) {
        Token = token;
    }
}
