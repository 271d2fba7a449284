package com.zalrezo.mobileanjian.vip.model.request;

/**
 * 注册账号的请求参数
 */
public class UserRequestInfo extends BaseRequestInfo {

    private String UserName;
    private String Password;
    private String Email;
    private String IdCard;
    private String Mobile;
    private String Realname;
    private String SmsCode;
    private String QQ;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setRealname(String realname) {
        Realname = realname;
    }

    public void setSmsCode(String smsCode) {
        SmsCode = smsCode;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }
}
